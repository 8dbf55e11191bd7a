package app.startservice

import android.widget.TextView
import app.util2.SessionUtils

open class TextViewLinkOpener(private val textView: TextView) : (String) -> Unit {
    /**
     * Resolves the context from the view at call time rather than holding one.
     */
    override fun invoke(url: String) {
        onLinkClick(url)
    }

    /** Opens the tapped link; a screen that handles its links itself overrides this. */
    open fun onLinkClick(url: String?) {
        url?.let { SessionUtils.openExternalUrl(textView.context, it) }
    }
}
