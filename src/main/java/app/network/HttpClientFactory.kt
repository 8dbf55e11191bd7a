package app.network

import android.content.Context
import java.util.Objects
import java.util.concurrent.TimeUnit
import kk.f_2
import kk.w_2

internal class HttpClientFactory(context: Context, private val pinData: CertificatePinData?) :
    () -> w_2 {


    override fun invoke(): w_2 {
        val builder = w_2.b_2().apply {
            // Both timeouts are set to 10 minutes.
            x = lk.b_2.d("timeout", 10L, TimeUnit.MINUTES)
            y = lk.b_2.d("timeout", 10L, TimeUnit.MINUTES)

        }
        // Without pin data no certificate pinner is set and the default trust checks apply.
        pinData?.let { data ->
            val pins = ArrayList<f_2.a_2>()
            Objects.requireNonNull(data.pattern, "pattern == null")
            for (pin in data.pins) {
                // One pin entry per hash, all for the same host pattern.
                pins.add(f_2.a_2(data.pattern, pin))
            }

            // LinkedHashSet drops duplicate pins and keeps their order.
            builder.o = f_2(LinkedHashSet(pins), null)
        }

        return w_2(builder)
    }
}
