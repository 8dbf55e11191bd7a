/*
 * A plain holder of one contact's fields. Every value stays an empty string until filled, so
 * absent fields read as empty rather than null.
 */
package app.account4

/**
 * One contact of an account ("Table1" of the contacts response).
 */
class ServiceRequestStatusInfo {
    var firstName: String = ""
    var lastName: String = ""
    /** "Primary": marks the account's primary contact. */
    var primary: String = ""
    var primaryEmail: String = ""
    var contractAccount: String = ""
    /** "BusinessPartner": the contact's business partner (BP) number. */
    var businessPartner: String = ""
}
