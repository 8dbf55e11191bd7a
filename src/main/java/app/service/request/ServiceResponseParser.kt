/*
 * Turns raw response text from the service-request endpoints into typed models, chosen by the
 * request tag the caller passes in. The parseResponse override switches on the tag. Most branches
 * hand the body and status code to the inherited two-argument parseResponse along with a lambda,
 * and that lambda builds the model with org.json and wraps it in ApiResult.Success. Most lambdas
 * send exceptions to ErrorHandler.handleError, whose return value becomes the result, so parse
 * errors come back as a value instead of escaping. The user-validation tag reads the body directly
 * instead, and unknown tags yield ApiResult.Failure.
 */
package app.service.request

import app.api2.ApiResponseParser
import app.api2.SuccessData
import app.contract.ContractInfo
import app.enrollment.response.EnrollmentResponse
import app.flags.AddressItem
import app.flags.CommChannel
import app.flags.DateSchedule
import app.flags.FeatureFlag
import app.flags.MoveInResponse
import app.flags.ServiceAddress
import app.flags.ContractInfo as StartServiceResult
import app.model.IxveViaResponse
import app.ixvevia.AppointmentRequest
import app.ixvevia.OrderSummary
import app.ixvevia.IxveViaStatus
import app.ixvevia.ResponsePayload
import app.account4.AccountInfo
import app.account4.ContactsResponse
import app.account4.ServiceRequestDetails
import app.account4.ServiceRequestResponse
import app.util.ErrorHandler
import result.ApiResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Chooses a response parser by request tag. Each recognised tag maps its body to one model type,
 * wrapped in ApiResult.
 */
class ServiceResponseParser : ApiResponseParser() {

    /**
     * Receives the raw body, the tag naming the request that produced it, and the HTTP status
     * code. The tag alone picks the model type. The status code is never inspected here; it is
     * only forwarded to the inherited overload.
     */
    override fun parseResponse(apiResponse: String, requestTag: String, statusCode: Int): ApiResult<Any?> {
        // Tags match by exact, case-sensitive string, and some branches serve several tags. The
        // model type differs from branch to branch, which is why the declared type is
        // ApiResult<Any?> and a caller needs the tag to know what to cast the value to.
        return when (requestTag) {
            "SEARCH_PROPERTY_ADDRESS_TAG" -> {
                // Expects a JSON array of address objects. Array order is kept, so element i of
                // the body becomes element i of the list, and an empty array gives an empty
                // successful list rather than an error.
                parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jArray = JSONArray(response)
                        val serviceAddressList = ArrayList<ServiceAddress>()

                        jArray.length().let { jlength ->
                            for (i in 0 until jlength) {
                                val jsonObject = jArray.optJSONObject(i)
                                serviceAddressList.add(ServiceAddress.parse(jsonObject))
                            }
                        }

                        return@parseResponse ApiResult.Success(serviceAddressList)
                    } catch (e: Exception) {
                        // Reached when the body is not a JSON array or ServiceAddress.parse
                        // throws; the handler's return value becomes this branch's result.
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "EDIT_SERVICE_REQUEST_TAG", "CANCEL_GAS_APPLIANCE_SERVICE_REQUEST_TAG" -> {
                // Edit requests and gas-appliance cancellations share the cancel handler. That
                // handler does not read the body text, so the outcome does not depend on what the
                // body contains.
                parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse parseCancelRequestData(response)
                }
            }
            "VALIDATE_USER_BY_BP_NUMBER_TAG" -> {
                // Unlike the other tags, this branch parses apiResponse itself without the
                // inherited overload. The status code plays no part, and the body must be an
                // object that holds a result object.
                try {
                    val node = JSONObject(apiResponse)

                    val resultObject = node.optJSONObject("result")

                    val messageText = resultObject.optString("Message")

                    // optBoolean gives false when Data is absent or cannot be read as a boolean.
                    // For example, {"result":{"Data":true}} gives enabled true, while
                    // {"result":{}} gives false.
                    val dataResult = resultObject.optBoolean("Data")

                    var featureFlag = FeatureFlag()

                    // The flag simply mirrors Data. Both arms set it explicitly, so enabled never
                    // depends on the default in FeatureFlag.
                    if (dataResult) {
                        featureFlag.enabled = true

                    } else {
                        featureFlag.enabled = false

                    }
                    return ApiResult.Success(featureFlag)
                } catch (e: Exception) {
                    // Catches a body that is not JSON, and also a body without a result object,
                    // where reading from the missing object throws.
                    ErrorHandler.handleError(e, "Sorry, There is some error.")
                }
            }
            "CANCEL_SERVICE_REQUEST_TAG" -> {
                // Uses the same cancel handler as the edit tags, so the body contents do not
                // affect the result.
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse parseCancelRequestData(response)
                }
            }
            "GAS_APPLIANCE_MASTER_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {

                        val jo = JSONObject(response)


                        // The whole top-level object goes to AppointmentRequest.fromJson; this
                        // branch reads no fields itself.
                        return@parseResponse ApiResult.Success(AppointmentRequest.fromJson(jo))

                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CHECK_ELIGIBILITY_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonArray = JSONArray(response)

                        // Only the first element's ServiceEligibilityInd is used, and any later
                        // elements are ignored. An empty array, or a missing key (optString's
                        // default), yields an empty string. For example,
                        // [{"ServiceEligibilityInd":"X"},{...}] gives "X".
                        val eligibilityInd = if (jsonArray.length() > 0) jsonArray.optJSONObject(0).optString("ServiceEligibilityInd") else ""

                        return@parseResponse ApiResult.Success(eligibilityInd)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "SEARCH_AND_CREATE_BP_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jArray = JSONArray(response)
                        var moveInOrMoveOutResponseData = ArrayList<CommChannel>()

                        // Builds one CommChannel per array element, copying six fields by exact,
                        // case-sensitive key. Missing string keys become empty strings and a
                        // missing ISCoAppBP becomes false. For example,
                        // [{"BP":"1","ISCoAppBP":true}] gives one entry with bp "1", coAppBp true
                        // and email empty.
                        for (index in 0 until jArray.length()) {
                            var jsonObject = jArray.optJSONObject(index)

                            var commChannel = CommChannel()
                            commChannel.bp = jsonObject.optString("BP")
                            commChannel.contractAccount = jsonObject.optString("ContractAccount")
                            commChannel.coAppBp = jsonObject.optBoolean("ISCoAppBP")
                            commChannel.email = jsonObject.optString("Email")
                            commChannel.mobilePhone = jsonObject.optString("MobilePhone")
                            commChannel.userId = jsonObject.optString("UserID")
                            // rawJson keeps the element's full text, so fields not copied above
                            // stay available to whoever consumes the list.
                            commChannel.rawJson = jsonObject.toString()
                            moveInOrMoveOutResponseData.add(commChannel)
                        }

                        return@parseResponse ApiResult.Success(moveInOrMoveOutResponseData)

                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }

                }
            }
            "GET_SITE_DETAILS_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        // The body must be one JSON object, which is passed whole to
                        // EnrollmentResponse.parse.
                        val jo = JSONObject(response)
                        return@parseResponse ApiResult.Success(EnrollmentResponse.parse(jo))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GET_METER_DETAIL_BY_PREMISE_TAG",
            "GET_METER_DETAIL_BY_ACCOUNT_TAG" -> {
                // Premise and account lookups share one mapping. Each element becomes an
                // AddressItem whose six strings come from case-sensitive keys such as Meterno, and
                // absent keys become empty strings.
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val meterDetailsList = JSONArray(response)

                        val list = ArrayList<AddressItem>()

                        meterDetailsList.length().let {
                            for (i in 0 until it) {
                                val node = meterDetailsList.optJSONObject(i)

                                val addressItem = AddressItem().apply {
                                    this.meterNo = node.optString("Meterno")

                                    this.meterType = node.optString("MeterType")

                                    this.installation = node.optString("Installation")

                                    this.currentRate = node.optString("CurrentRate")

                                    this.contract = node.optString("Contract")

                                    this.accountNumber = node.optString("AccountNumber")
                                }

                                list.add(addressItem)
                            }
                        }

                        // Items stay in array order; an empty array gives an empty list.
                        return@parseResponse ApiResult.Success(list)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CREATE_TRANSFER_SERVICE_REQUEST_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jArray = JSONArray(response)

                        // ContractInfo here is the app.contract type, not the app.flags
                        // ContractInfo that is imported under the StartServiceResult alias.
                        val contractInfoList = ArrayList<ContractInfo>().apply {
                            for (i in 0 until jArray.length()) {
                                jArray.optJSONObject(i).let {
                                    this.add(ContractInfo.fromJson(it))
                                }
                            }
                        }

                        return@parseResponse ApiResult.Success(contractInfoList)

                    } catch (e: Exception) {
                        // Unlike the other branches, a parse failure here prints the stack trace
                        // and returns its own Failure with the fixed message. ErrorHandler is
                        // reached only if that step itself throws.
                        try {
                            e.printStackTrace()
                            ApiResult.Failure("Sorry, There is some error.")
                        } catch (ex: Exception) {
                            ErrorHandler.handleError(ex, "Sorry, There is some error.")
                        }
                    }
                }
            }
            "GET_MOVE_OUT_SERVICE_ADDRESS_BY_BP_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->

                    try {
                        val serviceAddressJsonArray = JSONArray(response)

                        // Each array element becomes one AccountInfo through AccountInfo.fromJson,
                        // in array order; an empty array gives an empty list.
                        val serviceAddressList = ArrayList<AccountInfo>().apply {

                            for (i in 0 until serviceAddressJsonArray.length()) {
                                val serviceAddressJson = serviceAddressJsonArray.optJSONObject(i)

                                this.add(AccountInfo.fromJson(serviceAddressJson))
                            }
                        }
                        return@parseResponse ApiResult.Success(serviceAddressList)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CREATE_START_SERVICE_REQUEST_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jArray = JSONArray(response)

                        // StartServiceResult is the alias for app.flags.ContractInfo. This list
                        // therefore holds a different type from the transfer branch, even though
                        // both read a JSON array one element at a time.
                        val startServiceResultList = ArrayList<StartServiceResult>().apply {
                            for (i in 0 until jArray.length()) {
                                jArray.optJSONObject(i).let {
                                    this.add(StartServiceResult.parse(it))
                                }
                            }
                        }
                        return@parseResponse ApiResult.Success(startServiceResultList)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GET_PYD_DATA_TAG" -> {
                // The body goes to the inherited parseStatusResponse unchanged; this class reads
                // nothing itself for this tag.
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse parseStatusResponse(response)
                }
            }
            "MOVE_In_DATE_SELECTION_TAG", "GET_MOVE_OUT_DATE_SELECTION_TAG" -> {
                // Move-in and move-out date selection share one model. The body must be a single
                // JSON object, which is passed whole to DateSchedule.parse2.
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        return@parseResponse ApiResult.Success(DateSchedule.parse2(JSONObject(response)))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "APPOINTMENT_AVAILABILITY_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        // The body must be one JSON object, which is passed whole to
                        // ResponsePayload.fromJson.
                        return@parseResponse ApiResult.Success(ResponsePayload.fromJson(JSONObject(response)))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CHECK_MOVE_OUT_ELIGIBILITY_TAG" -> {
                // Move-out eligibility builds ServiceRequestDetails while move-in eligibility
                // below builds MoveInResponse, so callers get different types for the two checks.
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        var serviceRequestResponse = ServiceRequestDetails.fromJson(JSONObject(response))
                        return@parseResponse ApiResult.Success(serviceRequestResponse)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {

                        var serviceRequestResponse = MoveInResponse.parse(JSONObject(response))

                        return@parseResponse ApiResult.Success(serviceRequestResponse)
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "CREATE_STOP_SERVICE_REQUEST_TAG" -> {
                // The body is not read. Any response that reaches the lambda gives a newly
                // constructed ServiceRequestResponse, with no fields taken from the server.
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse try {
                        ApiResult.Success(ServiceRequestResponse())
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GAS_APPLIANCE_SUBMIT_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    try {
                        val jsonArray = JSONArray(response)

                        // Unlike most branches, the whole array goes to the model factory rather
                        // than one element at a time, so OrderSummary.fromJsonArray decides how
                        // the elements are combined.
                        return@parseResponse ApiResult.Success(OrderSummary.fromJsonArray(jsonArray))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GET_SERVICE_TRACKER_DATA_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse try {
                        // The tracker branch and the pending-order branch below each read a single
                        // object, into IxveViaResponse and IxveViaStatus respectively.
                        ApiResult.Success(IxveViaResponse.parse(JSONObject(response)))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "GAS_APPLIANCE_PENDING_ORDER_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse try {
                        ApiResult.Success(IxveViaStatus.parse(JSONObject(response)))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            "SEARCH_BP_TAG" -> {
                return parseResponse(apiResponse, statusCode) { response ->
                    return@parseResponse try {
                        // Expects a top-level object, which is passed whole to
                        // ContactsResponse.fromJson.
                        val responseNode = JSONObject(response)

                        ApiResult.Success(ContactsResponse.fromJson(responseNode))
                    } catch (e: Exception) {
                        ErrorHandler.handleError(e, "Sorry, There is some error.")
                    }
                }
            }
            else -> {
                // Any tag not listed above falls through to a Failure with no message text, and
                // the body is never examined. A new request tag needs its own branch here before
                // its responses can ever succeed.
                return ApiResult.Failure("")
            }
        }
    }

    /**
     * Shared by the edit tag and the two cancellation tags. The response parameter is not read, so
     * the result comes from constructing SuccessData, whatever the body contains.
     */
    private fun parseCancelRequestData(response: String): ApiResult<Any> {
        return try {
            ApiResult.Success(SuccessData())
        } catch (e: Exception) {
            // Only an exception while constructing SuccessData can reach this handler.
            ErrorHandler.handleError(e, "Sorry, There is some error.")
        }
    }

}
