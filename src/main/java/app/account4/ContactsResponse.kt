/*
 * Reads a contacts payload made of two tables. Each object in "Table1" becomes a
 * ServiceRequestStatusInfo in contacts. The first object in "Table2" supplies the user id, email
 * and mobile phone. The whole input is also kept as rawJson. A missing table is replaced by an
 * empty array, so after fromJson contacts is always a non-null list, which may be empty.
 */
package app.account4

import org.json.JSONArray
import org.json.JSONObject

class ContactsResponse {
    var contacts: ArrayList<ServiceRequestStatusInfo>? = null
    var userId:String = ""
    var email:String = ""
    var mobilePhone:String= ""
    var rawJson: String = ""

    companion object {
        fun fromJson(json: JSONObject): ContactsResponse {
            return ContactsResponse().apply {
                val contactsList = ArrayList<ServiceRequestStatusInfo>()
                // With no "Table1" array the loop runs zero times and contacts becomes an empty
                // list, not null.
                val table1 = json.optJSONArray("Table1") ?: JSONArray()
                for (i in 0 until table1.length()) {
                    val item = table1.optJSONObject(i)
                    val contact = ServiceRequestStatusInfo().apply {
                        this.firstName = item.optString("FirstName")
                        this.lastName = item.optString("LastName")
                        this.primary = item.optString("Primary")
                        this.primaryEmail = item.optString("Primary_Email")
                        this.contractAccount = item.optString("ContractAccount")
                        val businessPartner = item.optString("BusinessPartner")
                        this.businessPartner = businessPartner
                        item.toString()
                    }
                    contactsList.add(contact)
                }
                this.contacts = contactsList

                val table2 = json.optJSONArray("Table2") ?: JSONArray()
                // Only row 0 of Table2 is read, and any further rows are ignored; with an empty or
                // missing Table2, userId, email and mobilePhone stay "".
                if (table2.length() > 0) {
                    val custItem = table2.optJSONObject(0)
                    this.userId = custItem.optString("UserID")
                    this.email = custItem.optString("Email")
                    this.mobilePhone = custItem.optString("MobilePhone")
                }
                // The full response text is kept alongside the parsed fields, so callers can still
                // read keys this parser does not map.
                this.rawJson = json.toString()
            }
        }
    }
}
