/*
 * A mutable holder for a request's numeric status and text, which start at 0 and empty.
 */
package loginhelp

/**
 * Status and message of a forgot-user-name or forgot-password request (RecoveryResponseParser).
 */
class LoginHelpStatus {
    var status: Int = 0
    var message: String = ""
}
