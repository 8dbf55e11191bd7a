/*
 * Binds a dashboard usage card with a ViewPager of three pages linked to a TabLayout, plus close
 * and view-usage controls. The page adapter is built on every bind over NavigationEvents of types
 * 1, 2 and 3, and the tab titles are set by type afterwards. The fragment manager comes from the
 * card's context, which must be a FragmentActivity. The close controls dispatch through the shared
 * module with action codes, and the view-usage row reports to the DismissListener, whose onDismiss
 * forwards to onUsageAction.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing2.NavigationEvent
import app.ui.click.ActionClickListener2
import app.click.ModuleClickListener
import app.ui.click.ClickDispatcher2
import app.usage.UsageFragmentAdapter
import app.util2.SessionUtils
import app.util3.requireNonNullArgs
import com.google.android.material.tabs.TabLayout
import com.pelnelio.sdgeemr.R

internal class HomeUsageAdapterDelegate(
    private val dismissListener: DismissListener,
) : AdapterDelegate<Any>() {
    /**
     * The same module instance is handed to every holder, which is why the bind looks up all of
     * its views again before using them.
     */
    private val moduleLazy = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        requireNotNull(items as List<*>)
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    /**
     * The casts throw when items is not a List or the holder is not a UsageViewHolder.
     */
    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        requireNonNullArgs(
            items as List<*>, "items",
            holder, "holder",
            payloads, "payloads",
        )
        val data = items[position] as MyAdapterDelegateModule.ModuleData
        (holder as UsageViewHolder).apply {
            val dismissListener = this@HomeUsageAdapterDelegate.dismissListener
            module.viewPager = itemView.findViewById(R.id.viewPager)
            module.tabLayout = itemView.findViewById(R.id.tabLayout)

            module.closeIcon = itemView.findViewById(R.id.tvCrossIcon)
            module.infoWindow = itemView.findViewById(R.id.llInfoWindow)
            module.pagerWindow = itemView.findViewById(R.id.llPagerWindow)
            itemView.findViewById<View>(R.id.llCancelLayout)
            module.closeText = itemView.findViewById(R.id.txtClose)
            module.viewUsageLayout = itemView.findViewById(R.id.llViewUsageLayout)
            // Linking happens before the adapter exists; the TabLayout then builds its tabs when
            // the adapter is assigned below, so getTabAt can find them in the title loop.
            module.tabLayout?.setupWithViewPager(module.viewPager)

            // The list order fixes both the page order and the tab index that each title goes to.
            val nevi = arrayListOf<NavigationEvent>()

            nevi.add(NavigationEvent(1, null))
            nevi.add(NavigationEvent(2, null))
            nevi.add(NavigationEvent(3, null))

            // The cast throws ClassCastException if the card's context is not a FragmentActivity.
            module.viewPager?.adapter = UsageFragmentAdapter(
                (itemView.context as FragmentActivity).supportFragmentManager,
                nevi,
                UsagePagerCallback(module)
            )

            // A thrown exception, such as a missing tab hit by the !!, stops the loop and is
            // printed, so any later tabs keep no title. With types 1, 2 and 3, tabs 0, 1 and 2 get
            // "Compare Usage", "Peak Usage" and "Projected Usage".
            try {
                var i = 0
                while (i < nevi.size) {
                    val ne = nevi[i]
                    val tab: TabLayout.Tab
                    val title: String
                    when (ne.type) {
                        1 -> {
                            tab = module.tabLayout!!.getTabAt(i)!!
                            title = "Compare Usage"
                        }
                        2 -> {
                            tab = module.tabLayout!!.getTabAt(i)!!
                            title = "Peak Usage"
                        }
                        3 -> {
                            tab = module.tabLayout!!.getTabAt(i)!!
                            title = "Projected Usage"
                        }
                        else -> {
                            // The index is advanced before continue; without this, an unknown type
                            // would loop forever on the same element.
                            ++i
                            continue
                        }
                    }
                    tab.text = title
                    ++i
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            module.closeIcon?.contentDescription =
                SessionUtils.getStringRes(R.string.close_info_window)

            // The close icon and the view-usage row both pass code 7, but to different targets:
            // the module here and the dismiss listener below.
            module.closeIcon?.setOnClickListener(ClickDispatcher2(module, 7))
            module.closeText?.setOnClickListener(ModuleClickListener(module, 6))
            module.viewUsageLayout?.setOnClickListener(ActionClickListener2(dismissListener, 7))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return UsageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dashboard_usage_cell_item, parent, false),
            moduleLazy.value
        )
    }

    class UsageViewHolder(view: View, val module: MyAdapterDelegateModule) : BaseViewHolder(view)

    class MyAdapterDelegateModule() : app.adapter.ViewModule() {
        var viewPager: ViewPager? = null
        var tabLayout: TabLayout? = null
        var closeIcon: TextView? = null
        var infoWindow: View? = null
        var pagerWindow: View? = null
        var closeText: TextView? = null
        var viewUsageLayout: View? = null

        /**
         * Both fields default to null, and the bind reads neither; the item's type alone selects
         * this delegate.
         */
        data class ModuleData (
            val data: Any? = null,
            val supportFragmentManager: FragmentActivity? = null
        ) : DelegateItem

    }

    interface UsageNavigationCallback {
        fun onUsageNavigate()
    }

    interface DismissListener : BottomSheetActions.DismissListener {
        /**
         * This is the only method implementers must supply, since onDismiss already has a body.
         */
        fun onUsageAction()

        // The "view usage" click reaches the card's listener through the shared dispatcher as a dismiss.
        override fun onDismiss() = onUsageAction()
    }
}
