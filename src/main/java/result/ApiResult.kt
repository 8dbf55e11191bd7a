/*
 * statusCode and status are mutable fields on the base class, set after construction by whoever
 * builds the result. code and errorCode are aliases of statusCode, and Failure's errorType,
 * errorDetail and extra all return status.
 */
package result

/**
 * Outcome of one request, handed from the parsers to the listeners: [Success] carries the parsed
 * data, [Failure] the message to show.
 */
sealed class ApiResult<out T> {

    /** Holder of the list helpers callers reach as ApiResult.x (see the extensions beside their callers). */
    companion object

    /**
     * HTTP status code of the response the result was parsed from, or for a request that got no
     * response the transport code: 101 generic, 102 no network, 103 timeout, 106 pin mismatch.
     */
    var statusCode: Int = 0

    /** The envelope's result.Status (1 on success). */
    var status: Int = 0

    /**
     * There is no separate field: writing code writes statusCode, and reading either gives the
     * same value.
     */
    var code: Int
        get() = statusCode
        set(value) {
            statusCode = value
        }

    /**
     * A read-only alias; the value can only be changed through code or statusCode.
     */
    val errorCode: Int
        get() = statusCode

    /**
     * successStatus turns the numeric status into text, so a status of 1 reads as "1". details and
     * value both return data unchanged.
     */
    class Success<out T>(val data: T) : ApiResult<T>() {
        /** The envelope's result.Message. */
        var statusMessage: String = ""

        /** The reply's status as text. */
        val successStatus: String
            get() = status.toString()

        /** The reply's payload. */
        val details: T
            get() = data

        /** The reply's payload, under the name the account callbacks read. */
        val value: T
            get() = data
    }

    /**
     * Because ApiResult is declared out T and Failure extends ApiResult<Nothing>, one Failure fits
     * wherever any ApiResult<T> is expected.
     */
    class Failure(val message: String) : ApiResult<Nothing>() {

        val errorMessage: String
            get() = message

        /** The envelope's result.Status, passed on as ErrorResponse's flags. */
        val errorType: Int
            get() = status

        val errorDetail: Int
            get() = status

        val extra: Int
            get() = status
    }
}
