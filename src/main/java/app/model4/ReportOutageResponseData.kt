/*
 * Parses the reply to an outage report into a status, a transaction ID and a list of candidate
 * street addresses. parse assigns addresses in every path that returns, possibly with an empty
 * list, so reading the lateinit list after parse cannot fail. The nested class holds the street
 * and house parts of one address as strings, each empty when its key is missing from the item.
 */
package app.model4

import app.util2.ViewUtils
import org.json.JSONException
import org.json.JSONObject

class ReportOutageResponseData {
    lateinit var addresses: ArrayList<ReportOutageAddressDetails>
    var status: String = ""
    var transactionId: String = ""

    class ReportOutageAddressDetails {
        var directionPrefix: String = ""
        var streetName: String = ""
        var streetType: String = ""
        var directionSuffix: String = ""
        var houseNumber: String = ""
        var houseFraction: String = ""
        var addressModifier: String = ""
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): ReportOutageResponseData {
            val responseData = ReportOutageResponseData()
            responseData.status = json.optString("Status")
            json.optString("Message")
            val addressList = ArrayList<ReportOutageAddressDetails>()
            // Data passes only if the key exists, is not JSON null and its string form has text
            // according to hasText. When it fails, transactionId stays empty and the address list
            // stays empty.
            if (json.has("Data") && !json.isNull("Data") && ViewUtils.hasText(json.optString("Data"))) {
                val data = json.getJSONObject("Data")
                responseData.transactionId = data.optString("transactionID")
                if (data.has("multipleAddress") && !data.isNull("multipleAddress")) {
                    val multipleAddress = data.getJSONArray("multipleAddress")
                    for (i in 0 until multipleAddress.length()) {
                        val addressObj = multipleAddress.optJSONObject(i)
                        val detail = ReportOutageAddressDetails()
                        detail.directionPrefix = addressObj.optString("directionPrefix")
                        detail.streetName = addressObj.optString("streetName")
                        detail.streetType = addressObj.optString("streetType")
                        detail.directionSuffix = addressObj.optString("directionSuffix")
                        detail.houseNumber = addressObj.optString("houseNumber")
                        // The fraction and modifier are read from the keys ending in Text, while
                        // the other parts use plain key names.
                        detail.houseFraction = addressObj.optString("houseFractionText")
                        detail.addressModifier = addressObj.optString("addressModifierText")
                        addressObj.optString("cityText")
                        addressObj.optString("stateText")
                        addressObj.optString("zipCode")
                        addressList.add(detail)
                    }
                }
            }
            responseData.addresses = addressList
            return responseData
        }
    }
}
