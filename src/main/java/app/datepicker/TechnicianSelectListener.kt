/*
 * Stores the technician option picked in the dialog on the host's data and shows its label in the
 * fragment's technician field.
 */
package app.datepicker

import app.ixvevia.AdultOption
import app.selection.ItemSelectListener
import app.selection.ListItem

class TechnicianSelectListener(private val fragment: AppointmentDetailFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.dataHost?.getData()?.selectedOption = item as AdultOption
        fragment.technicianField!!.setText(fragment.dataHost?.getData()?.selectedOption!!.label)
    }
}
