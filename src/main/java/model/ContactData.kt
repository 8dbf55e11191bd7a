/*
 * Holds the entered email address and mobile number; either may stay null.
 */
package model

/**
 * The contact details entered for paperless billing: email address and mobile number.
 */
class ContactData {
    var email: String? = null
    var mobile: String? = null
}
