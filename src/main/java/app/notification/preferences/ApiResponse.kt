/*
 * Immutable result holder: the private fields are read only through the get functions, and data is
 * null unless a caller passes it.
 */
package app.notification.preferences

/**
 * The outcome of a preference save: success, and for a failure the server's status code and
 * message.
 */
class ApiResponse<T>(
    private val success: Boolean,
    private val errorCode: String,
    private val message: String,
    private val data: T? = null
) {
    fun getSuccess(): Boolean = success

    fun getErrorCode(): String = errorCode

    fun getMessage(): String = message

    fun getData(): T? = data
}
