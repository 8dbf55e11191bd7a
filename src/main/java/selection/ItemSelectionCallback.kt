/*
 * A single callback that receives only the row position.
 */
package selection

/**
 * Told the position of the row that has just been bound as the selected one.
 */
interface ItemSelectionCallback {
    fun onItemSelected(position: Int)
}
