package app.han

import app.billing4.MeterInfo
import app.selection.ItemSelectListener
import app.selection.ListItem

/** Shows the clicked meter in the fragment. */
class HanItemClickHandler(val fragment: HanFragment) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        // The cast assumes this listener is only attached to lists of MeterInfo items; any other
        // ListItem throws ClassCastException.
        fragment.showSelectedMeter(item as MeterInfo)
    }
}
