/*
 * Forwards every onComplete, with purpose and result unchanged, to service.callback, which is read
 * again on each call.
 */
package app.network2

import result.ApiResult
import upload.ApiCallback

/**
 * The listener BaseApiService hands to the API client for requests made with progress: it passes
 * each outcome on to the service's own callback.
 */
class ServiceResponseCallback(private val service: BaseApiService) : ApiCallback {

    override fun onComplete(purpose: String?, rawBody: ApiResult<Any?>?) {
        service.callback.onComplete(purpose, rawBody)
    }
}
