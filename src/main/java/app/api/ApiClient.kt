/*
 * Implements ApiRequestHandler by turning each POST, PUT, PATCH or DELETE call into a Retrofit
 * call on ApiService. Every method follows the same order: build an ApiCallback for the tag,
 * parser and pin settings, choose the service method from whether files are given and from the
 * request type, enqueue the call, then register the callback and call with the shared client.
 * Results reach the caller's listener later through ApiCallback and ApiAsyncTask.
 */
package app.api

import android.content.Context
import client.ApiService
import app.network.CertificatePinData
import app.network.ApiClient as RetrofitClient
import java.io.File
import network.ApiRequestHandler
import upload.ApiCallback as ApiResponseListener
import parser.ApiParser

internal class ApiClient(private val context: Context, private val config: CertificatePinData?) :
    ApiRequestHandler {

    /**
     * Obtained through getInstance with this client's context and pin config on first use, then
     * reused by every request method.
     */
    private val apiComponent: RetrofitClient by lazy {
        RetrofitClient.getInstance(context, config)
    }

    override fun sendPost(
        endPoint: String,
        body: Any?,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        customRequest: Boolean,
    ) {
        // The final Boolean turns pin checking on in ApiCallback for this request only; the pin
        // set always comes from config.
        val responseCallback = ApiCallback(parser, callback, requestTag, config, customRequest)
        val service = apiComponent.retrofitClient.create(ApiService::class.java)
        // Any file switches to a multipart call with the body as a text part; with no files the
        // body goes as a single text body.
        val hasFiles = !files.isEmpty()
        val requestBody = apiComponent.createTextBody(apiComponent.valueToString(body))
        val call = if (hasFiles) {
            // buildFileParts returns a map, and only its values, the parts, are sent.
            service.postMultipart(endPoint, requestBody, apiComponent.buildFileParts(files).values.toList(), apiComponent.toStringMap(extraParams), headers)
        } else {
            service.post(endPoint, requestBody, apiComponent.toStringMap(extraParams), headers)
        }
        // enqueue returns at once; ApiCallback receives the outcome later.
        call.enqueue(responseCallback)
        apiComponent.registerCallback(responseCallback, call)
    }

    override fun sendPostWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean,
    ) {
        val responseCallback = ApiCallback(parser, callback, requestTag, config, cashback)
        // Files take precedence over the type. Without files, type 1 sends the map as a JSON text
        // body and any other type sends form fields from flattenJsonValues; for example, type 0
        // becomes 2 and goes out through postForm.
        val requestType = type.toRequestType()
        val service = apiComponent.retrofitClient.create(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.postMultipart(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), apiComponent.buildFileParts(files).values.toList(), apiComponent.toStringMap(extraParams), headers)
        } else if (requestType != 1) {
            service.postForm(endPoint, apiComponent.flattenJsonValues(body), apiComponent.toStringMap(extraParams), headers)
        } else {
            service.post(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), apiComponent.toStringMap(extraParams), headers)
        }
        call.enqueue(responseCallback)
        apiComponent.registerCallback(responseCallback, call)
    }

    override fun sendPutWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean
    ) {
        val responseCallback = ApiCallback(parser, callback, requestTag, config, cashback)
        val requestType = type.toRequestType()
        val service = apiComponent.retrofitClient.create(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.putMultipart(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), apiComponent.buildFileParts(files).values.toList(), apiComponent.toStringMap(extraParams), headers)
        } else {
            // The content-type header is added only on the non-multipart paths; the multipart
            // branch sends the caller's headers unchanged.
            val requestHeaders = apiComponent.withContentType(headers, requestType)
            if (requestType != 1) {
                service.putForm(endPoint, apiComponent.flattenJsonValues(body), apiComponent.toStringMap(extraParams), requestHeaders)
            } else {
                // putJson takes an extra map argument, passed empty here.
                service.putJson(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), emptyMap(), apiComponent.toStringMap(extraParams), requestHeaders)
            }
        }
        call.enqueue(responseCallback)
        apiComponent.registerCallback(responseCallback, call)
    }

    override fun sendPatchWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean
    ) {
        val responseCallback = ApiCallback(parser, callback, requestTag, config, cashback)
        val requestType = type.toRequestType()
        val service = apiComponent.retrofitClient.create(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.patchMultipart(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), apiComponent.buildFileParts(files).values.toList(), apiComponent.toStringMap(extraParams), headers)
        } else {
            val requestHeaders = apiComponent.withContentType(headers, requestType)
            if (requestType != 1) {
                service.patchForm(endPoint, apiComponent.flattenJsonValues(body), apiComponent.toStringMap(extraParams), requestHeaders)
            } else {
                service.patch(endPoint, apiComponent.createTextBody(apiComponent.toJsonString(body)), apiComponent.toStringMap(extraParams), requestHeaders)
            }
        }
        call.enqueue(responseCallback)
        apiComponent.registerCallback(responseCallback, call)
    }

    override fun sendDelete(
        endPoint: String,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean
    ) {
        val responseCallback = ApiCallback(parser, callback, requestTag, config, cashback)
        val requestType = type.toRequestType()
        val call = apiComponent.retrofitClient.create(ApiService::class.java)
            .delete(endPoint, apiComponent.toStringMap(extraParams), apiComponent.withContentType(headers, requestType))
        call.enqueue(responseCallback)
        apiComponent.registerCallback(responseCallback, call)
    }

    // Any type other than 1 is sent as 2
    fun Int.toRequestType() = if (this != 1) 2 else 1
}
