/*
 * Stores the relation picked from a list on the fragment and writes its text into the relation
 * field; if relationValidator is null, only selectedRelation is updated.
 */
package app.startservice

import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment

class ServiceItemSelectListener(private val fragment: AddAdditionalAccountHolderFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedRelation = item
        fragment.relationValidator?.setText(item.getText())
    }
}
