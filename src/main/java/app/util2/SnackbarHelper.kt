/*
 * Shows a snackbar whose stock content is replaced by a custom layout with a message and up to two
 * optional buttons. show and showView only choose the anchor view and pass everything to
 * buildAndShow. buildAndShow fills a SnackbarBuilder, makes the Snackbar, inflates the layout,
 * wires the buttons and shows the bar. A button appears only when its text is non-null. The
 * negative button goes through ActionClickListener kind 0, which needs the SnackbarHelper created
 * for that bar in order to close it.
 */
package app.util2

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import adapter.EditClickListener
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.sdgeemr.R

/**
 * The constructor is private, so instances come only from buildAndShow, one per bar, and each
 * holds the Snackbar its buttons act on.
 */
class SnackbarHelper private constructor() {
    var snackbar: Snackbar? = null

    companion object {
        fun show(
            activity: Activity,
            message: String,
            duration: Int = Snackbar.LENGTH_LONG,
            positiveText: String? = null,
            positiveListener: View.OnClickListener? = null,
            negativeText: String? = null,
            negativeListener: View.OnClickListener? = null,
            position: Int = 2
        ) {
            // Uses the activity's content root as the anchor, so Snackbar.make can search up from
            // it for a parent to attach the bar to.
            val view = activity.findViewById<View>(android.R.id.content)
            buildAndShow(
                view,
                message,
                duration,
                positiveText,
                positiveListener,
                negativeText,
                negativeListener,
                position
            )
        }

        /**
         * Same as show, but with an anchor view the caller supplies.
         */
        fun showView(
            view: View,
            message: String,
            duration: Int = Snackbar.LENGTH_LONG,
            positiveText: String? = null,
            positiveListener: View.OnClickListener? = null,
            negativeText: String? = null,
            negativeListener: View.OnClickListener? = null,
            position: Int = 2
        ) {
            buildAndShow(
                view,
                message,
                duration,
                positiveText,
                positiveListener,
                negativeText,
                negativeListener,
                position
            )
        }

        fun buildAndShow(
            view: View,
            message: String,
            duration: Int = Snackbar.LENGTH_LONG,
            positiveText: String? = null,
            positiveListener: View.OnClickListener? = null,
            negativeText: String? = null,
            negativeListener: View.OnClickListener? = null,
            position: Int = 2
        ) {
            val snackbarHelper = SnackbarHelper()
            val snackbar = SnackbarBuilder(view, duration).apply {
                this@apply.message = message
                with(this@apply) {
                    // A listener is stored only together with its text: a listener passed without
                    // text is dropped, while text with a null listener still shows the button.
                    positiveText?.let {
                        isShowPositive = true
                        this@apply.positiveText = it
                        this@apply.positiveListener = positiveListener
                    }
                    negativeText?.let {
                        isShowNegative = true
                        this@apply.negativeText = it
                        this@apply.negativeListener = negativeListener
                    }
                }
            }
            snackbarHelper.snackbar =
                Snackbar.make(snackbar.anchorView, message, snackbar.duration).apply {
                    val textView =
                        (this.view as Snackbar.SnackbarLayout).findViewById<TextView>(R.id.snackbar_text)
                    // Runs after layout, when the height is known; for example, a view 120 px tall
                    // with 40 px lines gets maxLines 3.
                    textView.post {
                        val maxLines = textView.height / textView.lineHeight
                        textView.maxLines = maxLines
                    }
                    // Inflated without a parent, so it is attached only later, as the bar's sole
                    // child.
                    val customView = LayoutInflater.from(snackbar.anchorView.context)
                        .inflate(R.layout.snack_bar_layout, null)
                    val txtMessage = customView.findViewById<TextView>(R.id.txtMessage)
                    txtMessage?.text = snackbar.message

                    val btnPositiveButton: Button? = customView.findViewById(R.id.btnPositiveButton)
                    if (snackbar.isShowPositive) {
                        btnPositiveButton?.visibility = View.VISIBLE
                        btnPositiveButton?.text = snackbar.positiveText
                        // The positive button gets the same helper and builder, passed to
                        // EditClickListener with kind 1.
                        btnPositiveButton?.setOnClickListener(EditClickListener(snackbarHelper,
                            snackbar, 1))
                    } else {
                        btnPositiveButton?.visibility = View.GONE
                    }

                    val btnNegativeButton: Button? = customView.findViewById(R.id.btnNegativeButton)
                    if (snackbar.isShowNegative) {
                        btnNegativeButton?.visibility = View.VISIBLE
                        btnNegativeButton?.text = snackbar.negativeText
                        btnNegativeButton?.setOnClickListener(
                            ActionClickListener(
                                snackbarHelper,
                                snackbar,
                                0
                            )
                        )
                    } else {
                        btnNegativeButton?.visibility = View.GONE
                    }

                    // Zero padding and a transparent background let the custom layout supply the
                    // bar's whole look, and removeAllViews drops the stock text and action before
                    // the custom view is added.
                    val snackBarLayout = this.view as Snackbar.SnackbarLayout
                    snackBarLayout.setPadding(0, 0, 0, 0)
                    snackBarLayout.background = ColorDrawable(Color.TRANSPARENT)

                    snackBarLayout.removeAllViews()
                    snackBarLayout.addView(customView, 0)

                    // position 1 pins the bar to the top; any other value leaves it at the bottom
                    if (position == 1) {
                        // This cast needs the bar to carry FrameLayout.LayoutParams; any other
                        // params type throws ClassCastException here.
                        val lp = this.view.layoutParams as FrameLayout.LayoutParams
                        lp.gravity = Gravity.TOP
                        this.view.layoutParams = lp
                        show()
                    } else {
                        show()
                    }
                }
        }
    }

    class SnackbarBuilder(var anchorView: View, var duration: Int) {

        /**
         * Defaults to empty, but buildAndShow always overwrites it with the caller's message.
         */
        var message: String = ""
        /**
         * The text, listener and flag fields can be set only within this module, and buildAndShow
         * is their only writer here.
         */
        var positiveText: String? = null
            internal set
        var positiveListener: View.OnClickListener? = null
            internal set
        var negativeText: String? = null
            internal set
        var negativeListener: View.OnClickListener? = null
            internal set
        /**
         * Both flags stay false unless the matching text was given, and a false flag hides its
         * button.
         */
        var isShowNegative: Boolean = false
            internal set
        var isShowPositive: Boolean = false
            internal set
    }
}
