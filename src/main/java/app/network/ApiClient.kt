package app.network

import android.content.Context
import android.webkit.MimeTypeMap
import app.api.ApiCallback
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit

internal class ApiClient private constructor(context: Context, pinData: CertificatePinData?) {

    /**
     * Built on first use; the Retrofit factory reads httpClient, so both share one HTTP client.
     */
    private val retrofit by lazy(RetrofitFactory(this))
    internal val httpClient by lazy(HttpClientFactory(context, pinData))

    /**
     * Builds one multipart part per key; null, missing or empty files are left out of the result.
     */
    fun buildFileParts(fileMap: Map<String, File?>): Map<String, MultipartBody.Part> {
        val parts = HashMap<String, MultipartBody.Part>()

        for ((key, file) in fileMap) {
            if (file != null && file.exists() && file.length() > 0) {
                // Extension including the leading dot, or "" when the name has none.
                val extension = file.name?.let { name ->
                    val dotIndex = name.lastIndexOf(".")
                    if (dotIndex >= 0) name.substring(dotIndex) else ""
                }
                val mimeType = if (!extension.isNullOrEmpty()) {
                    // Drops the leading dot, e.g. ".png" becomes "png" for the lookup.
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1))
                } else {
                    "application/octet-stream"
                }
                val requestFile = file.asRequestBody(
                    (
                        mimeType ?: "image/*"
                    ).toMediaType()
                )
                val body = MultipartBody.Part.createFormData(key, file.name, requestFile)
                parts[key] = body
            }
        }
        return parts
    }

   /**
    * Callbacks are registered only when the item gives a non-null tag.
    */
   internal fun registerCallback(item: ApiCallback, callback: Call<ResponseBody>) {
        val tag = item.g()
        if (tag != null) {
            CallbackRegistry.addCallback(tag, callback)
        }
    }

    /**
     * Converts the non-null values of a map to strings, keeping the entry order.
     */
    fun flattenJsonValues(params: Map<String, Any?>): Map<String, String> {
        // LinkedHashMap keeps the caller's key order in the result.
        val result = LinkedHashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                val jsonValue = when (value) {
                    is JSONObject -> value.toString()
                    is JSONArray -> value.toString()
                    else -> value.toString()
                }
                result[key] = jsonValue
            }
        }
        return result
    }


    /**
     * Returns a copy of the headers map with a Content-Type header:
     * JSON when [contentType] is 1, form-urlencoded otherwise.
     */
    fun withContentType(headers: Map<String, String>, contentType: Int): Map<String, String> {
        // Copies first so the caller's map is never modified; an existing Content-Type is
        // replaced.
        val updatedHeaders = headers.toMutableMap()

        val value = when (contentType) {
            1 -> "application/json"
            else -> "application/x-www-form-urlencoded"
        }
        updatedHeaders["Content-Type"] = value

        return updatedHeaders
    }

    /**
     * Converts a Map<String, Any?> to Map<String, String> by calling toString() on each value.
     * Nulls are skipped.
     */
    fun toStringMap(params: Map<String, Any?>): Map<String, String> {
        // HashMap does not keep the input order, unlike flattenJsonValues.
        val result = HashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                result[key] = value.toString()
            }
        }
        return result
    }

    fun createTextBody(value: String): RequestBody =
        value.toRequestBody("text/plain".toMediaType())

    val retrofitClient: Retrofit
        get() = retrofit

    /**
     * Converts Any? to String.
     * Uses toString() for all non-null objects; null gives an empty string.
     */
    fun valueToString(value: Any?): String {
        return when (value) {
            null -> ""
            is JSONObject -> value.toString()
            is JSONArray -> value.toString()
            is String -> value
            else -> value.toString()
        }
    }

    /**
     * Converts a Map<String, Any?> to JSON string, skipping null values.
     */
    fun toJsonString(params: Map<String, Any?>): String {
        // Nested JSONObject and JSONArray values are stored as objects, so they are not quoted as
        // strings in the output.
        val jsonObject = JSONObject()
        for ((key, value) in params) {
            if (value != null) {
                val jsonValue = when (value) {
                    is JSONObject -> value
                    is JSONArray -> value
                    else -> value
                }
                jsonObject.put(key, jsonValue)
            }
        }
        return jsonObject.toString()
    }

    /**
     * Provides the shared instance through [SingletonHolder], created from a [Context]
     * and optional [CertificatePinData].
     */
    companion object : SingletonHolder<ApiClient, Context, CertificatePinData?>(::ApiClient)

}
