package app.api

import android.content.Context
import client.ApiService
import app.network.CertificatePinData
import client.RetrofitClient
import java.io.File
import lj.o_2
import network.ApiRequestHandler
import network.ApiResponseListener
import parser.ApiParser

internal class ApiClient(private val context: Context, private val config: CertificatePinData?) :
    ApiRequestHandler {

    private val apiComponent: RetrofitClient by lazy {
        RetrofitClient.getInstance(context, config)
    }

    override fun sendPost(
        endPoint: String,
        body: Any,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiResponseListener?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        customRequest: Boolean,
    ) {
        val responseCallback = ApiCallback(parser, callback, requestTag, config, customRequest)
        val service = apiComponent.getRetrofit().b(ApiService::class.java)
        val hasFiles = !files.isEmpty()
        val requestBody = apiComponent.createRequestBody(apiComponent.objectToJson(body))
        val call = if (hasFiles) {
            service.postMultipart(endPoint, requestBody, apiComponent.createFileParts(files), apiComponent.toStringMap(extraParams), headers)
        } else {
            service.post(endPoint, requestBody, apiComponent.toStringMap(extraParams), headers)
        }
        call.m(responseCallback)
        apiComponent.addRequest(responseCallback, call)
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
        val requestType = type.toRequestType()
        val service = apiComponent.getRetrofit().b(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.postMultipart(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), apiComponent.createFileParts(files), apiComponent.toStringMap(extraParams), headers)
        } else if (requestType != 1) {
            service.postForm(endPoint, apiComponent.toFieldMap(body), apiComponent.toStringMap(extraParams), headers)
        } else {
            service.post(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), apiComponent.toStringMap(extraParams), headers)
        }
        call.m(responseCallback)
        apiComponent.addRequest(responseCallback, call)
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
        val service = apiComponent.getRetrofit().b(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.putMultipart(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), apiComponent.createFileParts(files), apiComponent.toStringMap(extraParams), headers)
        } else {
            val requestHeaders = apiComponent.buildHeaders(headers, requestType)
            if (requestType != 1) {
                service.putForm(endPoint, apiComponent.toFieldMap(body), apiComponent.toStringMap(extraParams), requestHeaders)
            } else {
                service.putJson(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), o_2.a, apiComponent.toStringMap(extraParams), requestHeaders)
            }
        }
        call.m(responseCallback)
        apiComponent.addRequest(responseCallback, call)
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
        val service = apiComponent.getRetrofit().b(ApiService::class.java)
        val call = if (!files.isEmpty()) {
            service.patchMultipart(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), apiComponent.createFileParts(files), apiComponent.toStringMap(extraParams), headers)
        } else {
            val requestHeaders = apiComponent.buildHeaders(headers, requestType)
            if (requestType != 1) {
                service.patchForm(endPoint, apiComponent.toFieldMap(body), apiComponent.toStringMap(extraParams), requestHeaders)
            } else {
                service.patch(endPoint, apiComponent.createRequestBody(apiComponent.mapToJson(body)), apiComponent.toStringMap(extraParams), requestHeaders)
            }
        }
        call.m(responseCallback)
        apiComponent.addRequest(responseCallback, call)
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
        val call = apiComponent.getRetrofit().b(ApiService::class.java)
            .delete(endPoint, apiComponent.toStringMap(extraParams), apiComponent.buildHeaders(headers, requestType))
        call.m(responseCallback)
        apiComponent.addRequest(responseCallback, call)
    }

    // Any type other than 1 is sent as 2
    fun Int.toRequestType() = if (this != 1) 2 else 1
}
