/*
 * Mirrors a checkbox's checked state into a shared boolean reference, so whoever holds that
 * reference reads the latest choice on demand.
 */
package app.deleteprofile

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class ConsentCheckListener(private val consentChecked: Ref.BooleanRef) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        consentChecked.element = isChecked
    }
}
