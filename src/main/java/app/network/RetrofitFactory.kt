package app.network

import com.google.gson.Gson
import kk.s_2
import kk.w_2
import vk.u_2
import vk.y_2
import java.util.Collections

internal class RetrofitFactory(private val owner: ApiClient) : () -> y_2 {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): y_2 {
        val platform = u_2.a
        // Factory lists are typed loosely; only the constructor below reads them.
        val factories = ArrayList<Any>()
        val converters = ArrayList<Any>()
        val baseUrl = s_2.j("https://api.example/development-api/")
        val pathSegments = baseUrl.f
        // A base URL without a trailing slash leaves a non-empty last path segment and is
        // rejected, since relative paths would replace its final segment.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        // Reuses the owner's shared HTTP client, so pinning and timeouts also apply to Retrofit
        // calls.
        val client = httpClient()

        converters.add(wk.a_2(Gson()))

        // Copy the call adapter factories and add the platform defaults.
        val callbackExecutor = platform.b()
        val adapterFactories = ArrayList<Any>(factories)
        adapterFactories.addAll(platform.a(callbackExecutor))

        // Copy the converter factories, with the platform defaults last.
        val responseConverterFactories = ArrayList<Any>(1 + converters.size + platform.d())
        // The built-in converter goes first, then Gson, then the platform defaults, so earlier
        // ones win when several can handle a type.
        responseConverterFactories.add(vk.a_2())
        responseConverterFactories.addAll(converters)
        responseConverterFactories.addAll(platform.c())

        return y_2(
            client,
            baseUrl,
            Collections.unmodifiableList(responseConverterFactories) as List<Nothing>,
            Collections.unmodifiableList(adapterFactories) as List<Nothing>,
            callbackExecutor,
            false
        )
    }

    private fun httpClient(): w_2 {
        return owner.httpClient
    }

}
