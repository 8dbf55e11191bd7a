/*
 * Nests three one-method callback interfaces in an otherwise empty class. Each interface receives
 * the ThermostatOptions after a change, and they differ only in the method name their dispatcher
 * calls. One tile can implement all three, so each dispatcher reaches it through a different role.
 */
package app.bill.chart

import app.ui.chooser.ThermostatOptions

/**
 * The roles the thermostat tile (SmartHomeAdapterDelegate.SmartHomeModule) plays for the click
 * dispatchers of its mode icons: each hands back the changed options so the tile redraws them.
 */
class DeviceEvents {

    /** Redraws the tile after the cool mode was toggled (billing DispatchingClickListener 2). */
    interface DeviceViewHolder {
        fun refreshDevice(options: ThermostatOptions)
    }

    /** Redraws the tile after multi-selection was toggled (RetryClickListener 1, room row). */
    interface DeviceListView {
        fun onDeviceToggled(options: ThermostatOptions)
    }

    /** Redraws the tile after the bedroom options were toggled (MenuItemClickHandler 4). */
    interface DeviceHandler {
        fun updateDeviceOptions(options: ThermostatOptions)
    }
}
