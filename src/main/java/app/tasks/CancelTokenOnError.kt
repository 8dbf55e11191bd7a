/*
 * Function object that cancels the given token source whenever invoked with an error.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource

class CancelTokenOnError(val source: CancellationTokenSource) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        source.cancel()
    }
}
