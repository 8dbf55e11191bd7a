/*
 * A plain holder whose fields stay empty strings and false until a parser fills them.
 */
package account2

/**
 * Result of deleting the user's profile: the server's status, message and data, and whether the
 * status was "1".
 */
class DeleteProfileResponse {
    var status: String = ""
    var message: String = ""
    var data: String = ""
    var success: Boolean = false
}
