package app.network

import android.content.Context
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

internal class HttpClientFactory(context: Context, private val pinData: CertificatePinData?) :
    () -> OkHttpClient {


    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            // Both timeouts are set to 10 minutes.
            connectTimeout(10L, TimeUnit.MINUTES)
            readTimeout(10L, TimeUnit.MINUTES)

        }
        // Sends every request to the server named by ServerAddress, when one is set.
        ServerAddress.interceptor()?.let { builder.addInterceptor(it) }
        // Without pin data no certificate pinner is set and the default trust checks apply.
        pinData?.let { data ->
            val pins = CertificatePinner.Builder()
            Objects.requireNonNull(data.pattern, "pattern == null")
            for (pin in data.pins) {
                // One pin entry per hash, all for the same host pattern.
                pins.add(data.pattern, pin)
            }

            // The pinner's set drops duplicate pins and keeps their order.
            builder.certificatePinner(pins.build())
        }

        return builder.build()
    }
}
