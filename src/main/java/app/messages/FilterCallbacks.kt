/*
 * Forwards the items chosen in a filter selection to the fragment's applyFilter.
 */
package app.messages

import app.selection.FilterListener
import app.selection.ListItem

class FilterCallbacks(private val fragment: MessagingFragment) : FilterListener {
    override fun onItemsSelected(item: ArrayList<ListItem>) {
        fragment.applyFilter(item)
    }
}
