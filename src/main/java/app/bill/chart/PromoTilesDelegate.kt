/*
 * Supplies promo tile rows to a delegate-based RecyclerView adapter for list positions holding
 * PromoTilesModuleData. onCreateViewHolder inflates the promo cell and pairs it with the
 * delegate's single lazily built module and the tile click listener given to the constructor.
 * onBindViewHolder casts the item list and the holder, then passes the row view and item to
 * bindView. bindView stores the row's pager and its back and forward icons in the module.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing2.BillDashboard
import app.alralia.PromoTilesFragment
import com.pelnelio.sdgeemr.R

class PromoTilesDelegate(
    var dashboardData: PromoTilesFragment.OnTileClickListener?
) : AdapterDelegate<Any>() {    
    
    /**
     * Built on the first holder creation and shared by every holder, so the module's views refer
     * to whichever row was bound last.
     */
    private val moduleLazy = lazy { PromoTilesModule() }
    
    /**
     * Unlike TrialMessageModuleData, parentFragment may be null here.
     */
    data class PromoTilesModuleData(
        val dashboardData: BillDashboard,
        val parentFragment: Fragment?
    ) : DelegateItem
    
    class PromoTilesModule() : app.adapter.ViewModule() {
        var pager: ViewPager2? = null
        var backButton: TextView? = null
        var forwardButton: TextView? = null        
    }

    class PromoTilesViewHolder(
        view: View, 
        val module: PromoTilesModule, 
        val parentData: PromoTilesFragment.OnTileClickListener?
    ) : BaseViewHolder(view)

    /**
     * Throws if the adapter passes anything other than a List, or a position past its end.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is PromoTilesModuleData
    }

    override fun onBindViewHolder(
        items: Any, 
        position: Int, 
        holder: RecyclerView.ViewHolder, 
        payloads: List<*>
    ) {
        (items as List<*>).let {            
            with((holder as PromoTilesViewHolder)) {
                module.bindView(itemView, it[position] as PromoTilesModuleData)
            }
        }
    }        
            
    private fun PromoTilesModule.bindView(
        view: View, 
        moduleData: PromoTilesModuleData
    ) {
        pager = view.findViewById(R.id.viewPager)
        backButton = view.findViewById(R.id.txtIconBack)
        forwardButton = view.findViewById(R.id.txtIconFWD)
        val tabs = view.findViewById<TabLayout>(R.id.tabDots)        
        val fragmentsList = arrayListOf<Fragment>()
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PromoTilesViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_promo_tiles_delegate_cell, parent, false), moduleLazy.value, dashboardData)
    }
}
