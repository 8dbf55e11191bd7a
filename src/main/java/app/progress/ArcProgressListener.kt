/*
 * Writes the dial value straight into the device detail, which the fragment owns.
 */
package app.progress

import com.pelnelio.scm.application.widget.SCMArcView
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment

/**
 * Keeps the thermostat's set value in step with the arc dial as the user drags it.
 */
class ArcProgressListener(private val fragment: AddThermostatFragment) : SCMArcView.ProgressChangeListener {
    override fun onProgressChanged(progress: Int) {
        // The value is stored as is, with no scaling; when deviceDetail is null the drag is
        // ignored.
        fragment.deviceDetail?.defaultTimeout = progress
    }
}
