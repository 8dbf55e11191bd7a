package app.bill.chart

import android.view.View
import app.ui.chooser.ThermostatOptions

/**
 * thermostatOptions has no val, so it is only a constructor argument and is not kept on the
 * listener.
 */
class EducationalTileClickListener(
    val owner: DeviceEvents.DeviceListView,
    val itemView: View,
    thermostatOptions: ThermostatOptions
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The captured device data is always null, so a click always fails.
        throw NullPointerException()
    }
}
