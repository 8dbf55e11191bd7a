/*
 * Opens the toolbar search view on click: it empties and focuses the search field, shows the
 * keyboard, and then swaps the normal toolbar row for the search row.
 */
package app.click

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import app.util2.ViewUtils

class SearchOpenClickListener(
    private val searchInput: AutoCompleteTextView, private val activity: Activity,
    private val toolbarComponent: View, private val searchComponent: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The false argument empties the field without running completion filtering, so no
        // suggestion dropdown opens from the reset.
        searchInput.setText("", false)
        searchInput.requestFocus()
        ViewUtils.showKeyboard(searchInput, activity)
        toolbarComponent.visibility = View.GONE
        searchComponent.visibility = View.VISIBLE
    }
}
