/*
 * Declares one Retrofit method per HTTP verb and body encoding. Callers pass an absolute URL, so
 * Retrofit's base URL is replaced on every call. JSON goes as a raw RequestBody, forms as
 * url-encoded field maps, and uploads as multipart with the JSON in part "data". Every call
 * returns an unexecuted Call whose raw ResponseBody the caller must parse and close.
 */
package client

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The Retrofit service app.api.ApiClient sends every request through. Each call takes the full URL
 * the code names, its query parameters and headers; a JSON body travels as the request body, or as
 * the part "data" beside the file parts.
 */
interface ApiService {

    /**
     * The body is sent as given; its content type comes from the RequestBody itself.
     */
    @POST
    fun post(
        @Url url: String,
        @Body body: RequestBody,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * The JSON travels in the part "data" and each file as its own part; an empty files list sends
     * only "data".
     */
    @Multipart
    @POST
    fun postMultipart(
        @Url url: String,
        @Part("data") body: RequestBody,
        @Part files: List<MultipartBody.Part>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Each map entry becomes one url-encoded form field.
     */
    @FormUrlEncoded
    @POST
    fun postForm(
        @Url url: String,
        @FieldMap fields: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Same layout as postMultipart, sent with PUT.
     */
    @Multipart
    @PUT
    fun putMultipart(
        @Url url: String,
        @Part("data") body: RequestBody,
        @Part files: List<MultipartBody.Part>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Same form encoding as postForm, sent with PUT.
     */
    @FormUrlEncoded
    @PUT
    fun putForm(
        @Url url: String,
        @FieldMap fields: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Both params and query are appended to the URL as query parameters, params first.
     */
    @PUT
    fun putJson(
        @Url url: String,
        @Body body: RequestBody,
        @QueryMap params: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Same JSON body as post, sent with PATCH.
     */
    @PATCH
    fun patch(
        @Url url: String,
        @Body body: RequestBody,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Same form encoding as postForm, sent with PATCH.
     */
    @FormUrlEncoded
    @PATCH
    fun patchForm(
        @Url url: String,
        @FieldMap fields: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * Same multipart layout as postMultipart, sent with PATCH.
     */
    @Multipart
    @PATCH
    fun patchMultipart(
        @Url url: String,
        @Part("data") body: RequestBody,
        @Part files: List<MultipartBody.Part>,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>

    /**
     * The request without a body (ApiRequestHandler.sendDelete), which carries BaseApiService's
     * GET calls; the service declares no other GET.
     */
    @GET
    fun delete(
        @Url url: String,
        @QueryMap query: Map<String, String>,
        @HeaderMap headers: Map<String, String>,
    ): Call<ResponseBody>
}
