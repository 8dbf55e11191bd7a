package app.callbacks

import app.billing.delegate.CompareChargesAdapterDelegate
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import com.pelnelio.sdgeemr.R

/** Handles item selection callbacks for the comparison dialog */
class ItemSelectionHandler(val fragment: HomeDashboardFragment) :
    CompareChargesAdapterDelegate.ItemClickListener {

    override fun onComparisonByChanged(callback: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData) {
        val listener = FirstItemListener(fragment, callback)
        val title = fragment.getLocalizedString(R.string.ML_COMPARE)
        // Throws if the fragment has no month options yet; this dialog expects a non-null option
        // list.
        val options = fragment.monthOptions!!
        val selected = fragment.selectedMonthOption
        val cancelListener = FirstNoOpTask()
        // Single choice: the listener gets one ListItem per pick, which replaces the stored month
        // option. The stored choice, if any, starts selected.
        ItemSelectionDialogFragment.Builder()
            .setTitle(title)
            .setOptions(options, listener, selected, cancelListener)
            .show(fragment.requireActivity().supportFragmentManager)
    }

    override fun onViewTypeChanged(callback: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData) {
        val listener = SecondItemListener(fragment, callback)
        val title = fragment.getLocalizedString(R.string.ML_COMPARE)
        // Same flow as onComparisonByChanged, but for the view-type choice; throws if viewOptions
        // is null.
        val options = fragment.viewOptions!!
        val selected = fragment.selectedViewOption
        val cancelListener = SecondNoOpTask()
        ItemSelectionDialogFragment.Builder()
            .setTitle(title)
            .setOptions(options, listener, selected, cancelListener)
            .show(fragment.requireActivity().supportFragmentManager)
    }

    /**
     * Opens the "USAGE" module; without a host nothing happens.
     */
    override fun onRefreshRequested() {
        fragment.getCommCallback()?.openModule("USAGE", null)
    }
}
