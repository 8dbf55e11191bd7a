/*
 * Each function reads or writes the property directly and adds no logic, so both names always stay
 * in step with the property.
 */
package app.bill.chart

import app.ui.chooser.ThermostatOptions

/*
 * ThermostatOptions.allowMultipleSelection under the accessor names the smart-home click listener
 * calls.
 */

fun ThermostatOptions.getAllowMultipleSelection(): Boolean = allowMultipleSelection

fun ThermostatOptions.setAllowMultipleSelection(allow: Boolean) {
    allowMultipleSelection = allow
}
