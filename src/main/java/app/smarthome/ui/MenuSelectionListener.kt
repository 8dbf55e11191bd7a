/*
 * Shows a snackbar on the add-thermostat fragment's container naming the label of whichever popup
 * menu item was clicked.
 */
package app.smarthome.ui

import app.util2.SnackbarHelper
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import ui.menu.MenuItem
import ui.menu.PopupMenu

class MenuSelectionListener(private val fragment: AddThermostatFragment) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        SnackbarHelper.Companion.showView(fragment.binding.container, "Menu Item Selected: " + item.label)
    }
}
