/*
 * Sends the HAN screen's requests and reads their replies through one lazily built Parser.
 * Provisioning replies become AddHanDeviceResponse objects. Every other tag is handed to the
 * meters parser, which is also created only on first use.
 */
package app.han

import app.api2.ApiResponseParser
import app.handevice.AddHanDeviceResponse
import app.network2.BaseApiService
import app.util.ErrorHandler
import org.json.JSONObject
import result.ApiResult
import upload.ApiCallback

/**
 * Requests of the HAN screen that are not meter lists: the service account behind a meter
 * (GET_USER_DETAIL_BY_METER_TAG) and the device provisioning (ADD_HAN_DEVICE_TAG).
 */
class HanState(callback: ApiCallback) : BaseApiService(callback) {

    /**
     * Created once and returned on every createService call, so all requests share the same
     * parser.
     */
    private val parser by lazy { Parser() }

    override fun createService(): ApiResponseParser = parser

    /**
     * Posts the snake_case fields as they are; null values are sent as null.
     */
    @Suppress("UNCHECKED_CAST")
    fun post(url: String, tag: String, fields: HashMap<String, String?>) {
        post(url, tag, fields as Map<String, Any>)
    }

    /**
     * Reads the provisioning reply; every other tag is read by the meters parser.
     */
    class Parser : ApiResponseParser() {
        private val meterParser by lazy { app.meters.ApiResponseParser() }

        override fun parse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> {
            return if (requestTag == "ADD_HAN_DEVICE_TAG") {
                try {
                    // Any failure, such as a reply that is not a JSON object, becomes a failure
                    // result with a generic message and is not thrown as an exception.
                    val result = ApiResult.Success(AddHanDeviceResponse.fromJson(JSONObject(apiResponse)))
                    // The status code is copied onto the success result.
                    result.statusCode = statusCode
                    result
                } catch (e: Exception) {
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            } else {
                meterParser.parse(apiResponse, requestTag, statusCode)
            }
        }
    }
}
