/*
 * Stores the option picked in a selection list as the appliance's chosen type detail, then asks
 * the appliance list to redraw its rows.
 */
package app.datepicker

import app.ixvevia.ApplianceData
import app.ixvevia.ApplianceDetail
import app.selection.ItemSelectListener
import app.selection.ListItem

class ApplianceTypeListener(
    private val appliance: ApplianceData,
    private val adapter: ApplianceListFragment
) : ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        appliance.selectedOption = item as ApplianceDetail
        adapter.notifyDataSetChanged()
    }
}
