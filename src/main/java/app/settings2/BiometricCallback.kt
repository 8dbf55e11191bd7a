/*
 * Turns the biometric prompt's outcome into the settings switch state. Only onSuccess turns
 * biometric sign-in on, while cancel, failure and error all turn it off.
 */
package app.settings2

import androidx.biometric.BiometricPrompt
import com.pelnelio.sdgeemr.R
import app.biometric.BiometricListener
import app.cache.PreferenceStore
import app.util2.ScmAlertDialog

class BiometricCallback(val fragment: AppSettingsFragment) : BiometricListener {
  override fun onCancel() {
    fragment.setTouchIdEnabled(false)
  }

  override fun onSuccess(result: BiometricPrompt.AuthenticationResult) {
    fragment.setTouchIdEnabled(true)
  }

  override fun onError(errMsgId: Int, errString: CharSequence) {
    PreferenceStore.setPreference("com.pelnelio.scm.isbiometric_checked", false)
    // Codes 1 and 2 each show their own localized alert; any other code turns the switch off with
    // no dialog.
    when (errMsgId) {
      1 -> {
        ScmAlertDialog.showDialog(
          message = fragment.getLocalizedString(R.string.ML_TouchIDError_NewAdded),
          activity = fragment.requireActivity()
        )
      }
      2 -> {
        ScmAlertDialog.showDialog(
          message = fragment.getLocalizedString(R.string.ML_TouchIDError_Common),
          activity = fragment.requireActivity()
        )
      }
    }
    fragment.setTouchIdEnabled(false)
  }

  override fun onFailed() {
    fragment.setTouchIdEnabled(false)
  }
}
