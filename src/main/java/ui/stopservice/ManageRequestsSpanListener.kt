/*
 * Clickable text span that draws itself underlined in the theme's primary colour. A tap shows
 * progress on the owning review fragment and requests the session account's service addresses
 * through that fragment's view model.
 */
package ui.stopservice

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.SessionHolder
import app.util2.ThemeColors

/**
 * "Manage my service requests" link of the stop-service success dialog: loads the user's service
 * addresses, whose reply opens the request tracker.
 */
class ManageRequestsSpanListener(private val owner: StopServiceReviewFragment) : ClickableSpan() {

    override fun onClick(textView: View) {
        owner.showProgress()
        owner.serviceViewModel.fetchServiceAddress(
            SessionHolder.activeAccount.userId,
            SessionHolder.activeAccount.accountNumber
        )
        // Redraws the tapped view so that the span is repainted.
        textView.invalidate()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = Color.parseColor(ThemeColors.primaryColor())
    }
}
