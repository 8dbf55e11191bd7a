package app.startservice

import android.widget.TextView
import app.util2.SessionUtils

class TextViewLinkOpener(private val textView: TextView) : (String) -> Unit {
    /**
     * Resolves the context from the view at call time rather than holding one.
     */
    override fun invoke(url: String) {
        SessionUtils.openExternalUrl(textView.context, url)
    }
}
