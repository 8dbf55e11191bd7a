// Stand-in for the error-event listener of Firebase Analytics' measurement internals (named
// measurement.ErrorEventListener by its caller; Firebase Analytics is not available): only what
// app.location.SettingsCache overrides.
package measurement

import android.os.Bundle

interface ErrorEventListener {
    fun onErrorEvent(str: String?, bundle: Bundle?)
}
