package network

import java.io.File
import parser.ApiParser
import upload.ApiCallback

/**
 * The transport behind GlobalAccess.apiClient (app.api.ApiClient). Every call ends with the same
 * arguments: listener, request tag, parser, body type (1 JSON, otherwise form), headers, and
 * whether the certificate pin check runs.
 */
interface ApiRequestHandler {

    fun sendPost(
        endPoint: String,
        body: Any?,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiCallback?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        customRequest: Boolean,
    )

    fun sendPostWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiCallback?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean,
    )

    fun sendPutWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiCallback?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean,
    )

    fun sendPatchWithFiles(
        endPoint: String,
        body: Map<String, Any>,
        files: Map<String, File>,
        extraParams: Map<String, Any?>,
        callback: ApiCallback?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean,
    )

    /** The request without a body; BaseApiService sends its GET calls through it. */
    fun sendDelete(
        endPoint: String,
        extraParams: Map<String, Any?>,
        callback: ApiCallback?,
        requestTag: String?,
        parser: ApiParser,
        type: Int,
        headers: Map<String, String>,
        cashback: Boolean = false,
    )
}
