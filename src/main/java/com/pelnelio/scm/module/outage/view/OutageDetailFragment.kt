/*
 * Shows one outage's details as a map above a list of labelled rows. Callers build its arguments
 * with createArguments. onViewCreated reads the icon position, cluster flag and outage list back,
 * starts the map with an OutageMapCallback bound to this fragment, and fills the RecyclerView from
 * the first outage in the list. buildHeader titles the toolbar from that same outage. onCreateView
 * must set binding before onViewCreated reads binding.recycler.
 */
package com.pelnelio.scm.module.outage.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect
import app.click.BaseFragment2
import app.click.ToolbarData
import com.google.android.gms.maps.CameraUpdateFactory
import detailbinding.OutageDataObserver
import outage2.OutageUtils
import app.gms.MapFragmentInitializer
import com.google.android.gms.maps.GoogleMap
import app.outage.OutageMapCallback
import rows.DetailRowData
import app.util2.DateUtils
import app.util2.SessionUtils
import text.StringUtils
import views.ViewFinder
import com.google.android.gms.maps.model.LatLng
import com.pelnelio.sdgeemr.R
import outage.adapter.OutageDetailListAdapterDelegate
import view.decoration.DividerDecoration
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.model4.Outage

class OutageDetailFragment : BaseFragment2() {
    companion object {

        /**
         * Packs the three values under the companion keys that onViewCreated reads back. The list
         * goes in as a Serializable, so passing null later yields a null outageList.
         * OutageItemClickListener, for example, passes a one-element list and false.
         */
        fun createArguments(
            iconPosition: LatLng?,
            outageList: ArrayList<Outage>?,
            isForClusterDetail: Boolean = false
        ): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ICON_POSITION_KEY, iconPosition)
            bundle.putSerializable(OUTAGE_LIST_KEY, outageList)
            bundle.putBoolean(IS_FOR_CLUSTER_DETAIL_KEY, isForClusterDetail)
            return bundle
        }

        const val ICON_POSITION_KEY = "ICON_POSITION_KEY"
        const val OUTAGE_LIST_KEY = "OUTAGE_LIST_KEY"
        const val IS_FOR_CLUSTER_DETAIL_KEY = "IS_FOR_CLUSTER_DETAIL_KEY"
    }

    lateinit var binding: OutageDataObserver
    var iconPosition: LatLng? = null
    var isForClusterDetail = false
    var outageList: ArrayList<Outage>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.outage_detail_fragment, container, false)
        // Fails at once with the resource name if the layout lacks the list view, instead of
        // building a binding around a null view.
        val rcvOutageDetailList =
            ViewFinder.findChildViewById(view, R.id.rcvOutageDetailList) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rcvOutageDetailList))
        binding = OutageDataObserver(view as CoordinatorLayout, rcvOutageDetailList)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // read the icon position, cluster flag and outage list from arguments
        iconPosition = arguments?.getParcelable(ICON_POSITION_KEY)
        // getBoolean returns false for a missing key, and the elvis operator covers missing
        // arguments.
        isForClusterDetail = arguments?.getBoolean(IS_FOR_CLUSTER_DETAIL_KEY) ?: false
        // The type check guards the unchecked cast: any other stored value, or none, leaves
        // outageList null. Element types are not checked.
        outageList = if (arguments?.getSerializable(OUTAGE_LIST_KEY) is ArrayList<*>)
            arguments!!.getSerializable(OUTAGE_LIST_KEY) as ArrayList<Outage>?
        else null
        // init the map
        activity?.let {
            // Runs only while attached to an activity. The callback receives this fragment.
            MapFragmentInitializer.initMap(it, childFragmentManager, R.id.map, OutageMapCallback(this))
        }

        // init list
        (binding.recycler as RecyclerView?)?.setHasFixedSize(true)
        val layoutManager =
            LinearLayoutManager(context)
        (binding.recycler as RecyclerView?)?.layoutManager = layoutManager
        (binding.recycler as RecyclerView?)?.let { it.fixOverScrollEffect() }
        (binding.recycler as RecyclerView?)?.let {
            val context: Context = it.context
            it.addItemDecoration(DividerDecoration(context))
        }
        // Rows are added in a fixed order, each pairing an icon string, a localized label and a
        // value. A null outage or field falls back to "" for text and to "0" for customers
        // affected and circuit.
        val items = ArrayList<DelegateItem>()
        val outage = getSelectedOutage()
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_business),
                    getLocalizedString(R.string.ML_COMMUNITY_AFFECTED),
                    outage?.communityAffected ?: ""
                )
            )
        )
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_personpin),
                    getLocalizedString(R.string.ML_NUMBER_OF_CUSTOMER_AFFECTED),
                    outage?.customersAffected ?: "0"
                )
            )
        )
        // The timestamp is parsed with "yyyy-MM-dd'T'HH:mm:ssz" and formatted with "h:mm a '%s'
        // MMM d, yyyy". A null result from DateUtils shows as an empty string.
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_eventbusy),
                    getLocalizedString(R.string.ML_OUTAGE_START),
                    DateUtils.convertDateFormat(outage?.outageStart ?: "", "yyyy-MM-dd'T'HH:mm:ssz", "h:mm a '%s' MMM d, yyyy", true, "on") ?: ""
                )
            )
        )
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_eventavailable),
                    getLocalizedString(R.string.ML_ESTIMATED_RESTORATION),
                    DateUtils.convertDateFormat(outage?.estimatedRestoration ?: "", "yyyy-MM-dd'T'HH:mm:ssz", "h:mm a '%s' MMM d, yyyy", true, "on") ?: ""
                )
            )
        )
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_warning),
                    getLocalizedString(R.string.ML_CAUSE),
                    outage?.cause ?: ""
                )
            )
        )
        items.add(
            OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                DetailRowData(
                    SessionUtils.getStringResource(R.string.sdge_icon_circuit),
                    getLocalizedString(R.string.ML_CIRCUIT),
                    outage?.circuit ?: "0"
                )
            )
        )
        // The null check lets the else branch read outage.planNumber directly. The row is added
        // only for a non-empty plan number.
        var planNumber = if (outage?.planNumber == null) {
            false
        } else {
            !StringUtils.isEmpty(outage.planNumber)
        }
        if (planNumber) {
            items.add(
                OutageDetailListAdapterDelegate.DetailModule.ModuleData(
                    DetailRowData(
                        SessionUtils.getStringResource(R.string.sdge_icon_info_outlined),
                        getLocalizedString(R.string.ML_PLAN_NUMBER),
                        outage?.planNumber ?: "0"
                    )
                )
            )
        }

        // Every row is a ModuleData item, so the single delegate registered under view type 1
        // renders them all.
        val typeRegistry =
            ViewTypeRegistry<DelegateItem>()
        typeRegistry.register(
            1,
            OutageDetailListAdapterDelegate()
        )
        val adapter = DelegateAdapter(items, typeRegistry)
        (binding.recycler as RecyclerView?)?.adapter = adapter

    }

    /**
     * Centres the map on iconPosition at the given zoom, animating when asked and jumping
     * otherwise. A null map makes the call do nothing.
     */
    fun moveCamera(
        map: GoogleMap?,
        iconPosition: LatLng,
        zoom: Float,
        animate: Boolean
    ) {
        if (animate) map?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                iconPosition,
                zoom
            )
        ) else
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    iconPosition,
                    zoom
                )
            )
    }

    /**
     * Only the first outage is ever shown. A null or empty list yields null, and every row then
     * shows its fallback text.
     */
    fun getSelectedOutage(): Outage? {
        if ((outageList?.size ?: 0) > 0) {
            return outageList!![0]
        }
        return null
    }


    /**
     * The title is the outage label from OutageUtils when an outage is selected, and otherwise the
     * planned/active outage string.
     */
    override fun buildHeader(): ToolbarData? {
        return buildCenterToolbar(if (getSelectedOutage() != null) OutageUtils.getOutageLabel(getSelectedOutage()!!) else SessionUtils
            .getStringRes(
                R.string.ML_PLANNED_ACTIVE_OUTAGE
            )
        )
    }

    /**
     * Loading state changes have no effect on this screen.
     */
    override fun onLoadingShown() {

    }

    override fun onLoadingHidden() {

    }
}
