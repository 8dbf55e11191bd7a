/*
 * successStatus and code are read-only aliases that return status itself, so all three always hold
 * the same text.
 */
package app.api2

/**
 * Status and message of a response that carries no data (ApiResponseParser.parseStatusResponse);
 * status is the envelope's Status text ("1" on success).
 */
class SuccessData {
    var status: String = ""
    var message: String = ""

    val successStatus: String
        get() = status

    val code: String
        get() = status
}
