/*
 * Applies a picked month option: it is stored on the fragment and on the module data, then the
 * dashboard list is redrawn so rows bind with it.
 */
package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import app.billing.delegate.CompareChargesAdapterDelegate
import app.selection.ItemSelectListener
import app.selection.ListItem

class FirstItemListener(
    val fragment: HomeDashboardFragment,
    val callback: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData
) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedMonthOption = item
        callback.selectedComparisonBy = item
        // The cast allows a null list view; then no refresh happens.
        val recyclerView = fragment.binding.recyclerView as RecyclerView?
        recyclerView?.adapter?.notifyDataSetChanged()
    }
}
