/*
 * Forwards tab selection to GreenButtonFragment.selectTab using the enum stored in the tab's tag,
 * and ignores reselection and unselection.
 */
package greenbutton

import com.google.android.material.tabs.TabLayout

class GreenButtonTabListener(private val fragment: GreenButtonFragment) :
    TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        fragment.selectTab(tab?.tag as GreenButtonFragment.Companion.GreenButtonTab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // do nothing
    }
}
