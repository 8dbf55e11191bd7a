/*
 * Stores the quantity picked in a selection list on one appliance, then asks the appliance list to
 * redraw its rows.
 */
package app.datepicker

import app.ixvevia.ApplianceData
import app.ixvevia.ApplianceQuantity
import app.selection.ItemSelectListener
import app.selection.ListItem

class ApplianceModelListener(
    private val appliance: ApplianceData,
    private val adapter: ApplianceListFragment
) : ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        // Any other item type throws here.
        appliance.quantity = item as ApplianceQuantity
        adapter.notifyDataSetChanged()
    }
}
