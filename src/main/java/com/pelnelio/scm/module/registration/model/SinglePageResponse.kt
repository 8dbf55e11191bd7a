/*
 * Builds a SinglePageResponse from a JSONObject in fromJson, copying each field with optString, so
 * an absent key gives "". rawJson keeps the whole object re-serialized for the next step.
 */
package com.pelnelio.scm.module.registration.model

import org.json.JSONObject

/**
 * The customer record of the first registration page (SINGLE_PAGE_RESPONSE_DATA_KEY): names,
 * account numbers and contacts, shown on step 4 and sent with SetCustomerRegistration on step 5.
 * rawJson keeps the parsed text for the next step.
 */
class SinglePageResponse {
    var firstName: String = ""
    var middleName: String = ""
    var lastName: String = ""
    var organizationName: String = ""
    var utilityAccountNumber: String = ""
    var bpNumber: String = ""
    var postalCode: String = ""
    var email: String = ""
    var secondaryEmail: String = ""
    var mobilePhone: String = ""
    var homePhone: String = ""
    var workPhone: String = ""
    /**
     * Rewritten from the object by toString, so its spacing and key order need not match the
     * server's text.
     */
    var rawJson: String = ""

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): SinglePageResponse {
            return SinglePageResponse().apply {
                firstName = json.optString("FirstName")
                middleName = json.optString("MiddleName")
                lastName = json.optString("LastName")
                organizationName = json.optString("OrganizationName")
                utilityAccountNumber = json.optString("UtilityAccountNumber")
                bpNumber = json.optString("BPNumber")
                postalCode = json.optString("PostalCode")
                // Some keys differ from the field names: email comes from EmailID and
                // secondaryEmail from AlternateEmailID.
                email = json.optString("EmailID")
                secondaryEmail = json.optString("AlternateEmailID")
                mobilePhone = json.optString("MobilePhone")
                homePhone = json.optString("HomePhone")
                workPhone = json.optString("WorkPhone")
                rawJson = json.toString()
            }
        }
    }
}
