/*
 * A callback contract with one method per prompt outcome. onSuccess carries the AndroidX
 * BiometricPrompt result, from which its CryptoObject can be read.
 */
package app.biometric

import androidx.biometric.BiometricPrompt

/**
 * Receives the outcome of the biometric prompt shown by LoadingDialog (the biometric helper).
 */
interface BiometricListener {
    /** The negative ("Cancel") button was pressed. */
    fun onCancel()

    fun onSuccess(result: BiometricPrompt.AuthenticationResult)

    /** One attempt did not match. */
    fun onFailed()

    /** 1: a new fingerprint was enrolled (key invalidated); 2: any other key or cipher error. */
    fun onError(errorCode: Int, errString: CharSequence)
}
