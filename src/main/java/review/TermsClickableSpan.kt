/*
 * Draws and handles the tappable terms phrase that ReviewDetailsFragment places in tncAgreement: a
 * tap forwards to the fragment's ReviewCallback, and each draw underlines the phrase and colors it
 * by tncAgreement's pressed state.
 */
package review

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util2.ThemeColors

/**
 * Inline clickable span embedded in the terms-and-conditions TextView.
 * When tapped, it notifies the fragment's callback interface.
 */
internal class TermsClickableSpan(
    private val fragment: ReviewDetailsFragment,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Ignores taps while the fragment has no host activity.
        if (fragment.activity != null) {
            fragment.callback?.onTermsClicked()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The pressed state is read on every draw, so the color follows touch feedback.
        ds.linkColor = Color.parseColor(
            if (fragment.binding.tncAgreement.isPressed) ThemeColors.pressedLinkColor()
            else ThemeColors.linkColor()
        )
        ds.isUnderlineText = true
        fragment.binding.tncAgreement.invalidate()
    }
}
