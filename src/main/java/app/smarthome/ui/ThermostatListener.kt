/*
 * Sends a selected item, parcelled in a bundle, to the fragment's callback as SELECT_THERMOSTAT;
 * with no callback nothing happens.
 */
package app.smarthome.ui

import android.os.Bundle
import app.selection.ItemSelectListener
import app.selection.ListItem

class ThermostatListener(private val fragment: ThermostatFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.findFragmentCallback()?.onAction("SELECT_THERMOSTAT", Bundle().apply { putParcelable("SELECTED_THERMOSTATE_KEY", item) })
    }
}
