/*
 * Holds the details entered for one additional account holder as mutable string fields, each
 * defaulting to an empty string.
 */
package app.flags

/**
 * An additional account holder entered on the add-account-holder screen and sent with the
 * search-and-create business partner request.
 */
class CoApplicant {
    var firstName: String = ""
    var lastName: String = ""
    var ssn: String = ""
    var relation: String = ""
    var email: String = ""
    var mobilePhone: String = ""
    var homePhone: String = ""
    var workPhone: String = ""
}
