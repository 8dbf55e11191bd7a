/*
 * Acts on a switch toggle according to mode. Mode 0 passes the checked state to
 * QuietHourDialog.updateVisibility, and any other mode shows or hides the foreign section of an
 * EditMailingAddressFragment.
 */
package app.notification.preferences

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment

class SwitchCheckListener(val fragment: Fragment, val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when(mode) {
            // The fragment must be of the type its mode expects, or the cast throws
            // ClassCastException.
            0 -> (fragment as QuietHourDialog).updateVisibility(isChecked)
            else -> (fragment as EditMailingAddressFragment).apply { binding.foreignSection.visibility = if (isChecked) View.VISIBLE else View.GONE }
        }
    }
}
