package app.selection

import androidx.appcompat.widget.SearchView

/**
 * Forwards search text to the dialog's adapter filter on every change, so the list narrows as the
 * user types.
 */
class SearchQueryListener(private val fragment: ItemSelectionDialogFragment) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String?): Boolean {
        // A null or empty query is passed to the filter unchanged.
        fragment.itemAdapter.filter.filter(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returns true to consume submit, since filtering has already happened on each change.
        return true
    }
}
