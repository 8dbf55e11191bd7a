/*
 * A single callback with no arguments; which dialog calls it decides what is dismissed.
 */
package app.selection

/**
 * Told when the user leaves a selection dialog without choosing.
 */
interface CancelListener {
    fun onCancel()
}
