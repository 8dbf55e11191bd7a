package app.flags

/**
 * The applicant's details entered on the start-service "your information" screen and sent with
 * the search-and-create business partner request.
 */
class ContactInfo {
    var firstName: String = ""
    var middleName: String = ""
    var lastName: String = ""
    var ssnTin: String = ""
    var alternateEmail: String = ""
    var mobileNumber: String = ""
    var telephoneNumber: String = ""
    var alternatePhoneNumber: String = ""
}
