/*
 * Forwards a selected list item to the add-thermostat fragment, which binds that item as its
 * thermostat.
 */
package app.smarthome.ui

import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment

class ThermostatClickListener(private val fragment: AddThermostatFragment) :
    ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.bindThermostat(item)
    }
}
