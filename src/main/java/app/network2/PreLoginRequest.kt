/*
 * Resumes a request after a pre-login call reports back. On success with ValueHolder data, the
 * holder gets repository as its value, is saved as encrypted JSON in preferences, and is passed to
 * tag.saveTokenDetail. In every case the stored arguments then go to tag.executeRequest.
 */
package app.network2

import upload.ApiCallback
import app.cache.PreferenceStore
import result.ApiResult
import app.state.ValueHolder
import app.util2.SessionUtils
import java.io.File

class PreLoginRequest(
    val repository: String,
    val tag: BaseApiService,
    val sessionKey: String?,
    val useCache: String,
    val files: Any?,
    val payload: Map<String, Any>,
    val timeoutSeconds: Map<String, File>,
    extraFlag: Boolean,
    val headers: Boolean,
    val secure: Int,
    val params: Map<String, String>,
    val flag: Boolean
) : ApiCallback {

    /**
     * The value is set before serializing, so both the stored JSON and saveTokenDetail include
     * repository. A failed result or other data type skips the save but still runs the request.
     */
    override fun onResult(apiName: String, apiResult: ApiResult<Any>) {
        if (apiResult is ApiResult.Success) {
            val result = apiResult.data
            if (result is ValueHolder) {
                result.value = this.repository
                PreferenceStore.setEncryptedPreference("com.pelnelio.scm.PRE_LOGIN_TOKE_DETAIL_KEY", SessionUtils.Helpers.toJson(result))
                this.tag.saveTokenDetail(this.sessionKey, result)
            }
        }
        this.tag.executeRequest(this.useCache, this.sessionKey, this.files, this.payload, this.timeoutSeconds, this.headers, this.secure, this.params, this.flag)
    }
}
