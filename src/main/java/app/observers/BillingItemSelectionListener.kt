/*
 * Stores the selected list item as the view option on both the fragment and the billing presenter,
 * then redraws the list.
 */
package app.observers

import androidx.recyclerview.widget.RecyclerView
import app.billing.delegate.CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData as BillingPresenter
import app.selection.ItemSelectListener
import app.selection.ListItem
import com.pelnelio.scm.module.billing.view.CurrentBillFragment

class BillingItemSelectionListener(val fragment: CurrentBillFragment, val itemHolder: BillingPresenter) : ItemSelectListener {
    override fun onItemSelected(item: ListItem) {
        fragment.selectedViewOption = item
        itemHolder.selectedComparisonViewType=item
        (fragment.binding.recyclerView as RecyclerView?)?.adapter?.notifyDataSetChanged()

    }
}
