package app.contract2

import android.content.Context
import android.content.Intent

/**
 * Describes one launch: createIntent builds the request from an input of type I, and parseResult
 * turns the returned result code and intent into an O.
 */
abstract class ActivityResultContract<I, O> {

    /**
     * Wraps the result so that a null O is still a valid answer, while a null Output means the
     * contract must be launched.
     */
    class Output<T> (val value: T)

    /**
     * Creates the intent to launch for the given [input].
     *
     * @param input the input required to execute the contract.
     * @return the Intent to launch.
     */
    abstract    fun createIntent(context: Context, input: I): Intent

    /**
     * Parses [resultCode] and [intent] into [O] and returns that result.
     *
     * @param resultCode the result code received
     * @param intent the resulting intent given by the activity
     * @return the parsed result corresponding to the contract
     */
    abstract  fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result for [input] without launching anything, or null if the contract has to be
     * launched. The default implementation returns null.
     */
    open fun getSynchronousResult(context: Context, input: I): Output<O>? {
        return null
    }

}
