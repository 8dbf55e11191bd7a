/*
 * Reacts when the user toggles the biometric switch. Turning it on only asks for confirmation, and
 * the fragment stores it as on once authentication succeeds through BiometricCallback.
 */
package app.settings2

import android.widget.CompoundButton
import com.pelnelio.sdgeemr.R
import app.util2.ScmAlertDialog

class TouchIdSwitchListener(
  val fragment: AppSettingsFragment
) : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    // No or dismissing the dialog turns the switch back off; Yes starts authentication, or does
    // nothing if the helper is null.
    if (isChecked) {
      fragment.activity?.let { activity ->
        ScmAlertDialog.showDialog(
          message = fragment.getLocalizedString(R.string.ML_ENABLE_TOUCH_ID),
          activity = activity,
          title = fragment.getLocalizedString(R.string.ML_CONFIRM_IDENTIFICATION),
          positiveText = fragment.getLocalizedString(R.string.ML_YES),
          positiveListener = { fragment.biometricHelper?.authenticate() },
          negativeText = fragment.getLocalizedString(R.string.ML_NO),
          negativeListener = { fragment.setTouchIdEnabled(false) },
          dismissListener = { fragment.setTouchIdEnabled(false) }
        )
      }
    } else {
      // Switching off needs no confirmation and stores false at once.
      fragment.setTouchIdEnabled(false)
    }
  }
}
