/*
 * Builds an optional OkHttp interceptor that redirects requests by rewriting only the URL, leaving
 * the method, headers and body unchanged.
 */
package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The one setting for the server address: when the system property [PROPERTY] holds a base URL
 * (e.g. "http://127.0.0.1:8080"), every request the app's HTTP client sends goes to that scheme,
 * host and port, keeping its path and query; the URLs in the code stay as written.
 */
internal object ServerAddress {

    const val PROPERTY = "scm.server.url"

    fun interceptor(): Interceptor? {
        // An unset or blank property returns null, so no redirect happens. A value that is not a
        // valid HTTP URL makes toHttpUrl throw IllegalArgumentException.
        val server = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.toHttpUrl()
            ?: return null
        return Interceptor { chain ->
            val request = chain.request()
            // newBuilder copies path, query and fragment from the original URL; only scheme, host
            // and port are replaced.
            val url = request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
