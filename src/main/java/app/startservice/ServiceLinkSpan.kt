/*
 * Clickable span that shows progress on StartServiceFragment and asks its view model to fetch the
 * service address for the active account. The span is drawn underlined in the theme's primary
 * color.
 */
package app.startservice

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.ThemeColors
import app.util2.SessionHolder

class ServiceLinkSpan(private val fragment: StartServiceFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.showProgress()
        // SessionHolder.activeAccount is read at tap time, so the account and user id active at
        // that moment are used.
        fragment.serviceViewModel.fetchServiceAddress(SessionHolder.activeAccount.accountNumber, SessionHolder.activeAccount.userId)
        widget.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = Color.parseColor(ThemeColors.primaryColor())
    }
}
