/*
 * Treats every overflow item the same way, without reading which one was tapped. It pushes a fresh
 * add-vehicle page whose result the screen reads back in onActivityResult under code 1003.
 */
package app.electricvehicle

import android.os.Bundle
import ui.menu.MenuItem
import ui.menu.PopupMenu

/**
 * The vehicle list's overflow menu, whose only entry is "Add new Vehicle": opens the add-vehicle
 * page under request code 1003, as the toolbar's add action does.
 */
class ElectricVehicleMenuListener(
    private val fragment: ElectricVehicleFragment2
) : PopupMenu.ItemClickListener {
    override fun onItemClick(item: MenuItem) {
        val addFragment = AddElectricVehicleFragment()
        // An empty Bundle is set so the page always has non-null arguments.
        addFragment.arguments = Bundle()
        fragment.pushFragment(1003, addFragment)
    }
}
