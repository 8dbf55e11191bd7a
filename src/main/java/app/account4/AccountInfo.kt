/*
 * Holds one service address and its account identifiers read from a JSON object, and formats that
 * address as a single display line. fromJson copies each string with optString, so a missing key
 * leaves an empty string, while meters and active are never set there and keep their defaults of
 * null and false.
 */
package app.account4

import app.flags.AddressItem
import app.util2.ViewUtils
import org.json.JSONObject

class AccountInfo {
    var address1: String = ""
    var address2: String = ""
    var zipCode: String = ""
    var cityName: String = ""
    var stateCode: String = ""
    var country: String = ""
    var accountNumber: String = ""
    var meters: ArrayList<AddressItem>? = null
    var contractAccount: String = ""
    var premise: String = ""
    var active: Boolean = false

    companion object{
        fun fromJson(json: JSONObject): AccountInfo {
            return AccountInfo().apply {
                this.address1 = json.optString("Address1")
                this.address2 = json.optString("Address2")
                this.zipCode = json.optString("ZipCode")
                this.cityName = json.optString("CityName")
                this.stateCode = json.optString("StateCode")
                val stateName = json.optString("stateName")
                this.country = json.optString("Country")
                this.accountNumber = json.optString("AccountNumber")
                this.contractAccount = json.optString("ContractAccount")
                this.premise = json.optString("Premise")
            }
        }
    }

    fun toDisplayString(): String {
        // When ViewUtils.hasText accepts address2 it is inserted with its comma, giving "12 Oak,
        // Apt 4, Town, CA 90001"; otherwise a single space is added instead, giving "12 Oak,
        // Town, CA 90001" with two spaces after the comma.
        return "$address1, ${if (ViewUtils.hasText(address2)) "$address2, " else " "}$cityName, $stateCode $zipCode"
    }
}
