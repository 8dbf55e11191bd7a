package app.callbacks

import androidx.fragment.app.n_2
import app.billing.delegate.CompareChargesAdapterDelegate
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.ui.actions.ActionStrings
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

/** Handles item selection callbacks for the comparison dialog */
class ItemSelectionHandler(val fragment: HomeDashboardFragment) :
    CompareChargesAdapterDelegate.ItemClickListener {

    override fun onComparisonByChanged(callback: CompareChargesAdapterDelegate.CompareChargesModule.BillingPresenter) {
        val listener = FirstItemListener(fragment, callback)
        val helpers = SessionUtils.helpers
        val emptySelection = ActionStrings.get(helpers, R.string.ML_DONE)
        ArrayList<ListItem>()
        val title = fragment.getLocalizedString(R.string.ML_COMPARE)
        val buttonTitle = helpers.getStringRes(R.string.ML_NEXT)
        // Throws if the fragment has no month options yet; this dialog expects a non-null option
        // list.
        val options = fragment.monthOptions!!
        val selected = fragment.selectedMonthOption
        val cancelListener = ComparisonByCancelListener()
        // A single stored choice is wrapped as a one-element list; with none, the value from
        // ActionStrings.get is passed as the selection instead.
        val selectedItems = if (selected != null) arrayListOf(selected) else emptySelection
        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
        val dialog = ItemSelectionDialogFragment(null)
        val bundle = n_2.b("extra_page_title", title, "extra_button_title", buttonTitle)
        bundle.putParcelableArrayList("extra_option_items", options)
        bundle.putParcelableArrayList("extra_selected_items", selectedItems)
        // Single choice: the listener gets one ListItem per pick, which replaces the stored month
        // option.
        bundle.putBoolean("extra_is_multi_choice", false)
        bundle.putInt("extra_nav_button_style", 1)
        bundle.putBoolean("extra_enable_search", false)
        bundle.putString("extra_search_hint", "")
        // Arguments, listener and cancel listener are all set before show() so the dialog has them
        // when it first builds.
        dialog.arguments = bundle
        dialog.listener = listener
        dialog.cancelListener = cancelListener
        // Both comparison dialogs share this tag, so the fragment manager cannot tell them apart
        // by tag.
        dialog.show(supportFragmentManager, "ItemSelectionDialogFragment")
    }

    override fun onViewTypeChanged(callback: CompareChargesAdapterDelegate.CompareChargesModule.BillingPresenter) {
        val listener = SecondItemListener(fragment, callback)
        val helpers = SessionUtils.helpers
        val emptySelection = ActionStrings.get(helpers, R.string.ML_DONE)
        ArrayList<ListItem>()
        val title = fragment.getLocalizedString(R.string.ML_COMPARE)
        val buttonTitle = helpers.getStringRes(R.string.ML_NEXT)
        // Same flow as onComparisonByChanged, but for the view-type choice; throws if viewOptions
        // is null.
        val options = fragment.viewOptions!!
        val selected = fragment.selectedViewOption
        val cancelListener = ViewTypeCancelListener()
        // With no stored view option, the ActionStrings.get value stands in as the selection.
        val selectedItems = if (selected != null) arrayListOf(selected) else emptySelection
        val supportFragmentManager = fragment.requireActivity().supportFragmentManager
        val dialog = ItemSelectionDialogFragment(null)
        val bundle = n_2.b("extra_page_title", title, "extra_button_title", buttonTitle)
        bundle.putParcelableArrayList("extra_option_items", options)
        bundle.putParcelableArrayList("extra_selected_items", selectedItems)
        bundle.putBoolean("extra_is_multi_choice", false)
        bundle.putInt("extra_nav_button_style", 1)
        bundle.putBoolean("extra_enable_search", false)
        bundle.putString("extra_search_hint", "")
        dialog.arguments = bundle
        dialog.listener = listener
        dialog.cancelListener = cancelListener
        dialog.show(supportFragmentManager, "ItemSelectionDialogFragment")
    }

    /**
     * Opens the "USAGE" module; if moduleHost() is null nothing happens.
     */
    override fun onRefreshRequested() {
        val parentFragment = fragment.commCallback.owner
        parentFragment.moduleHost()?.openModule("USAGE", null)
    }
}
