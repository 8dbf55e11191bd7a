/*
 * Masks a text field by showing every character as '*' while keeping the original length, so "abc"
 * displays as "***".
 */
package app.ui.bindings

import android.text.method.PasswordTransformationMethod
import android.view.View

class PasswordMaskTransformation : PasswordTransformationMethod() {
  override fun getTransformation(source: CharSequence, view: View): CharSequence {
    return MaskedCharSequence(source)
  }

  inner class MaskedCharSequence(private val source: CharSequence) : CharSequence {

    override val length: Int get() = source.length

    override fun get(index: Int): Char = '*'

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
      // A sub-range is wrapped again, so a slice of the masked text stays masked.
      return MaskedCharSequence(source.subSequence(startIndex, endIndex))
    }
  }

}
