/*
 * Lists planned or current outages for one tab. onViewCreated decodes an
 * OutageMapFragment.SavedOutageState from the "OUTAGE_DATA_KEY_LIST" argument with Gson, keeps its
 * two lists and the selected tab, and wires the report button and the list. It then calls
 * selectTab. selectTab picks the list for a tab, and renderOutages swaps in a new adapter with one
 * row per outage. Row clicks go through OutageItemClickListener to the detail screen. selectTab is
 * public, but it needs the binding set in onCreateView.
 */
package com.pelnelio.scm.module.outage.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect
import app.click.BaseFragment2
import app.click.ToolbarData
import text.StringUtils
import views.ViewFinder
import app.ui.actions.ViewClickListener
import listbinding.OutageListBinding
import com.google.gson.Gson
import com.pelnelio.scm.application.widget.SCMButton
import app.outage.OutageFragment.Companion.OutageTabs
import com.pelnelio.sdgeemr.R
import outage.adapter.OutageListAdapterDelegate
import view.decoration.DividerDecoration
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.model4.Outage

class OutageListFragment : BaseFragment2() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var plannedOutages: ArrayList<Outage>? = null
    var currentOutages: ArrayList<Outage>? = null
    var selectedTab: OutageTabs = OutageTabs.PLANNED

    lateinit var binding: OutageListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.outage_list_fragment, container, false)

        // Both required views fail fast with their resource name, so the lateinit binding never
        // holds a missing view.
        val btnReportOutage =
            ViewFinder.findChildViewById(view, R.id.btnReportOutage) as SCMButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(
                        R.id.btnReportOutage
                    )
                )
        val rcvOutageList =
            ViewFinder.findChildViewById(view, R.id.rcvOutageList) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(
                        R.id.rcvOutageList
                    )
                )
        binding = OutageListBinding(view as RelativeLayout, btnReportOutage, rcvOutageList)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // A missing or empty string, or a parse exception, leaves state null, which selects
        // PLANNED with both lists null.
        var stateStr = arguments?.getString("OUTAGE_DATA_KEY_LIST")
        val state: OutageMapFragment.SavedOutageState? = if (StringUtils.isNotEmpty(stateStr)) {
            try {
                if (!StringUtils.isEmpty(stateStr)) {
                    Gson().fromJson(stateStr, OutageMapFragment.SavedOutageState::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        selectedTab = state?.selectedTab ?: OutageTabs.PLANNED
        plannedOutages = state?.plannedOutages
        currentOutages = state?.currentOutages
        // Report button clicks are delivered through ViewClickListener with this fragment and the
        // code 12.
        binding.button.setOnClickListener(
            ViewClickListener(
                this,
                12
            )
        )
        (binding.recycler as RecyclerView).setHasFixedSize(true)
        val layoutManager =
            LinearLayoutManager(context)
        (binding.recycler as RecyclerView).layoutManager = layoutManager
        (binding.recycler as RecyclerView).fixOverScrollEffect()
        (binding.recycler as RecyclerView?)?.let {
            val context: Context = it.context
            it.addItemDecoration(DividerDecoration(context))
        }
        // Renders the restored tab at once. A tab whose list is null leaves the RecyclerView
        // without an adapter.
        selectTab(selectedTab)
    }

    override fun buildHeader(): ToolbarData? {
        return null
    }

    fun selectTab(selectedTab: OutageTabs) {
        // The tab is stored before the lookup, so a value other than PLANNED or CURRENT is
        // remembered but returns without rendering.
        this.selectedTab = selectedTab
        var selectedOutages: ArrayList<Outage>? = when (selectedTab) {
            OutageTabs.PLANNED -> plannedOutages
            OutageTabs.CURRENT -> currentOutages
            else -> return
        }
        renderOutages(selectedOutages)
    }

    fun renderOutages(selectedOutages: ArrayList<Outage>?) {
        // Null keeps any existing adapter instead of clearing it, while an empty list installs an
        // adapter with no rows.
        if (selectedOutages == null) {
            return
        }
        var items = ArrayList<DelegateItem>()
        for (i in selectedOutages.indices) {
            val currentOutage: Outage = selectedOutages[i]
            val moduleData = OutageListAdapterDelegate.OutageListModule.ModuleData(currentOutage)
            items.add(moduleData)
        }
        // A new registry, click listener and adapter are built on every render. For example,
        // switching from 3 planned outages to 2 current ones replaces a 3-row adapter with a 2-row
        // one.
        val adapterDelegate =
            ViewTypeRegistry<DelegateItem>()
        val itemClickListener = OutageItemClickListener(this)
        adapterDelegate.register(
            1,
            OutageListAdapterDelegate(itemClickListener)
        )
        (binding.recycler as RecyclerView).adapter = DelegateAdapter(items, adapterDelegate)
    }

    /**
     * Loading state changes have no effect on this list.
     */
    override fun onLoadingShown() {

    }

    override fun onLoadingHidden() {

    }
}
