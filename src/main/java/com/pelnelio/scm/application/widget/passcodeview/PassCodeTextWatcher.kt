/*
 * Relays edits of a PassCodeView's hidden EditText to the view. Each change redraws the boxes and
 * reports the code with a completeness flag. After the change, the selection moves to the box at
 * the new length, and a full code is reported once passCodeLength is reached.
 */
package com.pelnelio.scm.application.widget.passcodeview

import android.text.Editable
import android.text.TextWatcher

/**
 * PassCodeTextWatcher enabling the Pass Code view as a standard value changer
 */
internal class PassCodeTextWatcher(private val passCodeView: PassCodeView) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The boxes are refreshed before the listener runs, so they already show the new digits.
     * isComplete is true only when the length equals passCodeLength, e.g. 4 of 4.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        passCodeView.refreshBoxes()
        charSequence?.let { charSequenceNonNull ->
            passCodeView.passCodeChangeListener?.let { passCodeChangeListenerNonNull ->
                passCodeChangeListenerNonNull.onPassCodeChanged(
                    charSequenceNonNull.toString(),
                    charSequenceNonNull.length == passCodeView.passCodeLength
                )
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null Editable counts as length 0, which selects box 0 when the field has focus.
        val actualLength: Int = editable?.length ?: 0
        passCodeView.selectBox(actualLength, passCodeView.editText.hasFocus())
        if (actualLength == passCodeView.passCodeLength) {
            passCodeView.passCodeEnteredListener?.let {
                it.onPassCodeEntered(editable.toString())
            }
        }
    }
}
