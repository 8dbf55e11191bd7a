/*
 * Keeps one child fragment in outageChildContainer at a time and sends tab changes to whichever
 * child is current. showView snapshots the selected tab and whatever outageData holds into a JSON
 * argument for a fresh child. Tab clicks go through switchToTab, and the toolbar toggle goes
 * through showView, which then refreshes the header. initViewModel must assign the lateinit view
 * model before observeViewModel or onViewCreated runs; otherwise the first access throws
 * UninitializedPropertyAccessException.
 */
package app.outage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.RightIconItem
import app.click.ToolbarData
import app.greenbutton.download.FragmentObserver
import app.model4.OutageData
import app.observers.OutageDataObserver
import app.util2.ModuleResources
import app.util2.SessionUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pelnelio.scm.module.outage.view.OutageListFragment
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import com.pelnelio.sdgeemr.R
import outage.OutageViewModel

/**
 * The outage screen (module OUTAGE): planned and current outages in two tabs, shown on a map
 * (OutageMapFragment) or as a list (OutageListFragment), switched by the toolbar icon. The outage
 * data is loaded on opening and on retry; FragmentObserver 1 hands it to the shown child and
 * OutageDataObserver 2 reports failures.
 */
class OutageFragment : BaseFragment2() {

    /**
     * defaultIndex is shared by every instance and read only in selectedTab's initializer, so a
     * change affects only fragments created afterwards.
     */
    companion object {
        /** The tab shown first: 0 planned, 1 current. */
        var defaultIndex = 0

        /**
         * The ordinals matter: PLANNED (0) and CURRENT (1) equal the positions of the tabs added
         * in onViewCreated, and getTabAt(selectedTab.ordinal) relies on that, so reordering breaks
         * the initial selection.
         */
        enum class OutageTabs { PLANNED, CURRENT }

        enum class OutageViewType { MAP_VIEW, LIST_VIEW }
    }

    lateinit var outageViewModel: OutageViewModel
    /**
     * Stays null unless set from outside this class; while it is null, showView hands the child
     * null lists.
     */
    var outageData: OutageData? = null
    var viewType: OutageViewType = OutageViewType.MAP_VIEW
    /**
     * Any defaultIndex other than 1, including values out of range, starts on PLANNED.
     */
    var selectedTab: OutageTabs = if (defaultIndex == 1) OutageTabs.CURRENT else OutageTabs.PLANNED
    /**
     * At most one of these two is non-null, because showView sets the one it creates and clears
     * the other, so switchToTab reaches only the displayed child.
     */
    var mapFragment: OutageMapFragment? = null
    var listFragment: OutageListFragment? = null

    override fun initViewModel() {
        outageViewModel = ViewModelProvider(this)[OutageViewModel::class.java]
    }

    override fun observeViewModel() {
        // Both observers take the fragment itself as lifecycle owner, so they stay registered
        // until the fragment is destroyed, not just its view.
        outageViewModel.outageDataLiveData.observe(this, FragmentObserver<OutageData>(this, 1))
        outageViewModel.messages.observe(this, OutageDataObserver(this, 2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.outage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.outageTabs)
        tabs.addTab(tabs.newTab().setText(getLocalizedString(R.string.ML_PLANNED_OUTAGE_TYPE)))
        tabs.addTab(tabs.newTab().setText(getLocalizedString(R.string.ML_UN_PLANNED_OUTAGE_TYPE)))
        // The starting tab is selected before the listener is added, so it does not trigger
        // switchToTab; the child learns the tab from showView's arguments instead.
        tabs.getTabAt(selectedTab.ordinal)?.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every position other than 1 maps to PLANNED.
                switchToTab(if (tab.position == 1) OutageTabs.CURRENT else OutageTabs.PLANNED)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // showView runs before loadOutages, so the first child starts from outageData as it
        // stands, which is null on a new fragment unless it was set earlier.
        showView(viewType)
        loadOutages()
    }

    /** Requests the outage list; the answer arrives through outageDataLiveData. */
    fun loadOutages() {
        showProgress()
        // Runs on every view creation, so coming back to the screen fetches the outages again.
        outageViewModel.repository.get("https://outage-api.example/api/Outage/GetOutageData", "GET_OUTAGE_DATA_TAG")
    }

    /** Shows tab's outages in the shown child. */
    fun switchToTab(tab: OutageTabs) {
        // The tab is stored even when no child exists, so the next showView passes it on.
        selectedTab = tab
        when (viewType) {
            OutageViewType.MAP_VIEW -> mapFragment?.showTab(tab)
            OutageViewType.LIST_VIEW -> listFragment?.selectTab(tab)
        }
    }

    /**
     * Replaces the child with the map or the list, handing it the selected tab and the outages
     * loaded so far.
     */
    fun showView(type: OutageViewType) {
        viewType = type
        // This is a snapshot: the child gets a JSON copy, so later changes to outageData do not
        // reach it, and with no data both lists are null.
        val state = OutageMapFragment.SavedOutageState().apply {
            selectedTab = this@OutageFragment.selectedTab
            plannedOutages = outageData?.plannedOutages
            currentOutages = outageData?.outages
        }
        val json = Gson().toJson(state)
        val child = if (type == OutageViewType.MAP_VIEW) {
            listFragment = null
            OutageMapFragment().apply {
                // The map and the list read different argument keys, so each key must go with its
                // child type.
                arguments = Bundle().apply { putString("OUTAGE_DATA_KEY_MAP", json) }
                mapFragment = this
            }
        } else {
            mapFragment = null
            OutageListFragment().apply {
                arguments = Bundle().apply { putString("OUTAGE_DATA_KEY_LIST", json) }
                listFragment = this
            }
        }
        // commit() is asynchronous, so the child is attached later even though mapFragment or
        // listFragment already points to it. The header is then refreshed because buildHeader
        // picks the toggle from viewType.
        childFragmentManager.beginTransaction().replace(R.id.outageChildContainer, child).commit()
        refreshHeader()
    }

    override fun buildHeader(): ToolbarData {
        // Example: on the map, toList is true, so the icon is the bullet list and a tap calls
        // showView(LIST_VIEW); on the list it is the reverse.
        val toList = viewType == OutageViewType.MAP_VIEW
        val toggle = RightIconItem(
            SessionUtils.getStringResource(if (toList) R.string.scm_icon_bullet_list else R.string.scm_icon_map_view),
            View.OnClickListener {
                // The listener keeps toList as it was when the header was built, which is why
                // showView refreshes the header after every switch.
                showView(if (toList) OutageViewType.LIST_VIEW else OutageViewType.MAP_VIEW)
            },
            1,
            getLocalizedString(if (toList) R.string.outage_view_as_list else R.string.outage_view_on_map),
            SessionUtils.getIntegerRes(R.integer.int_20)
        )
        return buildPageToolbar(ModuleResources.getModuleTitle("OUTAGE"), arrayListOf(toggle))
    }
}
