/*
 * Shows planned or current outages as clustered pins on a map, with a legend bottom sheet and
 * buttons that open web pages. onCreateView binds four required views or throws. onViewCreated
 * restores the tab and both outage lists from a JSON argument, hooks up the host activity's bottom
 * sheet and wires the buttons. setupMap calls showTab, which clears the map, rebuilds the legend,
 * adds the selected tab's pins, shows a notice for an empty list and reclusters. Taps on a pin, or
 * on an outage picked from a cluster dialog, go to openOutageDetail.
 */
package com.pelnelio.scm.module.outage.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.click.BaseMapFragment
import app.click.ToolbarData
import app.mediapicker.InputRowBinding
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.hasText
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import outage.legend.LegendItem
import legend.LegendListener
import outage.legend.OutageLegendListAdapterDelegate
import outage.legend.OutageLegendViews
import markers.ClusterAlgorithm
import app.model4.Outage
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import app.outage.OutageFragment.Companion.OutageTabs.PLANNED
import app.outage.OutageFragment
import com.google.gson.Gson
import com.pelnelio.sdgeemr.R

class OutageMapFragment : BaseMapFragment<Outage>(), com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<Outage>,
    com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<Outage> {
    /**
     * Stays null when the host activity has no llOutageLegendBottomSheet view; the information
     * icon then does nothing.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Created only when both the bottom sheet and a context exist; while it is null, showTab
     * builds no legend.
     */
    private var legendPresenter: OutageLegendViews? = null
    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view is created.
     */
    private lateinit var binding: InputRowBinding
    /**
     * Restored in onViewCreated and overwritten on every showTab call.
     */
    private var selectedTab: OutageFragment.Companion.OutageTabs = PLANNED
    /**
     * A null list means no data, so showTab adds no pins and shows no notice for it; an empty list
     * can trigger the notice.
     */
    var plannedOutages: ArrayList<Outage>? = null
    var currentOutages: ArrayList<Outage>? = null
    /**
     * One instance, handed out by createClusterAlgorithm, so every pin follows
     * MarkerIconProvider's type rules.
     */
    private val markerIconProvider: ClusterAlgorithm<Outage> = MarkerIconProvider()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.outage_map_fragment, container, false)
        // Holds the ID being looked up at each step, so the exception below names the first view
        // that was not found.
        var missingId = R.id.btnReportOutage
        val btnReportOutage: SCMButton? = views.ViewFinder.findChildViewById(view, missingId)
        if (btnReportOutage != null) {
            missingId = R.id.iconCurrentLocation
            val iconCurrentLocation: IconTextView? = views.ViewFinder.findChildViewById(view, missingId)
            if (iconCurrentLocation != null) {
                missingId = R.id.iconInformation
                val iconInformation: IconTextView? = views.ViewFinder.findChildViewById(view, missingId)
                if (iconInformation != null) {
                    missingId = R.id.iconQuestionMark
                    val iconQuestionMark: IconTextView? = views.ViewFinder.findChildViewById(view, missingId)
                    if (iconQuestionMark != null) {
                        // Assumes the layout root is a CoordinatorLayout; any other root throws
                        // ClassCastException.
                        val root = view as CoordinatorLayout
                        binding = InputRowBinding(
                            root,
                            btnReportOutage,
                            iconCurrentLocation,
                            iconInformation,
                            iconQuestionMark
                        )
                        return root
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        var savedOutageState: SavedOutageState? = null
        bundle?.let {
            // When the string fails hasText, savedOutageState stays null and the defaults below
            // apply.
            if (it.getString("OUTAGE_DATA_KEY_MAP").hasText()) {
                // Gson builds the object through its no-argument constructor, so fields missing
                // from the JSON keep their initial values, such as PLANNED for the tab.
                savedOutageState =
                    Gson().fromJson(it.getString("OUTAGE_DATA_KEY_MAP"), SavedOutageState::class.java)
            }
        }
        // The Elvis operator covers both a missing argument and a tab stored as JSON null.
        selectedTab = savedOutageState?.selectedTab ?: PLANNED
        plannedOutages = savedOutageState?.plannedOutages
        currentOutages = savedOutageState?.currentOutages
        // The sheet is looked up in the host activity's layout, not in this fragment's view.
        activity?.findViewById<View>(R.id.llOutageLegendBottomSheet)?.let { bottomSheet ->
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            context?.let { ctx ->
                legendPresenter = OutageLegendViews(ctx, bottomSheet, bottomSheetBehavior!!)
            }
        }
        addMapFragment()
        initLocationProvider()

        binding.iconQuestionMark.setOnClickListener { openPlanAndPrepare() }
        binding.iconCurrentLocation.setOnClickListener { requestLocationSettings() }
        binding.btnReportOutage.setOnClickListener { openWebView() }
        // Passes the behaviour as it is when clicked, so a null behaviour leaves the sheet
        // untouched.
        binding.iconInformation.setOnClickListener { showLegendBottomSheet(bottomSheetBehavior) }

    }

    /** Opens the map legend: the bottom sheet of the host layout, when there is one. */
    fun showLegendBottomSheet(behavior: BottomSheetBehavior<View>?) {
        // The safe call makes this a no-op when no behaviour exists.
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun openWebView() {
        // Launches the generic web module, titled from a string resource, with the report-outage
        // path appended to SessionUtils.baseUrl.
        ModuleRouter.launchModule(
            requireContext(), "WEB_VIEW", ModuleRouter.getWebViewBundle(
                SessionUtils.Helpers.getStringRes(
                    R.string.outage_icon_report_outage
                ), SessionUtils.baseUrl.plus("Entry/OutageLandingPage?isappFlag=yes")
            )
        )
    }

    private fun openPlanAndPrepare() {
        // Unlike openWebView, this builds the bundle by hand with the keys webViewUrl and
        // webViewTitle.
        ModuleRouter.launchModule(
            requireContext(), "OUTAGE_WEB_VIEW", Bundle().apply {
                putString(
                    "webViewUrl",
                    SessionUtils.baseUrl + PlanAndPreparedFragment.DEFAULT_URL_PLAN_PREP
                )
                putString("webViewTitle", SessionUtils.Helpers.getStringRes(R.string.ML_PP_HEADER_TEXT))
            })
    }

    override fun onClusterItemClick(item: Outage): Boolean {
        openOutageDetail(item)
        // Returning true marks the tap as handled, so the cluster manager skips its default
        // handling of the marker.
        return true
    }

    override fun onClustersChanged() {

    }

    override fun onClusterClick(cluster: com.google.maps.android.clustering.Cluster<Outage>): Boolean {
        // The callback opens the detail screen for whichever outage the dialog passes back.
        requireContext().showOutagesDialog(cluster)
        { openOutageDetail(it) }
        return true
    }

    override fun buildHeader(): ToolbarData? = null
    /**
     * Returns the same provider on every call rather than building a new one.
     */
    override fun createClusterAlgorithm() = markerIconProvider
    override fun onClustersCleared() {
    }

    override fun setupMap() {
        // Draws whichever tab onViewCreated restored, PLANNED by default.
        showTab(selectedTab)
    }

    /**
     * A null or empty list adds nothing and leaves the camera where it is.
     */
    fun showOutagesOnMap(pinPointObjectArrayList: ArrayList<Outage>?) {
        pinPointObjectArrayList?.let {
            if (it.isNotEmpty()) {
                val boundsBuilder = LatLngBounds.Builder()
                for (i in it.indices) {
                    boundsBuilder.include(it[i].latLng)
                    // Items only become visible markers once the cluster manager reclusters, which
                    // showTab does at its end.
                    addClusterItem(it[i])
                }
                // The camera always centres on the service area at a fixed zoom.
                moveCamera(googleMap, LatLng(32.98332409183747, -117.08404541015625), 8.2f, false)
            }
        }
    }


    /**
     * Order matters: clearing first removes the previous tab's pins, and clusterManager.cluster()
     * at the end renders the pins added in between.
     */
    fun showTab(selectedTab: OutageFragment.Companion.OutageTabs) {
        this.selectedTab = selectedTab
        clearClusters()
        refreshRenderer()
        legendPresenter?.let { presenter ->
            val legends = arrayListOf<DelegateItem>()
            with(SessionUtils.Helpers) {
                when (selectedTab) {
                    OutageFragment.Companion.OutageTabs.PLANNED -> {
                        presenter.titleView?.text = getStringRes(R.string.ML_PLANNED_OUTAGE_TYPE)
                        // Each entry pairs a colour, a title, a description, a typeItem and the
                        // drawable the pins use for that case; typeItem 1 marks a single-pin entry
                        // here.
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#ee7c20",
                                    getStringRes(R.string.ML_ACTIVE),
                                    getStringRes(R.string.ML_CURRENT_MAINTENANCE_UPGRADE),
                                    typeItem = 1,
                                    R.drawable.new_green_pin
                                )
                            )
                        )
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#1B457E",
                                    getStringRes(R.string.ML_FUTURE),
                                    getStringRes(R.string.ML_UPCOMING_MAINTENANCE_UPGRADE),
                                    typeItem = 1,
                                    R.drawable.new_blue_pin
                                )
                            )
                        )
                        // The multiple-outage entry uses typeItem 3 and the blue pin drawable, the
                        // same drawable as the future entry above.
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#666366",
                                    getStringRes(R.string.ML_MULTIPLE_PLANNED_OUTAGE),
                                    getStringRes(R.string.ML_THERE_ARE_MULTIPLE_PLANNED),
                                    typeItem = 3,
                                    R.drawable.new_blue_pin,
                                )
                            )
                        )
                    }
                    OutageFragment.Companion.OutageTabs.CURRENT -> {
                        presenter.titleView?.text =
                            getStringRes(R.string.ML_UN_PLANNED_OUTAGE_TYPE)
                        // Matches MarkerIconProvider: psps_pin for "OUT" outages whose description
                        // carries a shutoff notice, new_red_pin for other "OUT" outages.
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#ee7c20",
                                    getStringRes(R.string.ML_PSPF),
                                    getStringRes(R.string.ML_PSPF_DUE),
                                    typeItem = 1,
                                    R.drawable.psps_pin
                                )
                            )
                        )
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#1B457E",
                                    getStringRes(R.string.ML_UNPLANNED),
                                    getStringRes(R.string.ML_CURRENT_OUTAGE_SDGE),
                                    typeItem = 1,
                                    R.drawable.new_red_pin
                                )
                            )
                        )
                        legends.add(
                            OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(
                                LegendItem(
                                    "#666366", getStringRes(R.string.ML_MULTIPLE_UNPLANNED_OUTAGE),
                                    getStringRes(R.string.ML_THERE_ARE_MULTIPLE_UN_PLANNED),
                                    typeItem = 3,
                                    R.drawable.new_blue_pin,
                                )
                            )
                        )
                    }
                    else -> Unit
                }
            }

            // The disclaimer is the same for every tab and is always added last, with typeItem 2.
            val disclaimerData = SessionUtils.Helpers
                .run {
                    LegendItem(
                        "#1B457E",
                        getStringRes(R.string.ML_SDGE_DISCLAIMER),
                        getStringRes(R.string.ML_OUTAGE_DISCLAIMER),
                        typeItem = 2,
                        R.drawable.new_green_pin
                    )
                }
            //Disclaimer

            legends.add(OutageLegendListAdapterDelegate.MyAdapterDelegateModule.ModuleData(disclaimerData))

            presenter.recyclerView?.let {
                // A new adapter replaces any previous one, so switching tabs fully replaces the
                // legend list.
                it.adapter = DelegateAdapter(
                    legends,
                    ViewTypeRegistry<DelegateItem>().apply {
                        // Only view type 1 is registered, with a delegate whose LegendListener
                        // wraps the presenter.
                        register(
                            1,
                            OutageLegendListAdapterDelegate(LegendListener(presenter))
                        )
                    }
                )
            }
        }

        if (selectedTab == OutageFragment.Companion.OutageTabs.PLANNED) {
            // Pins are added only while locationEnabled is true; otherwise the map stays cleared
            // for this tab.
            if (locationEnabled) {
                plannedOutages?.let { planned -> showOutagesOnMap(planned) }
            }
        } else if (selectedTab == OutageFragment.Companion.OutageTabs.CURRENT) {
            if (locationEnabled) {
                currentOutages?.let { current -> showOutagesOnMap(current) }
            }
        }

        // The notice appears only when the tab's list is non-null, empty and location is enabled.
        // For example, an empty plannedOutages shows ML_NO_PLANNED_OUTAGE, while a null one shows
        // nothing.
        if (selectedTab == PLANNED) {
            plannedOutages?.run {
                if (locationEnabled && isEmpty()) {
                    activity?.let { hostActivity ->
                        ScmAlertDialog.showDialog(
                            message = getLocalizedString(R.string.ML_NO_PLANNED_OUTAGE),
                            activity = hostActivity,
                            title = getLocalizedString(R.string.ML_NOTICE)
                        )
                    }
                }
            }
        } else if (selectedTab == OutageFragment.Companion.OutageTabs.CURRENT) {
            currentOutages?.run {
                if (locationEnabled && isEmpty()) {
                    activity?.let { hostActivity ->
                        ScmAlertDialog.showDialog(
                            message = getLocalizedString(R.string.ML_NO_UNPLANNED_OUTAGE),
                            activity = hostActivity,
                            title = getLocalizedString(R.string.ML_NOTICE)
                        )
                    }
                }
            }
        }
        // Reclusters the items added above; nothing happens while clusterManager is null.
        clusterManager?.cluster()
    }

    /**
     * Wraps one outage in a list and passes its position, the list and IS_FOR_CLUSTER_DETAIL_KEY =
     * false to the detail module. A null outage or a missing context launches nothing, yet the
     * method still returns true.
     */
    fun openOutageDetail(outage: Outage?): Boolean {
        outage?.let {
            val list = ArrayList<Outage>()
            list.add(outage)
            context?.let {
                ModuleRouter.launchModule(
                    it,
                    "OUTAGE_DETAIL",
                    Bundle().apply {
                        putParcelable("ICON_POSITION_KEY", outage.latLng)
                        putSerializable("OUTAGE_LIST_KEY", list)
                        putBoolean("IS_FOR_CLUSTER_DETAIL_KEY", false)
                    }
                )
            }
        }
        return true
    }

    /**
     * The shape Gson reads from the OUTAGE_DATA_KEY_MAP argument in onViewCreated.
     */
    class SavedOutageState {
        var selectedTab: OutageFragment.Companion.OutageTabs? = PLANNED
        var plannedOutages: ArrayList<Outage>? = null
        var currentOutages: ArrayList<Outage>? = null
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
