/*
 * Shows a fixed list of six efficiency sections in a RecyclerView. onCreateView inflates the
 * layout and stores its root and list in binding, which onViewCreated then reads. onViewCreated
 * sets up the list, turns each key into a SectionItem with a fixed status subtitle, wraps each one
 * as a DelegateItem and hands them to a DelegateAdapter whose registry holds a single
 * SectionDelegate. buildHeader supplies the centred toolbar title.
 */
package app.paperless

import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ToolbarData
import com.pelnelio.sdgeemr.R
import view.decoration.DividerDecoration
import efficiency.EfficiencyItemAdapterDelegate as SectionDelegate
import holders.SectionBinding
import links.MenuItem
import app.model3.ListItem as SectionItem
import app.util2.ModuleResources
import app.util2.SessionUtils

class EfficiencyFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it; reading it earlier
     * throws because it is lateinit.
     */
    lateinit var binding: SectionBinding

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.efficiency_fragment, container, false)
        // If the rcvEfficiency view is missing, the code throws at once with the resource name in
        // the message, so recyclerView is never null below.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rcvEfficiency)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.rcvEfficiency)
            )
        // The layout root must be a RelativeLayout, or this cast throws.
        val root = view as RelativeLayout
        binding = SectionBinding(root, recyclerView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fixed size lets the list skip re-measuring itself when its rows change, and
        // LinearLayoutManager stacks the rows vertically by default.
        binding.recyclerView?.setHasFixedSize(true)
        binding.recyclerView?.layoutManager = LinearLayoutManager(context)
        // Over-scroll is turned off before the divider decoration is added.
        binding.recyclerView?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
        binding.recyclerView?.let {
            // Adds a DividerDecoration with default thickness and orientation that also draws
            // after the last row.
            it.addItemDecoration(
                DividerDecoration(
                    it.context,
                    includeLast = true
                )
            )
        }

        val mr = ModuleResources

        val list = mutableListOf(
            MenuItem("BILLING_PAPERLESS"),
            MenuItem("BILLING_AUTO_PAY"),
            MenuItem("REBATE_PROGRAMS"),
            MenuItem("DEMAND_RESPONSE"),
            MenuItem("SAVING_TIPS"),
            MenuItem("EDUCATION_TIPS")
        )

        val itemList = ArrayList<SectionItem>()
        for (item in list) {
            // Each key gets a fixed status line. For example, BILLING_AUTO_PAY reads "Enrolled"
            // while the other enrolment keys read "Not Enrolled", and any key not listed here gets
            // an empty subtitle.
            val subtitle = when (item.key) {
                "BILLING_PAPERLESS" -> "Not Enrolled"
                "BILLING_AUTO_PAY" -> "Enrolled"
                "REBATE_PROGRAMS" -> "Not Enrolled"
                "DEMAND_RESPONSE" -> "Not Enrolled"
                "SAVING_TIPS" -> "Not Enrolled"
                "EDUCATION_TIPS" -> "General tips helping you save more"
                else -> ""
            }
            itemList.add(SectionItem(item.key, item.label, subtitle))
        }
        // An empty list leaves the RecyclerView with no adapter at all.
        if (itemList.isNotEmpty()) {
            val delegateItem = ArrayList<DelegateItem>()
            for (i in itemList) {
                // Wrapping each item in ModuleData gives it the DelegateItem type that
                // DelegateAdapter takes.
                delegateItem.add(SectionDelegate.MyAdapterDelegateModule.ModuleData(i))
            }
            binding.recyclerView?.let { recyclerView ->
                val registry = ViewTypeRegistry<DelegateItem>()
                val itemActionHandler = ItemActionHandler(this)
                // Only one delegate is registered, under key 1. It gets an ItemActionHandler built
                // around this fragment.
                registry.register(1, SectionDelegate(itemActionHandler))
                recyclerView.setAdapter(DelegateAdapter(delegateItem, registry))
            }
        }
    }

    override fun buildHeader(): ToolbarData? {
        return buildCenterToolbar(
            SessionUtils.getStringRes(R.string.ML_DASHBOARD_Anchor_Efficiency)
        )
    }

    /**
     * There is nothing to refresh here, because the rows are built once in onViewCreated.
     */
    override fun onHidden() {}

    override fun initViewModel() {}
}
