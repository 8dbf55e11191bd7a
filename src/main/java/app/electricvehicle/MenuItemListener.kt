/*
 * Shows a snackbar on the detail fragment's container that names the label of the clicked popup
 * menu item.
 */
package app.electricvehicle

import app.util2.SnackbarHelper
import ui.menu.MenuItem
import ui.menu.PopupMenu

class MenuItemListener(
    private val fragment: VehicleDetailFragment
) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        SnackbarHelper.showView(
            fragment.binding.container,
            "Menu Item Selected: ${item.label}"
        )
    }
}
