/*
 * Continues a sendRequest call once RecaptchaManager answers, passing every stored argument on to
 * sendWithPreLoginBody.
 */
package app.network2

import app.cache.PreferenceStore
import app.util2.RecaptchaManager.RecaptchaCallback
import java.io.File

class TokenRetryCallback(
    private val service: BaseApiService,
    private val apiUrl: String,
    private val tag: String?,
    private val body: Any?,
    private val params: Map<String, Any>,
    private val files: Map<String, File>,
    private val shouldEncrypt: Boolean,
    private val withProgress: Boolean,
    private val timeout: Int,
    private val customHeaders: Map<String, String>,
    private val cache: Boolean
) : RecaptchaCallback {

    override fun onSuccess(token: String) {
        // The token is stored under the shared token key before the request continues.
        PreferenceStore.setEncryptedPreference("com.pelnelio.scm.G_TOKEN_KEY", token)
        service.sendWithPreLoginBody(apiUrl, tag, body, params, files, shouldEncrypt, withProgress, timeout, customHeaders, cache)
    }

    /**
     * Failure stores nothing, so any earlier token stays in place, and the request is still sent.
     */
    override fun onError(error: Throwable) {
        service.sendWithPreLoginBody(apiUrl, tag, body, params, files, shouldEncrypt, withProgress, timeout, customHeaders, cache)
    }
}
