/*
 * Clickable, always underlined text on StartServiceFragment2 that opens the TRANSFER_SERVICE
 * module with no arguments. Nothing opens when the fragment has no comm callback.
 */
package app.startservice

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2

class TransferServiceSpan(private val fragment: StartServiceFragment2) : ClickableSpan() {
    override fun onClick(textView: View) {
        textView.invalidate()
        fragment.getCommCallback()?.openModule("TRANSFER_SERVICE", null)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
