/*
 * Re-evaluates the fragment's enroll button on each check change, ignoring which button changed
 * and its new state.
 */
package app.installment.ui

import android.widget.CompoundButton

internal class FragmentCheckListener(private val fragment: InstallmentReviewFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        fragment.updateEnrollButton()
    }
}
