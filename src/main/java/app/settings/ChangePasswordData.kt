/*
 * A mutable holder of three texts, all empty until set.
 */
package app.settings

/**
 * Result of a password change: the user's full name and e-mail and the server's message.
 */
class ChangePasswordData {
    var name: String = ""
    var email: String = ""
    var value: String = ""
}
