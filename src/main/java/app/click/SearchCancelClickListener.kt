/*
 * Closes the toolbar search view on click: the search field loses focus, the keyboard is hidden,
 * and the normal toolbar row replaces the search row.
 */
package app.click

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import app.util2.ViewUtils

class SearchCancelClickListener(
    private val searchInput: AutoCompleteTextView, private val activity: Activity,
    private val toolbarComponent: View, private val searchComponent: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        searchInput.clearFocus()
        ViewUtils.hideKeyboard(searchInput)
        toolbarComponent.visibility = View.VISIBLE
        searchComponent.visibility = View.GONE
    }
}
