package app.api2

/**
 * Failure details for observers; tag names the request that failed.
 */
class ErrorResponse(var tag: String?, var message: String, var statusCode: Int, flags: Int) {

    val errorMessage: String
        get() = message

    val errorCode: Int
        get() = statusCode

    val code: Int
        get() = statusCode
}
