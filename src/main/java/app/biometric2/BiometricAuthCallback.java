/*
 * Finishes a biometric prompt on the login screen. On success it logs in with either the stored or
 * the typed credentials, depending on a saved preference. On error it clears that preference and
 * the stored password, and shows a localized alert for two error codes.
 */
package app.biometric2;

import androidx.biometric.BiometricPrompt;

import com.pelnelio.scm.module.login.view.LoginActivity;
import com.pelnelio.sdgeemr.R;

import app.biometric.BiometricListener;
import app.cache.PreferenceStore;
import com.pelnelio.scm.application.GlobalAccess;
import app.util2.ScmAlertDialog;

public final class BiometricAuthCallback implements BiometricListener {
    public final LoginActivity activity;

    public BiometricAuthCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BiometricPrompt.AuthenticationResult result) {
        // When the biometric preference is set, the login uses the saved username and password
        // with mode 2. Otherwise it uses the form fields with mode 1. A missing validator passes
        // the text "null", because String.valueOf turns a null object into that string.
        if(PreferenceStore.getBooleanPreference("com.pelnelio.scm.isbiometric_checked")) {
            // login with the stored credentials
            activity.performLogin(PreferenceStore.getStringPreference("USERNAME"), PreferenceStore.getStringPreference("com.pelnelio.scm.login_password"),
                    2);
        } else {
            // login with the credentials typed into the form
            activity.performLogin(String.valueOf(activity.getUsernameValidator() != null ? activity.getUsernameValidator().getText(): null),
                    String.valueOf(activity.getPasswordValidator() != null ? activity.getPasswordValidator().getText(): null), 1);
        }
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        // Every error resets the biometric preference here and blanks the stored password below,
        // so the next success takes the typed-credentials branch. Code 2 and code 1 each pick
        // their own message, and any other code shows no dialog.
        PreferenceStore.INSTANCE.setPreference("com.pelnelio.scm.isbiometric_checked", Boolean.FALSE, GlobalAccess.getAppContext());
        if(errorCode == 2) {
            ScmAlertDialog.Companion.show(activity.getLocalizedString(R.string.ML_TouchIDError_Common), activity);
        } else if (errorCode == 1){
            ScmAlertDialog.Companion.show(activity.getLocalizedString(R.string.ML_TouchIDError_NewAdded), activity);
        }
        PreferenceStore.INSTANCE.setEncryptedPreference("com.pelnelio.scm.login_password", "", GlobalAccess.getAppContext());
    }

    @Override
    public void onCancel() {
    }
}
