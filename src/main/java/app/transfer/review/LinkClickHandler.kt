/*
 * Opens each clicked link string as an external URL using the text view's context.
 */
package app.transfer.review

import android.widget.TextView

import app.util2.SessionUtils

class LinkClickHandler(private val textView: TextView) : Function1<String, Unit> {
    override fun invoke(link: String) {
        SessionUtils.Helpers.openExternalUrl(textView.context, link)
    }
}
