package app.util2

import kotlinx.coroutines.TimeoutCancellationException
import android.util.Log
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.pelnelio.scm.application.GlobalAccess
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Shares one reCAPTCHA client through the companion object, and runs all client work in a
 * MainScope coroutine.
 */
class RecaptchaManager {

    companion object Companion2 {

        private var client: RecaptchaClient? = null
        /**
         * Actions with these names skip reCAPTCHA, and onSuccess fires at once without a token
         * being requested.
         */
        val skipTags = arrayListOf("GET_MAINTENANCE_DATA_TAG", "GET_PUBLIC_IP_TAG")
        private var scope = MainScope()

        /**
         * Without a stored client, this first obtains one and then runs again; failing to obtain one
         * goes to onError. A timeout (TimeoutCancellationException) re-runs execute with the same
         * arguments, and any other failure goes to onError.
         */
        fun execute(actionString: String, onExecuteRecaptcha: RecaptchaCallback) {
            if (skipTags.contains(actionString)) {
                onExecuteRecaptcha.onSuccess("")
                return
            }
            if (client != null) {
                scope.launch { // Launch the Coroutine to execute Recaptcha
                    // Client is read again inside the coroutine. If it is null by then, neither
                    // callback fires.
                    client?.let {


                        val action: RecaptchaAction = RecaptchaAction.custom(actionString)

                        it.execute(action).onSuccess { token: String ->
                            Log.d(LOG_TAG, "Token Success")
                            onExecuteRecaptcha.onSuccess(token)


                        }.onFailure { throwable: Throwable ->
                            Log.d(LOG_TAG, "Token Failed: $throwable")
                            // Retry on this failure type, report any other one
                            if (throwable is TimeoutCancellationException) {
                                // Re-enters execute, so the callback is answered only when a later
                                // attempt settles.
                                execute(actionString, onExecuteRecaptcha)
                            } else {
                                onExecuteRecaptcha.onError(throwable)
                            }

                        }
                    }
                }
            } else {
                // The client passed to the lambda is unused. Re-entering execute picks up the
                // stored client instead.
                withClient({
                    execute(actionString, onExecuteRecaptcha)
                }, onExecuteRecaptcha::onError)
            }
        }

        /**
         * Reuses the stored client or creates one. Two calls before the first creation completes
         * each launch getClient, and the last success stays stored.
         */
        private fun withClient(onComplete: (RecaptchaClient) -> Unit, onError: (Throwable) -> Unit) {
            if (client == null) {
                    scope.launch {

                    // GlobalAccess.instance must be set before the first call, or the non-null
                    // assertion throws.
                    val result = Recaptcha.getClient(
                        application = GlobalAccess.instance!!,
                        siteKey = "YOUR_RECAPTCHA_SITE_KEY"
                    )
                    result
                        .onSuccess { client: RecaptchaClient ->
                            this@Companion2.client = client
                            onComplete(client)
                        }
                        .onFailure { exception: Throwable ->
                            Log.d(LOG_TAG, "Client initialisation failed $exception")
                            when {
                                // Another call may have stored a client while this one failed, so
                                // that client is used; otherwise the failure is reported.
                                client != null -> onComplete(client!!)
                                else -> onError(exception)
                            }
                        }
                }
            } else {
                client?.let {
                    onComplete(it)
                }
            }

        }


        private val LOG_TAG = "Recaptcha"
    }

    interface RecaptchaCallback {
        fun onSuccess(token: String)
        fun onError(throwable: Throwable)
    }
}
