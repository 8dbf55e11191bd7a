// Stand-in for Google Data Transport
// com.google.android.datatransport.runtime.firebase.transport.LogEventDropped (library not
// available): only the members the app's callers use (app/widgets/MarkerUpdater).
package com.google.android.datatransport.runtime.firebase.transport

class LogEventDropped {
    /** Why events were dropped. */
    enum class Reason { INVALID_PAYLOD }
}
