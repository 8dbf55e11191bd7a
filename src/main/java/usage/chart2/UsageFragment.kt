/*
 * Hosts the usage screen. The screen has a tab strip of modules whose MenuItem tags carry each
 * module key, a selected-meter row, and a container that receives the chosen module's child
 * fragment. onCreateView must run first, because it sets the binding that every other method
 * reads. onViewCreated seeds a meter list if none is set, builds the tabs and opens the default
 * module. Tab selections and outside callers both go through openModule, which selects the
 * matching tab with its listener detached and adds the fragment, or passes unmatched keys to
 * ModuleRouter.
 */
package usage.chart2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.DeviceEvents
import app.util2.SessionUtils.Helpers as FragmentHelper
import app.util2.ModuleRouter
import app.util2.hide
import app.util2.show
import app.util2.styleTabLayout
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.GlobalAccess
import app.selection.ListItem
import app.selection.TextOptionItem
import links.MenuItem
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import java.util.ArrayList

class UsageFragment : BaseFragment2(), ModuleHost {

    companion object {
        /**
         * View types returned by UsageHistoryAdapter; DEFAULT_TAB_INDEX picks the module opened
         * when the tabs are built.
         */
        const val ITEM_HEADER_VIEW = 1
        const val ITEM_CELL_VIEW = 2
        const val DEFAULT_TAB_INDEX = 0

    }


    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding : DeviceEvents
    /**
     * Replaced by MeterItemSelectionListener, which also rewrites the txtSelectedMeter label.
     */
    var selectedMeter : TextOptionItem? = null
    var meters : ArrayList<ListItem>? = null

    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Tabs carry their MenuItem in the tag; a tab without one opens nothing.
            val module = tab?.tag as? MenuItem
            val message = "Tab Selected: ${module?.label}"
            // The application instance must be available
            GlobalAccess.instance!!
            // openModule selects this tab again with the listener detached, so this call does not
            // recurse.
            if(module != null)openModule(module.key, null)
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            val module = tab?.tag as? MenuItem
            val message = "Tab ReSelected: ${module?.label}"
            // The application instance must be available
            GlobalAccess.instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DeviceEvents.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A list set before the view exists is kept; only a null or empty one is replaced, and
        // only then is selectedMeter set to the first entry.
        if(meters.isNullOrEmpty()){
            meters = ArrayList()
            meters?.add(TextOptionItem("0", "Electric", "8888-888-8888"))
            meters?.add(TextOptionItem("1", "Electric", "0011-453-2934"))
            meters?.add(TextOptionItem("2", "Gas", "G23847-234-23423"))
            selectedMeter = meters!![0] as TextOptionItem
        }
        binding.rlSelectedMeter.setOnClickListener(ActionClickListener2(this, 23))
        val mods = ArrayList<MenuItem>()
        mods.add(MenuItem("USAGE_HISTORY"))
        mods.add(MenuItem("USAGE_OVERVIEW"))
        mods.let {
            it.forEach { tab ->
                binding.tlUsage?.apply {
                    // Inside apply, newTab() is the TabLayout's factory; the tag set below is what
                    // openModule and the listener match on.
                    val newTab = newTab()
                    newTab.setText(tab.label)
                    newTab.setContentDescription(tab.label)
                    newTab.setTag(tab)
                    addTab(newTab)
                }
            }
            binding.tlUsage?.styleTabLayout()
            // The listener is attached after the tabs are added, so the first tab's automatic
            // selection during addTab opens nothing; the default module is opened explicitly next.
            binding.tlUsage?.addOnTabSelectedListener(tabSelectionListener)
            // With the two entries above, index 0 opens USAGE_HISTORY.
            if(it.size > 0) openModule(it[DEFAULT_TAB_INDEX].key, null)
        }
        binding.tlUsage?.hide()
        // With more than one module the strip is how the user picks one, so it is shown.
        if (mods.size > 1) binding.tlUsage?.show()
    }

    override fun onResumeData() {

    }

    override fun onModuleStarted() {

    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData(getLocalizedString(R.string.ML_USAGE))
    }

    /**
     * Finds the tab whose MenuItem key equals moduleId; if found, selects it and adds that
     * module's child fragment, otherwise hands moduleId to ModuleRouter while a context is
     * attached.
     */
    override fun openModule(moduleId: String, bundle : Bundle?) {
        var tab : TabLayout.Tab? = null
        // Zero when the strip is absent, which sends every key to the ModuleRouter branch.
        val count = if(binding.tlUsage != null) binding.tlUsage?.tabCount ?: 0 else 0
        if(count > 0){
            for(position in 0 until count){
                val mTab = binding.tlUsage?.getTabAt(position)
                if(mTab?.tag is MenuItem){
                    val menu = mTab.tag as MenuItem
                    // The first tab whose key matches wins.
                    if(menu.key == moduleId){
                        tab = mTab
                        break
                    }
                }
            }
        }
        if(tab != null){
            // The listener is detached while selecting, so onTabSelected does not call openModule
            // again; the module is added once below.
            binding.tlUsage?.removeOnTabSelectedListener(tabSelectionListener)
            tab.select()
            binding.tlUsage?.addOnTabSelectedListener(tabSelectionListener)
            val fragmentManager = childFragmentManager
            // A key that matches a tab but none of these cases selects the tab and adds no
            // fragment.
            when(moduleId){
                "USAGE_HISTORY" -> {
                    val fragment = UsageHistoryFragment()
                    // The history fragment gets a copy of the caller's bundle, or an empty one
                    // when bundle is null. The other two fragments receive the caller's bundle
                    // itself, or no arguments.
                    val newBundle = Bundle()
                    if(bundle != null)newBundle.putAll(bundle)
                    fragment.arguments = newBundle
                    FragmentHelper.addFragment(fragmentManager, R.id.fragmentContainer, fragment, "UsageHistoryFragment", false, false)
                }
                "USAGE_OVERVIEW" -> {
                    val fragment = UsageSnapshotFragment()
                    if(bundle != null)fragment.arguments = bundle
                    FragmentHelper.addFragment(fragmentManager, R.id.fragmentContainer, fragment, "UsageOverviewFragment", false, false)
                }
                "USAGE_COMPARE" -> {
                    val fragment = CurrentBillFragment()
                    if(bundle != null)fragment.arguments = bundle
                    FragmentHelper.addFragment(fragmentManager, R.id.fragmentContainer, fragment, "CurrentBillFragment", false, false)
                }
            }
        } else if(context != null) {
            ModuleRouter.launchModule(requireContext(), moduleId, bundle)
        }
    }



    // Both BaseFragment2 and ModuleHost have these hooks; this screen keeps the fragment's.
    override fun onBecomeVisible() = super<BaseFragment2>.onBecomeVisible()

    override fun onBecomeHidden() = super<BaseFragment2>.onBecomeHidden()
}
