/*
 * Routes clicks from the compare-charges list of a CurrentBillFragment. A refresh request opens
 * the "USAGE" module through the owner's comm callback, and the two selection events each open a
 * single-choice ItemSelectionDialogFragment. The view-type event offers owner.viewOptions and
 * hands the pick to a BillingItemSelectionListener. The comparison-by event offers
 * owner.paymentOptions and hands the pick to a BillItemClickHandler. Options and preselection
 * reach the dialog as arguments, and the listeners are set on the instance before it is shown.
 */
package com.pelnelio.scm.module.billing.view

import android.os.Parcelable
import androidx.core.os.bundleOf
import com.pelnelio.sdgeemr.R
import app.selection.ItemSelectListener
import app.billing.delegate.CompareChargesAdapterDelegate
import app.observers.BillItemClickHandler
import app.observers.BillingItemSelectionListener
import app.callbacks.FirstNoOpTask as CancelListener
import app.callbacks.SecondNoOpTask
import app.selection.ItemSelectionDialogFragment
import app.util2.SessionUtils.Helpers as ResourceStrings

class BillSelectionListener(private val owner: CurrentBillFragment) : CompareChargesAdapterDelegate.ItemClickListener {

    override fun onRefreshRequested() {
        owner.getCommCallback()?.openModule("USAGE", null)
    }

    override fun onViewTypeChanged(p: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData) {
        val listener = BillingItemSelectionListener(owner, p)
        // The owner's viewOptions must already be loaded, because the !! throws when they are
        // null.
        val selectionList = owner.viewOptions!!
        val selected = owner.selectedViewOption
        val cancelListener = CancelListener()
        show(selectionList, if (selected != null) selected else null, listener, cancelListener)
    }

    override fun onComparisonByChanged(p: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData) {
        val listener = BillItemClickHandler(owner, p)
        // Like viewOptions above, paymentOptions must be non-null here or the !! throws.
        val selectionList = owner.paymentOptions!!
        val selected = owner.selectedPaymentOption
        val cancelListener = SecondNoOpTask()
        show(selectionList, if (selected != null) selected else null, listener, cancelListener)
    }

    private fun show(
        selectionList: ArrayList<out Parcelable>,
        selected: Parcelable?,
        listener: ItemSelectListener,
        cancelListener: app.selection.CancelListener
    ) {
        val r = ResourceStrings
        // selection used when nothing is preselected
        val noSelection: ArrayList<Parcelable> = ArrayList()

        ItemSelectionDialogFragment(null).apply {
            val title = owner.getLocalizedString(R.string.ML_COMPARE)
            val buttonTitle = r.getStringRes(R.string.ML_NEXT)

            val bundle = bundleOf("extra_page_title" to title, "extra_button_title" to buttonTitle)
            bundle.putParcelableArrayList("extra_option_items", selectionList)
            // With a current choice the list holds just that one item, otherwise it is empty, so
            // the dialog opens with nothing checked.
            bundle.putParcelableArrayList(
                "extra_selected_items",
                if (selected != null) arrayListOf(selected) else noSelection
            )
            // Single choice is why the listener is assigned to singleChoiceListener below.
            bundle.putBoolean("extra_is_multi_choice", false)

            bundle.putInt("extra_nav_button_style", 1)
            bundle.putBoolean("extra_enable_search", false)
            bundle.putString("extra_search_hint", "")
            arguments = bundle

            this.singleChoiceListener = listener
            this.cancelListener = cancelListener
            // The dialog is shown on the activity's fragment manager, not on the owner's child
            // manager.
            val fm = owner.requireActivity().supportFragmentManager
            show(fm, "ItemSelectionDialogFragment")
        }
    }


}
