/*
 * On each focus change, passes the entered code length and focus state to selectBox, puts the
 * cursor after the last character, then forwards the event to the view's own focus listener, if
 * one is set.
 */
package app.widget

import android.view.View
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView

class PassCodeFocusListener(val passCodeView: PassCodeView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val length = this.passCodeView.editText.text.toString().length
        this.passCodeView.selectBox(length, hasFocus)
        this.passCodeView.editText.setSelection(length)
        val onFocusChangeListener = this.passCodeView.onFocusChangeListener
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus)
        }
    }
}
