package app.network

import app.converter.GsonConverterFactory
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

internal class RetrofitFactory(private val owner: ApiClient) : () -> Retrofit {

    override fun invoke(): Retrofit {
        val baseUrl = "https://api.example/development-api/".toHttpUrl()
        val pathSegments = baseUrl.pathSegments
        // A base URL without a trailing slash leaves a non-empty last path segment and is
        // rejected, since relative paths would replace its final segment.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        // Reuses the owner's shared HTTP client, so pinning and timeouts also apply to Retrofit
        // calls.
        val client = httpClient()

        // The builder adds the built-in converters first and the platform's call adapters and
        // converters last, so earlier ones win when several can handle a type.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory(Gson()))
            .build()
    }

    private fun httpClient(): OkHttpClient {
        return owner.httpClient
    }

}
