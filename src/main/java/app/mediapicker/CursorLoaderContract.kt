/*
 * Declares only the shapes: a generic one-method mapper, a two-column row value and the callback
 * that records a row's outcome.
 */
package app.mediapicker

import app.events.DroppedEvent

/**
 * What the cursor readers in this package work with: a mapper from a cursor to a result, a row of
 * two text columns, and the owner that records a row's outcome.
 */
interface CursorLoaderContract {
    /**
     * rowString is nullable, so an implementer must accept a row that has no text.
     */
    fun updateRow(id: Int, reason: DroppedEvent.Reason, rowString: String?)

    interface CursorMapper<T, U> {
        fun apply(cursor: T): U
    }

    /** Two text columns of one cursor row; equal rows are equal, so a set keeps one of each. */
    data class CursorRow(val first: String?, val second: String?)
}
