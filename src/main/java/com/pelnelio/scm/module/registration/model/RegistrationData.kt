/*
 * Mutable holder of the registration form's entries. Each field defaults to "" and paperlessBill
 * to false. It is Serializable, so it can travel between the steps inside an extra or argument.
 */
package com.pelnelio.scm.module.registration.model

import java.io.Serializable

/**
 * What the user entered across the registration steps; passed between the steps as REG_DATA_KEY.
 * customerType is "1" residential or "2" commercial.
 */
class RegistrationData : Serializable {
    /**
     * registrationType reads this field, so the two can never differ.
     */
    var customerType: String = ""
    /** customerType under the name the step-one verify branch compares ("1" is a person). */
    val registrationType: String get() = customerType
    var firstName: String = ""
    var lastName: String = ""
    var organizationName: String = ""
    var ssnNumber: String = ""
    var emailId: String = ""
    var mobileNumber: String = ""
    var userName: String = ""
    var password: String = ""
    var securityQuestionId: String = ""
    var hintAnswer: String = ""
    var alternateEmailId: String = ""
    var homePhone: String = ""
    var workPhone: String = ""
    var paperlessBill: Boolean = false
}
