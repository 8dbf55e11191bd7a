/*
 * Drives the enroll button from a checkbox. Checked makes it fully opaque and enabled; unchecked
 * sets alpha to 0.5 and disables it. It reads fragment.binding, so it must not fire before
 * onCreateView has set it.
 */
package site.access

import android.widget.CompoundButton

class EnrollCheckedListener(private val fragment: ReviewFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked){
            fragment.binding.enrollButton.alpha = 1.0F
            fragment.binding.enrollButton.isEnabled = true
        }else{
            fragment.binding.enrollButton.alpha = 0.5F
            fragment.binding.enrollButton.isEnabled = false
        }

    }
}
