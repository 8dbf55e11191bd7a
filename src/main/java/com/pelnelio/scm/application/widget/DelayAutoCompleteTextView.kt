/*
 * Debounces autocomplete filtering. Each framework call to performFiltering shows the optional
 * loading indicator and reschedules one main-thread message. The handler runs the framework
 * filtering only when no newer text arrives within autoCompleteDelay. onFilterComplete hides the
 * indicator when results come back.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class DelayAutoCompleteTextView : AppCompatAutoCompleteTextView {
    /**
     * Delay in milliseconds, 750 unless setAutoCompleteDelay changes it. A change affects only
     * messages sent afterwards, since the value is read when each message is queued.
     */
    private var autoCompleteDelay = 750
    private var loadingIndicator: ProgressBar? = null
    // Runs the real filtering once the delay has passed without newer input
    private val filterHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Calls the superclass method directly, so it does not re-enter the override and queue
            // again. arg1 is 0 here because obtainMessage(what, obj) does not set it.
            super@DelayAutoCompleteTextView.performFiltering(msg.obj as CharSequence, msg.arg1)
        }
    }
    private val filterMessageId = 100
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        currentTextColor
    }

    override fun onFilterComplete(count: Int) {
        loadingIndicator?.let {
            loadingIndicator?.visibility = View.GONE
        }
        super.onFilterComplete(count)
    }

    override fun performFiltering(text: CharSequence, keyCode: Int) {
        loadingIndicator?.let {
            loadingIndicator?.visibility = View.VISIBLE
        }
        // Dropping the pending message makes earlier text lapse: keys typed at 0, 300 and 500 ms
        // give one filter at 1250 ms, for the last text.
        filterHandler.removeMessages(filterMessageId)
        filterHandler.sendMessageDelayed(filterHandler.obtainMessage(filterMessageId, text),
                autoCompleteDelay.toLong())
    }

    fun setAutoCompleteDelay(delay: Int) {
        autoCompleteDelay = delay
    }

    fun setLoadingIndicator(loadingIndicator: ProgressBar) {
        this.loadingIndicator = loadingIndicator
    }

    /** The framework filtering without the delay, for a handler outside this class. */
    private fun performFilteringNow(text: CharSequence, keyCode: Int) = super.performFiltering(text, keyCode)

    companion object {
        /** Runs the framework filtering of view; app.ui.bindings.AutoCompleteHandler calls it. */
        @JvmStatic
        fun callSuperPerformFiltering(view: DelayAutoCompleteTextView, text: CharSequence, keyCode: Int) =
            view.performFilteringNow(text, keyCode)
    }
}
