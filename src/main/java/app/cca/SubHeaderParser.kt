/*
 * Holds one sub-header record: its account, customer type, logo, colour codes and order numbers.
 * parseList stores the raw array in the encrypted preference that getSubHeaderDetail reads back
 * when its list is empty, then builds one record per array element. Keys that are missing become
 * an empty string or 0.
 */
package app.cca

import app.cache.PreferenceStore
import org.json.JSONArray

class SubHeaderParser {
    var orderNumber: Int = 0

    var ccaOrderNumber: Int = 0

    var customerType: String = ""

    var contractAccount: String = ""

    var greenColorCode: String = ""

    var orangeColorCode: String = ""

    var blueColorCode: String = ""

    var logoUrl: String = ""

    companion object {

        /** parseList under the name the dashboard parser calls. */
        fun parse(arr: JSONArray): ArrayList<SubHeaderParser> = parseList(arr)

        fun parseList(arr: JSONArray): ArrayList<SubHeaderParser> {

            // Written before parsing, so the preference is updated even when a later element makes
            // parsing throw.
            PreferenceStore.setEncryptedPreference("SUB_HEADER_DETAIL_KEY", arr.toString())

            val result = ArrayList<SubHeaderParser>()

            for (i in 0 until arr.length()) {
                // An element that is not an object gives null here, and the optString calls below
                // then throw NullPointerException.
                val obj = arr.optJSONObject(i)
                val entry = SubHeaderParser().apply {
                    val businessPartner = obj.optString("BusinessPartner")

                    val ccaProviderName = obj.optString("CCA_ProviderName")
                    customerType = obj.optString("Customer_Type")

                    contractAccount = obj.optString("ContractAccount")
                    // Falls back to MobileLogo when Logo is missing or empty.
                    logoUrl = obj.optString("Logo").ifEmpty { obj.optString("MobileLogo") }
                    greenColorCode = obj.optString("GreenColorCode")
                    orangeColorCode = obj.optString("OrangeColorCode")
                    blueColorCode = obj.optString("BlueColorCode")
                    // optInt gives 0 when the key is missing or not numeric.
                    orderNumber = obj.optInt("OrderNumber")
                    ccaOrderNumber = obj.optInt("CCAOrderNumber")
                }
                result.add(entry)
            }
            return result
        }
    }
}
