/*
 * Receives the Retrofit outcome of one request. Transport failures become coded ApiResult.Failure
 * values. Responses can first have their TLS peer certificates checked against configured pins
 * before they go to ApiAsyncTask for parsing. Both paths end at the same listener with the request
 * tag.
 */
package app.api

import android.util.Log
import app.network.CertificatePinData
import app.certificate.CertificateExpireException
import okhttp3.CertificatePinner
import okhttp3.ResponseBody
import upload.ApiCallback as ApiResponseListener
import parser.ApiParser
import result.ApiResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class ApiCallback(
    private val parser: ApiParser?,
    private val callback: ApiResponseListener?,
    private val requestTag: String?,
    private val pinConfig: CertificatePinData?,
    private val pinningEnabled: Boolean,
) : Callback<ResponseBody> {

    fun g(): String? = requestTag
    override fun onFailure(call: Call<ResponseBody>, e: Throwable) {
        // Codes: a connection or unknown-host error gives 102, a socket timeout 103, a
        // CertificateExpireException 106, and anything else 101. The parser's message is used when
        // a parser exists, otherwise a fixed fallback text.
        val result = if (e is ConnectException || e is UnknownHostException) {
            ApiResult.Failure(parser?.getErrorMessage(102) ?: "Some error occurred.")
                .also {
                    it.code = 102
                }
        } else if (e is SocketTimeoutException) {
            ApiResult.Failure(parser?.timeoutMessage() ?: "Some error occurred.")
                .also {
                    it.code = 103
                }
        } else if (e is CertificateExpireException) {
            ApiResult.Failure("Please update your App.")
                .also {
                    it.code = 106
                }
        } else {
            ApiResult.Failure(parser?.getErrorMessage(101) ?: "Some error occurred.").also {
                it.code = 101
            }
        }
        callback?.onComplete(requestTag, result)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // handshake is null on a non-TLS connection, which skips the pin check below even when
        // pinning is enabled.
        val handshake = response.raw().handshake
        for (certificate in handshake?.peerCertificates.orEmpty()) {
            Log.e("RetrofitWrapper", "Pinning pins =  ${CertificatePinner.pin(certificate)}")
        }
        if (pinningEnabled && pinConfig != null && handshake != null) {
                var isValidCertificate = false
                val peerCertificates = handshake.peerCertificates

                // One matching certificate anywhere in the peer chain is enough; each
                // certificate's CertificatePinner pin string is looked up in the configured set.
                for (certificate in peerCertificates) {
                    val getPublicKey = CertificatePinner.pin(certificate)
                    if (pinConfig.pins.contains(getPublicKey)) {
                        isValidCertificate = true
                        break
                    }
                }

                // A failed pin check goes through onFailure, so the listener gets code 106 with
                // the update-app message and the body is never parsed.
                if (isValidCertificate) {
                    // Certificate is pinned
                    // Proceed with handling the response
                    ApiAsyncTask(requestTag, response, parser, callback).execute()
                } else {
                    // Certificate is not pinned, request failed
                    // Handle the failure accordingly
                    onFailure(
                        call, CertificateExpireException(106, "")
                    )
                }
        } else {
            ApiAsyncTask(requestTag, response, parser, callback).execute()
        }
    }
}
