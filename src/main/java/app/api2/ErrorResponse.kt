package app.api2

/**
 * Failure details for observers; tag names the request that failed.
 */
class ErrorResponse(var tag: String?, var message: String, var statusCode: Int, flags: Int) {

    val errorMessage: String
        get() = message

    val errorCode: Int
        get() = statusCode

    /** tag under the name the auto-pay error branch compares. */
    val requestTag: String?
        get() = tag

    val code: Int
        get() = statusCode
}
