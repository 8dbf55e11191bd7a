package usage.chart2

import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.application.chooser.OptionItemImpl

class MeterItemSelectionListener(private val owner : UsageFragment) : ItemSelectListener{
    override fun onItemSelected(item: ListItem) {
        // Throws ClassCastException unless the item is an OptionItemImpl; the label is title and
        // subtitle joined by a space.
        owner.selectedMeter = item as OptionItemImpl
        val text = owner.selectedMeter!!.title + " " + owner.selectedMeter!!.subtitle
        owner.binding.txtSelectedMeter.text = text
    }
}
