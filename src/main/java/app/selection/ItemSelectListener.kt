/*
 * Called once per pick, with the chosen option and its key and texts.
 */
package app.selection

/**
 * Told when the user picks an option of a selection list.
 */
interface ItemSelectListener {
    fun onItemSelected(item: ListItem)
}
