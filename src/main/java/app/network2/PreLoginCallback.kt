/*
 * Receives the response to the pre-login id call started by sendWithPreLoginToken, then sends the
 * original request with the arguments it carries unchanged. On success, it writes the generated id
 * into the returned holder and saves it twice before dispatching.
 */
package app.network2

import upload.ApiCallback
import result.ApiResult
import app.cache.PreferenceStore
import app.util2.SessionUtils
import app.state.ValueHolder
import java.io.File

class PreLoginCallback(
    private val requestId: String,
    private val client: BaseApiService,
    private val tag: String?,
    private val apiUrl: String,
    private val params: Map<String, Any>,
    private val queryParams: Map<String, Any>,
    private val files: Map<String, File>,
    private val shouldEncrypt: Boolean,
    private val withProgress: Boolean,
    private val method: Int,
    private val timeout: Int,
    private val customHeaders: Map<String, String>,
    private val cache: Boolean
) : ApiCallback {

    override fun onResponse(url: String, result: ApiResult<*>) {
        if (result is ApiResult.Success<*>) {
            (result.data as? ValueHolder)?.let { holder ->
                holder.value = requestId
                PreferenceStore.setEncryptedPreference("com.pelnelio.scm.PRE_LOGIN_TOKE_DETAIL_KEY", SessionUtils.Helpers.toJson(holder))
                // The tag-specific copy is written through saveTokenDetail, which stores only for
                // its three listed tags.
                client.saveTokenDetail(tag, holder)
            }
        }
        // Runs even when the id call failed or returned no ValueHolder, so the original request
        // still goes out.
        client.dispatchRequest(apiUrl, tag, params, queryParams, files, shouldEncrypt, withProgress, method, timeout, customHeaders, cache)
    }
}
