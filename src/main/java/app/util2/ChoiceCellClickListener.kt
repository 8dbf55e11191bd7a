/*
 * Updates the selected flags of a ChoiceAdapter's items when one row is tapped, then redraws the
 * list.
 */
package app.util2

import android.view.View

class ChoiceCellClickListener(
    private val choiceAdapter: ScmAlertDialog.ChoiceAdapter,
    private val itemPosition: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = choiceAdapter
        val position = itemPosition
        // When singleChoice is true the tapped item toggles alone; otherwise it becomes the only
        // selected item.
        if (adapter.singleChoice) {
            adapter.items.get(position).selected = !adapter.items.get(position).selected
        } else {
            for (i in 0 until adapter.items.size) {
                adapter.items.get(i).selected = i == position
            }
        }
        adapter.notifyDataSetChanged()
    }
}
