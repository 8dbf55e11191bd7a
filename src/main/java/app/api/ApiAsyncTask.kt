package app.api

import android.annotation.SuppressLint
import android.os.AsyncTask
import kk.g0_2
import network.ApiResponseListener
import parser.ApiParser
import result.ApiResult
import vk.x_2

internal class ApiAsyncTask(
    private val requestTag: String?,
    private val response: x_2<g0_2>?,
    private val parser: ApiParser?,
    private val callback: ApiResponseListener?,
) : AsyncTask<Void?, Void?, Any?>() {

    @SuppressLint("StaticFieldLeak")
    override fun doInBackground(vararg params: Void?): Any? {
        if (response != null && parser != null) {
            val isSuccess = response.a.d()
            val responseBody = response.b
            return if (isSuccess) {
                parser.parse(responseBody?.j() ?: "", requestTag!!, response.a.g)
            } else {
                parser.parse(response.c?.j() ?: "", requestTag!!, response.a.g)
            }
        }
        return null
    }

    override fun onPostExecute(result: Any?) {
        callback?.onResult(requestTag, result as ApiResult?)
    }
}
