/*
 * Only the callback contract lives here: onResult gets the work's value, which may be null, and
 * onError gets an Exception.
 */
package app.ui2

/**
 * Background work whose result is handed back on the main thread: ToolbarPostLayout kind 0 runs
 * the Callable and reports through a ResultCallback.
 */
object TaskRunner {

    interface ResultCallback {
        fun onResult(value: Any?)

        fun onError(e: Exception)
    }
}
