/*
 * Turns one finished Retrofit response into an ApiResult on a background thread and hands it, with
 * its request tag, to the listener on the main thread; ApiCallback creates one per response and
 * calls execute().
 */
package app.api

import android.annotation.SuppressLint
import android.os.AsyncTask
import upload.ApiCallback as ApiResponseListener
import okhttp3.ResponseBody
import parser.ApiParser
import result.ApiResult
import retrofit2.Response

internal class ApiAsyncTask(
    private val requestTag: String?,
    private val response: Response<ResponseBody>?,
    private val parser: ApiParser?,
    private val callback: ApiResponseListener?,
) : AsyncTask<Void?, Void?, Any?>() {

    @SuppressLint("StaticFieldLeak")
    override fun doInBackground(vararg params: Void?): Any? {
        // Without both a response and a parser nothing is parsed, and the listener receives null.
        if (response != null && parser != null) {
            val isSuccess = response.isSuccessful
            val responseBody = response.body()
            // Success parses body() and failure parses errorBody(), so the parser tells them apart
            // by the HTTP code; a missing body parses as empty text, and requestTag must be
            // non-null because it is asserted.
            return if (isSuccess) {
                parser.parse(responseBody?.string() ?: "", requestTag!!, response.code())
            } else {
                parser.parse(response.errorBody()?.string() ?: "", requestTag!!, response.code())
            }
        }
        return null
    }

    override fun onPostExecute(result: Any?) {
        callback?.onComplete(requestTag, result as ApiResult<*>?)
    }
}
