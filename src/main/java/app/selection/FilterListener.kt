/*
 * The chosen options arrive together as one list, not one at a time.
 */
package app.selection

/**
 * Told the options chosen in a multiple-choice selection dialog.
 */
interface FilterListener {
    fun onItemsSelected(items: ArrayList<ListItem>)
}
