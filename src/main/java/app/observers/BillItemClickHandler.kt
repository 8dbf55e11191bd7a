/*
 * Stores the chosen list item as both the fragment's selected payment option and the presenter's
 * comparison selection, then redraws every row of the fragment's RecyclerView, skipping the redraw
 * if the view or its adapter is absent.
 */
package app.observers

import app.billing.delegate.CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData as BillingPresenter
import app.selection.ItemSelectListener
import app.selection.ListItem
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.module.billing.view.CurrentBillFragment

class BillItemClickHandler(
    private val fragment: CurrentBillFragment,
    private val presenter: BillingPresenter
) : ItemSelectListener {

  override fun onItemSelected(item: ListItem) {
    // Both stores finish before the redraw, so the item is set in both places by the time the rows
    // are redrawn.
    fragment.selectedPaymentOption = item
    presenter.selectedComparisonBy = item
    (fragment.binding.recyclerView as RecyclerView?)?.adapter?.notifyDataSetChanged()
  }
}
