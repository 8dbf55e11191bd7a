/*
 * Holds the service-account details (owner name, service address, email and meter identifiers)
 * read from a JSON object with snake_case keys. Only the companion's fromJson assigns the fields,
 * as their setters are private. A key missing from the JSON leaves its field an empty string, and
 * an instance made directly stays all empty.
 */
package app.billing3

import org.json.JSONObject

class ServiceAccount {
    var accountNumber: String = ""
        private set

    var firstName: String = ""
        private set

    var lastName: String = ""
        private set

    var serviceAddress1: String = ""
        private set

    var serviceAddress2: String = ""
        private set

    var serviceCity: String = ""
        private set

    var serviceState: String = ""
        private set

    var serviceZip: String = ""
        private set

    var emailAddress: String = ""
        private set

    var meterSerialNumber: String = ""
        private set

    var premiseId: String = ""
        private set

    var servicePointId: String = ""
        private set

    companion object {
        /**
         * Creates a new instance each call and copies every key as text, so a numeric account
         * number arrives in its string form.
         */
        fun fromJson(json: JSONObject): ServiceAccount {
            val account = ServiceAccount()

            account.run {
                accountNumber = json.optString("account_number")
                firstName = json.optString("first_name")
                lastName = json.optString("last_name")
                serviceAddress1 = json.optString("service_address_1")
                serviceAddress2 = json.optString("service_address_2")
                serviceCity = json.optString("service_city")
                serviceState = json.optString("service_state")
                serviceZip = json.optString("service_zip")
                emailAddress = json.optString("email_address")
                meterSerialNumber = json.optString("meter_serial_number")
                premiseId = json.optString("premise_id")
                servicePointId = json.optString("service_point_id")
            }

            return account
        }
    }
}
