// Stand-in for Google Data Transport's work initializer (library not available; the app's R8 output
// moved it into app.widgets): only the members app/widgets/TabSelectAction uses.
package app.widgets

class WorkInitializer(val store: Store, val scheduler: Scheduler) {
    /** Holds the transport contexts that still have pending events. */
    interface Store {
        fun loadActiveContexts(): Iterable<Any>
    }

    /** Schedules the upload work of one context. */
    interface Scheduler {
        fun schedule(transportContext: Any, attemptNumber: Int)
    }
}
