/*
 * Styles clickable text as an underlined link in the theme's primary color, and on a tap shows the
 * fragment's progress indicator and asks its view model for the active account's service address.
 */
package app.transfer.review

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.util2.ThemeColors
import app.util2.SessionHolder

class ServiceLinkSpan(private val owner: TransferServiceReviewFragment) : ClickableSpan() {

    override fun onClick(textView: View) {
        owner.showProgress()
        owner.serviceViewModel.fetchServiceAddress(
            SessionHolder.activeAccount.userId,
            SessionHolder.activeAccount.accountNumber
        )
        textView.invalidate()
    }


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // color.
        ds.color =
            Color.parseColor(ThemeColors.primaryColor())
    }
}
