// Stand-in for the event logger of Firebase Analytics' measurement internals (named
// measurement.EventLogger by its caller; Firebase Analytics is not available): only the members
// app.location.SettingsCache calls.
package measurement

import android.os.Bundle

interface EventLogger {
    fun prepare()

    fun logEvent(origin: String, name: String, params: Bundle?)
}
