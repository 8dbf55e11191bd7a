package usage.chart2

import app.selection.ItemSelectListener
import app.selection.ListItem
import app.selection.TextOptionItem

class MeterItemSelectionListener(private val owner : UsageFragment) : ItemSelectListener{
    override fun onItemSelected(item: ListItem) {
        // Throws ClassCastException unless the item is an TextOptionItem; the label is title and
        // subtitle joined by a space.
        owner.selectedMeter = item as TextOptionItem
        val text = owner.selectedMeter!!.getTitle() + " " + owner.selectedMeter!!.subtitle
        owner.binding.txtSelectedMeter.text = text
    }
}
