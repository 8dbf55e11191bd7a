// Stand-in for Google Data Transport's uploader (library not available; the app's R8 output moved it
// into app.widgets): only the members app/widgets/MarkerUpdater uses.
package app.widgets

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

class Uploader(val clientHealthMetricsStore: ClientHealthMetricsStore) {
    /** Counts events that were dropped before upload. */
    interface ClientHealthMetricsStore {
        fun recordLogEventDropped(eventsDroppedCount: Long, reason: LogEventDropped.Reason, logSource: String)
    }
}
