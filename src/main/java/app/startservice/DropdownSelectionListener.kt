/*
 * Stores the chosen list item as the fragment's selectedSuffix and copies its text into the suffix
 * field when that field exists.
 */
package app.startservice

import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import app.selection.ItemSelectListener
import app.selection.ListItem

class DropdownSelectionListener(private val fragment: ServiceYourInformationFragment) :
    ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedSuffix = item
        fragment.suffix?.setText(item.getText())
    }
}
