package app.api

import android.support.v4.media.a_2
import android.util.Log
import app.network.CertificatePinData
import app.certificate.CertificateExpireException
import kk.f_2
import kk.g0_2
import network.ApiResponseListener
import parser.ApiParser
import result.ApiResult
import vk.b_2
import vk.x_2
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ApiCallback(
    private val parser: ApiParser?,
    private val callback: ApiResponseListener?,
    private val requestTag: String?,
    private val pinConfig: CertificatePinData?,
    private val pinningEnabled: Boolean,
) : a_2() {

    override fun g(): String? = requestTag
    override fun i(call: b_2<g0_2>, e: Throwable) {
        val result = if (e is ConnectException || e is UnknownHostException) {
            ApiResult.Failure(parser?.getErrorMessage() ?: "Some error occurred.")
                .also {
                    it.code = 102
                }
        } else if (e is SocketTimeoutException) {
            ApiResult.Failure(parser?.getTimeoutMessage() ?: "Some error occurred.")
                .also {
                    it.code = 103
                }
        } else if (e is CertificateExpireException) {
            ApiResult.Failure("Please update your App.")
                .also {
                    it.code = 106
                }
        } else {
            ApiResult.Failure(parser?.getErrorMessage() ?: "Some error occurred.").also {
                it.code = 101
            }
        }
        callback?.onResult(requestTag, result)
    }

    override fun j(call: b_2<g0_2>, response: x_2<g0_2>) {
        for (certificate in response.a.i!!.c) {
            Log.e("RetrofitWrapper", "Pinning pins =  ${f_2.b(certificate)}")
        }
        val handshake = response.a.i
        if (pinningEnabled && pinConfig != null && handshake != null) {
                var isValidCertificate = false
                val peerCertificates = handshake.c

                for (certificate in peerCertificates) {
                    val getPublicKey = f_2.b(certificate)
                    if (pinConfig.pins.contains(getPublicKey)) {
                        isValidCertificate = true
                        break
                    }
                }

                if (isValidCertificate) {
                    // Certificate is pinned
                    // Proceed with handling the response
                    ApiAsyncTask(requestTag, response, parser, callback).execute()
                } else {
                    // Certificate is not pinned, request failed
                    // Handle the failure accordingly
                    i(
                        call, CertificateExpireException(106, "")
                    )
                }
        } else {
            ApiAsyncTask(requestTag, response, parser, callback).execute()
        }
    }
}
