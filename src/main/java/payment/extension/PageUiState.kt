/*
 * Nothing is stored beyond the ErrorResponse. user reads the error's message on every access, so
 * it follows any later change to that message.
 */
package payment.extension

import app.api2.ErrorResponse

/**
 * One state of a payment arrangement page built from a failed request: always an error, with the
 * message meant for the user. The requests report no exception, so throwable is null.
 */
class PageUiState(val error: ErrorResponse) {
    val isError: Boolean
        get() = true

    val throwable: Throwable?
        get() = null

    /** The message for the user. */
    val user: String?
        get() = error.message
}
