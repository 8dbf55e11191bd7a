/*
 * Clicking the fan icon applies its stored thermostat options to the module's icon colors and room
 * label.
 */
package app.bill.chart

import android.view.View
import app.ui.chooser.ThermostatOptions

/*Fan*/
class DeviceClickListener(
    private val deviceData: ThermostatOptions,
    private val module: SmartHomeAdapterDelegate.SmartHomeModule
) : View.OnClickListener {

    override fun onClick(view: View) {
        module.applyStatusColors(deviceData)
    }
}
