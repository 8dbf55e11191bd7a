/*
 * Plain holder of the two-factor answer; every field starts as "" until assigned.
 */
package com.pelnelio.scm.module.registration.model

/**
 * Result of CDCTwoFactorAuthentication: status and message, the CDC tokens the next request sends
 * back, the masked phone number, and the whole response as json.
 */
class RegistrationItem {
    var status: String = ""
    var message: String = ""
    var regToken: String = ""
    var gigyaAssertion: String = ""
    var phvToken: String = ""
    var providerAssertion: String = ""
    var phoneNumber: String = ""
    var json: String = ""
}
