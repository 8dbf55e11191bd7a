/*
 * Copies the address strings of one JSON object into a ServiceAddress, dropping StateName and
 * normalising the country value.
 */
package app.flags

import org.json.JSONObject

class ServiceAddress {
    var fullAddress = ""
    var address = ""
    var address2 = ""
    var city = ""
    var zipCode = ""
    var stateCode = ""
    var country = ""
    var premise = ""

    companion object {
        fun parse(json: JSONObject): ServiceAddress {
            val result = ServiceAddress()
            result.fullAddress = json.optString("FullAddress")
            result.address = json.optString("Address")
            result.address2 = json.optString("Address2")
            json.optString("StateName")
            result.city = json.optString("CityName")
            result.zipCode = json.optString("ZipCode")
            result.stateCode = json.optString("StateCode")
            result.country = json.optString("Country")
            // Compared ignoring case, so "usa" also becomes "US"; every other country value is
            // kept as given, including an empty one.
            if (result.country.equals("USA", ignoreCase = true)) {
                result.country = "US"
            }
            // A missing Premise key leaves an empty string.
            result.premise = json.optString("Premise")
            json.toString()
            return result
        }

    }
}
