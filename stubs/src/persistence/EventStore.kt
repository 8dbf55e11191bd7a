// Stand-in for Google Data Transport's event store (library not available; the app's R8 output moved
// it into package persistence): only the member app/misc/CursorCountMapper uses.
package persistence

interface EventStore {
    /** Turns a query result into a value. */
    fun interface CursorMapper<T, U> {
        fun apply(cursor: T): U
    }
}
