/*
 * Declares the raw send methods an implementation must provide, followed by default short names
 * that forward to them with the arguments in the same order. Every call passes a callback for the
 * reply, a tag and a parser, so results come back through the callback rather than as a return
 * value. All the methods return Unit.
 */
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

    /**
     * The only method whose body can be any object; the file variants below take a map instead.
     * files may be an empty map for a plain post.
     */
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

    /**
     * The three map-body methods share one signature, so passing the wrong one still compiles;
     * callers must pick by name.
     */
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

    /**
     * Takes the same parameters as sendPostWithFiles. body's values are non-null while extraParams
     * allows nulls, so null entries must be dropped from a body before the call.
     */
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

    /**
     * Has the same shape as the put and post file variants and differs from them only in name.
     */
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

    // The names BaseApiService calls, each carried by the send method above that does that work.

    fun execute(endPoint: String, body: Any?, files: Map<String, File>, extraParams: Map<String, Any?>, callback: ApiCallback?,
                requestTag: String?, parser: ApiParser, type: Int, headers: Map<String, String>, cache: Boolean) =
        sendPost(endPoint, body, files, extraParams, callback, requestTag, parser, type, headers, cache)

    fun get(endPoint: String, extraParams: Map<String, Any?>, callback: ApiCallback?, requestTag: String?, parser: ApiParser,
            type: Int, headers: Map<String, String>, cache: Boolean) =
        sendDelete(endPoint, extraParams, callback, requestTag, parser, type, headers, cache)

    /**
     * Passes no flag, so sendDelete's default of false applies.
     */
    fun send(endPoint: String, extraParams: Map<String, Any?>, callback: ApiCallback?, requestTag: String?, parser: ApiParser,
             type: Int, headers: Map<String, String>) =
        sendDelete(endPoint, extraParams, callback, requestTag, parser, type, headers)

    /**
     * Unlike execute, which accepts any body, post takes a map body; both forward their last flag
     * unchanged.
     */
    fun post(endPoint: String, body: Map<String, Any>, files: Map<String, File>, extraParams: Map<String, Any?>, callback: ApiCallback?,
             requestTag: String?, parser: ApiParser, type: Int, headers: Map<String, String>, cache: Boolean) =
        sendPostWithFiles(endPoint, body, files, extraParams, callback, requestTag, parser, type, headers, cache)

    fun delete(endPoint: String, body: Map<String, Any>, files: Map<String, File>, extraParams: Map<String, Any?>, callback: ApiCallback?,
               requestTag: String?, parser: ApiParser, type: Int, headers: Map<String, String>, cache: Boolean) =
        sendPatchWithFiles(endPoint, body, files, extraParams, callback, requestTag, parser, type, headers, cache)

    /**
     * Forwards to sendPutWithFiles argument for argument.
     */
    fun put(endPoint: String, body: Map<String, Any>, files: Map<String, File>, extraParams: Map<String, Any?>, callback: ApiCallback?,
            requestTag: String?, parser: ApiParser, type: Int, headers: Map<String, String>, cache: Boolean) =
        sendPutWithFiles(endPoint, body, files, extraParams, callback, requestTag, parser, type, headers, cache)
}
