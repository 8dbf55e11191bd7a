/*
 * Plain holder whose fields each start as "" until assigned.
 */
package com.pelnelio.scm.module.registration.model

/**
 * Result of SetCustomerRegistration: the verification id, the registered full name and the
 * server's message.
 */
class RegisterUserResult {
    var customerVerificationID: String = ""
    var fullName: String = ""
    var message: String = ""
}
