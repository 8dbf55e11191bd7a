package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import com.pelnelio.sdgeemr.R
import app.util2.ThemeColors

class SCMProgressBar : ProgressBar {
    /**
     * The XML colour at index 0 wins over the primary theme colour.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val backgroundColor = Color.parseColor(ThemeColors.primaryColor())
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SCMProgressBar)
        val progressBarToColor = a.getColor(0, Color.parseColor(ThemeColors.primaryColor()))
            a.recycle()
        setProgressColor(progressBarToColor)


    }



    /**
     * MULTIPLY tints the indeterminate drawable, so the result depends on its original colours.
     */
    private fun setProgressColor(color: Int) {
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
    /**
     * Only one listener is held; a new one replaces the last.
     */
    private var progressListener: SCMProgressBar.OnProgressBarChangeListener? = null

    interface OnProgressBarChangeListener {

        /**
         * Notification that the progress level has been set.
         *
         * @param scmProgressBar The progress bar whose progress was set
         */
                fun onProgressChanged(scmProgressBar: SCMProgressBar?)
    }

    /**
     * Sets a listener that is notified whenever the progress level is set.
     *
     * @param onProgressBarChangeListener The progress notification listener
     */
    fun setOnProgressBarChangeListener(onProgressBarChangeListener: OnProgressBarChangeListener) {
        this.progressListener = onProgressBarChangeListener
    }

    /**
     * Both setProgress overloads notify, so calls through either path reach the listener.
     */
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        progressListener?.onProgressChanged(this)
    }


    override fun setProgress(i: Int, animate: Boolean) {
        super.setProgress(i, animate)
        progressListener?.onProgressChanged(this)
    }

}
