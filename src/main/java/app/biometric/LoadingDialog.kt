/*
 * Drives a strong-biometric prompt backed by a keystore cipher and reports outcomes to a
 * BiometricListener. updateFingerprintVisibility sorts the device into fingerprintStatus and hides
 * the icon when biometrics are unusable. authenticate then either shows the enroll dialog, or
 * builds an AES/GCM cipher through CryptographyManager and passes it to mBiometricPrompt. Prompt
 * events reach authCallback on the main thread, because MainThreadExecutor posts them to handler.
 * updateFingerprintVisibility should run first, since authenticate reads fingerprintStatus, which
 * starts at 0.
 */
package app.biometric

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.sharedconstants.SecureConstant
import com.pelnelio.sdgeemr.R
import java.util.concurrent.Executor
import app.util2.ScmAlertDialog

class LoadingDialog(context: Context, fingerprintIcon: View,
                   callback: BiometricListener) {
    var fingerprintIcon: View? = null
    val callback: BiometricListener
    val context: Context

    val promptInfo: BiometricPrompt.PromptInfo

    val enrollMessage = "Please Enroll a Fingerprint"

    /**
     * Values: 1 means a strong biometric is usable and fingerprint hardware is present, 2 means
     * nothing is enrolled, and 0 covers everything else. Only 2 changes what authenticate does.
     */
    var fingerprintStatus = 0

    lateinit var cryptographyManager: KeyManager

    // Callbacks for [BiometricPrompt].
    val authCallback: BiometricPrompt.AuthenticationCallback

    // Executor for BiometricPrompt that posts to the main thread.
    val executor: Executor


    // Handler to the main thread.
    val handler = Handler(Looper.getMainLooper())

    /**
     * Lateinit, so it must be assigned before authenticate reaches the prompt or a third failure
     * cancels; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var mBiometricPrompt: BiometricPrompt

    init {
        this.context = context
        this.fingerprintIcon = fingerprintIcon
        this.callback = callback
        // A prompt without device credential needs negative button text, and pressing that button
        // arrives as ERROR_NEGATIVE_BUTTON in authCallback. The !! throws if
        // GlobalAccess.application is null.
        promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle(        GlobalAccess.application!!.resources.getString(R.string.app_name))
                .setSubtitle("Unlock ")
                .setDescription("Touch the FingerPrint Sensor")
                .setNegativeButtonText("Cancel")
                .build()
        executor = MainThreadExecutor(this)

        // Cancels on the negative button, and cancels authentication after three failed
        // attempts in a row.
        authCallback = object : BiometricPrompt.AuthenticationCallback() {
            // Counts failures and is reset on success and on any error except the negative button.
            // Example: three rejections give 1, 2, 3, and the third calls cancelAuthentication
            // after onFailed.
            var failedAttempts =0
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                if(errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
                {
                    callback.onCancel()
                }
                else
                    failedAttempts=0
            }
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                failedAttempts = 0
                callback.onSuccess(result)
            }

            override fun onAuthenticationFailed() {
                failedAttempts++
              callback.onFailed()
                if (failedAttempts==3)
                {
                    cancelAuthentication()
                }
            }

        }


    }
    private fun cancelAuthentication() {
        mBiometricPrompt.cancelAuthentication()
    }
    fun updateFingerprintVisibility() {
        when (BiometricManager
            .from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // A usable strong biometric on a device without the fingerprint feature is treated
                // as unavailable, so the icon is hidden.
                if  (GlobalAccess.getAppContext().packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    fingerprintStatus = 1
                } else {
                    fingerprintStatus = 0
                    fingerprintIcon?.visibility = View.GONE
                }
            }

            // Unlike the other unusable cases, the icon stays visible here, and authenticate shows
            // the enroll dialog for this status.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->             // No fingerprint has been enrolled yet.
                fingerprintStatus = 2
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                fingerprintIcon?.visibility = View.GONE
                fingerprintStatus = 0
            }
            else -> {
                fingerprintIcon?.visibility = View.GONE
                fingerprintStatus = 0
            }
        }
    }

    /**
     * Rechecks canAuthenticate instead of trusting fingerprintStatus, so statuses 0 and 1 take the
     * same path. If neither branch matches, nothing happens and no callback fires.
     */
    fun authenticate() {

        if (fingerprintStatus == 2) {
            // No fingerprint enrolled yet; ask the user to enroll one.
            ScmAlertDialog.showDialog(
                enrollMessage,
                context as Activity
            )
        } else if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {

            val manager = CryptographyManager()
            cryptographyManager = manager

            try {
                // Reuses the key stored under SecureConstant.kal or creates it. Because the key
                // requires user authentication, the cipher is handed to the prompt in a
                // CryptoObject.
                val cipher = manager.
                createCipher(SecureConstant.kal, SecureConstant.kpa)
                val cryptoObject: BiometricPrompt.CryptoObject = BiometricPrompt.CryptoObject(cipher)
                mBiometricPrompt.authenticate(promptInfo, cryptoObject)
                return
            } catch (e: KeyPermanentlyInvalidatedException) {
                // Thrown when the stored key was invalidated, for example by enrolling a new
                // biometric. The key is regenerated so a later call can succeed, and the listener
                // gets code 1.
                val errorText = "New finger added, ${e.message}"
                // The application instance must be available here.
                GlobalAccess.application!!

                cryptographyManager.createKey(
                    SecureConstant.kal)
                callback.onError(1, "New fingerprint added.")
            } catch (e:Exception) {
                val errorText = "Unknown error occurred, ${e.message}"
                // The application instance must be available here.
                GlobalAccess.application!!
                // Other failures also regenerate the key and report code 2. An exception thrown by
                // createKey itself propagates to the caller.
                cryptographyManager.createKey(SecureConstant.kal)
                callback.onError(2, "Some error occurred.")

            }

        }
    }

}
