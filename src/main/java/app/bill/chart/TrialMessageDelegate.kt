/*
 * Binds a paged carousel of trial messages inside a RecyclerView row for positions holding
 * TrialMessageModuleData. bindView turns each message in the dashboard's trailMessages into a
 * TrialMessageFragment wired to the holder's tile click listener. It hands those fragments to a
 * PromoTilesAdapter owned by the item's parent fragment and links the tab dots to the pager. The
 * back icon steps the pager back directly, while the forward icon uses MultiActionClickListener
 * kind 0, which reads this module's pager and the same message list. All holders share one module,
 * so each bind rewrites its view references.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing2.BillDashboard
import app.alralia.PromoTilesAdapter
import app.alralia.PromoTilesFragment
import app.alralia.TrialMessageFragment
import com.pelnelio.sdgeemr.R

class TrialMessageDelegate(
    var dashboardData: PromoTilesFragment.OnTileClickListener?
) : AdapterDelegate<Any>() {    
    
    private val moduleLazy = lazy { TrialMessageModule() }
    
    data class TrialMessageModuleData(
        val dashboardData: BillDashboard,
        val parentFragment: Fragment
    ) : DelegateItem
    
    class TrialMessageModule() : app.adapter.ViewModule() {
        var pager: ViewPager2? = null
        var backButton: TextView? = null
        var forwardButton: TextView? = null
        var tabs: TabLayout? = null
    }

    class TrialMessageViewHolder(
        view: View, 
        val module: TrialMessageModule, 
        val parentData: PromoTilesFragment.OnTileClickListener?
    ) : BaseViewHolder(view)

    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is TrialMessageModuleData
    }

    override fun onBindViewHolder(
        items: Any, 
        position: Int, 
        holder: RecyclerView.ViewHolder, 
        payloads: List<*>
    ) {
        (items as List<*>).let {            
            with((holder as TrialMessageViewHolder)) {
                // parentData is the listener passed to the delegate's constructor, captured when
                // the holder was created.
                module.bindView(itemView, parentData, it[position] as TrialMessageModuleData)
            }
        }
    }        
            
    private fun TrialMessageModule.bindView(
        view: View, 
        onTileClickListener: PromoTilesFragment.OnTileClickListener?,
        moduleData: TrialMessageModuleData,
    ) {
        pager = view.findViewById(R.id.viewPager)
        backButton = view.findViewById(R.id.txtIconBack)
        forwardButton = view.findViewById(R.id.txtIconFWD)
        tabs = view.findViewById(R.id.tabDots)        
        val fragmentsList = arrayListOf<Fragment>()

        val items = moduleData.dashboardData.trailMessages
        items?.let {
            // Fragments follow message order, so pager page n shows message n.
            it.forEach { message ->
                fragmentsList.add(TrialMessageFragment.newInstance(message.json).also { fragment ->
                    fragment.listener = onTileClickListener
                })
            }
        }

        // A page callback is registered only when messages exist; with none, or a null list, both
        // arrows are disabled.
        if(items != null && items.size > 0) {
            pager?.registerOnPageChangeCallback(TrialMessagePageChangeCallback(this, items))
        } else {
            backButton?.isEnabled = false
            forwardButton?.isEnabled = false
        }
        
        // Arrows and dots appear only for two or more messages; a single message gets one page
        // with them hidden.
        if(items != null && items.size > 1) {
            backButton?.visibility = View.VISIBLE
            forwardButton?.visibility = View.VISIBLE
            tabs?.visibility = HorizontalScrollView.VISIBLE
        } else {
            backButton?.visibility = View.GONE
            forwardButton?.visibility = View.GONE
            tabs?.visibility = HorizontalScrollView.GONE
        }
        
        pager?.adapter = PromoTilesAdapter(moduleData.parentFragment, fragmentsList)
        
        // Needs both the tab dots and the pager in the layout, otherwise binding throws. The empty
        // configuration block leaves each tab as created.
        TabLayoutMediator(
            tabs!!, pager!!
        ) { _, _ ->
        }.attach()

        backButton?.setOnClickListener {
            // At page 0 the click does nothing, so the pager never goes below the first page.
            val currentIndex = pager?.currentItem!!
            if (currentIndex > 0) {
                pager?.setCurrentItem(currentIndex - 1, true)
            }
        }

        // Kind 0 advances one page and stops at the last message; with 3 messages, a click at
        // index 2 does nothing.
        forwardButton?.setOnClickListener(
            MultiActionClickListener(this, items, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TrialMessageViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_trial_message_delegate_cell, parent, false),
            moduleLazy.value, dashboardData)
    }
}
