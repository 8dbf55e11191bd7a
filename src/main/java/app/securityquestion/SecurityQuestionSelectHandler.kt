/*
 * Passes an item picked from a selection list to the fragment's selectQuestion, which updates the
 * chosen question.
 */
package app.securityquestion

import app.selection.ItemSelectListener
import app.selection.ListItem

internal class SecurityQuestionSelectHandler(
    val fragment: SecurityQuestionFragment
) : ItemSelectListener {

    override fun onItemSelected(item: ListItem) {
        fragment.selectQuestion(item)
    }
}
