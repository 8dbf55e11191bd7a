package app.flags

/**
 * The applicant's details entered on the start-service "your information" screen and sent with
 * the search-and-create business partner request.
 */
class ContactInfo {
    var firstName: String = ""
    var middleName: String = ""
    var lastName: String = ""
    var suffix: String = ""
    var ssnTin: String = ""
    var alternateEmail: String = ""
    var mobileNumber: String = ""
    var telephoneNumber: String = ""
    var alternatePhoneNumber: String = ""

    // The names the review, create-online-account and registration steps read and write.
    var phone: String
        get() = mobileNumber
        set(value) { mobileNumber = value }
    var phoneNumber: String
        get() = mobileNumber
        set(value) { mobileNumber = value }
    var email: String
        get() = alternateEmail
        set(value) { alternateEmail = value }
    var emailId: String
        get() = alternateEmail
        set(value) { alternateEmail = value }
    var username: String = ""
    var password: String = ""
    var termsAccepted: Boolean = false
    var mobile: String = ""
    var bpNumber: String = ""
    var utilityAccountNumber: String = ""
}
