/*
 * Scrolls FilterDialog's list to a selected row by posting ScrollToPositionRunnable, so the scroll
 * runs after the current bind pass.
 */
package app.draletro

import selection.ItemSelectionCallback

class AddressItemSelectedListener(
    private val fragment: FilterDialog
) : ItemSelectionCallback {

    override fun onItemSelected(position: Int) {
        // Scroll to the selected position.
        fragment.binding.recyclerView.post(ScrollToPositionRunnable(fragment, position))
    }

}
