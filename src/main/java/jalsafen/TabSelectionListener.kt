/*
 * Reacts to tab changes on the JalsaFen screen. It records the chosen tab on the fragment and sets
 * a fresh JalsaFenAdapter over that tab's list on the fragment's list view. Reselecting or
 * unselecting a tab does nothing.
 */
package jalsafen

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
        private val fragment: JalsaFenFragment
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab or a null tag makes this non-null cast throw.
        val jalsaFenTab = tab?.tag as JalsaFenFragment.Companion.JalsaFenTab
        fragment.selectedTab = jalsaFenTab

        when (jalsaFenTab) {
            JalsaFenFragment.Companion.JalsaFenTab.PROGRAMS -> {
                fragment.binding.rcvJalsaFenList.apply {
                    // The adapter keeps a reference to the list object. If the fragment later
                    // assigns a new list to programsList, this adapter keeps showing the old one
                    // until a tab is selected again.
                    adapter = JalsaFenAdapter(
                            this.context,
                            fragment.programsList
                    )
                }
            }
            JalsaFenFragment.Companion.JalsaFenTab.TIPS -> {
                fragment.binding.rcvJalsaFenList.apply {
                    adapter = JalsaFenAdapter(
                            this.context,
                            fragment.tipsList
                    )
                }
            }

            JalsaFenFragment.Companion.JalsaFenTab.REBATES -> {
                fragment.binding.rcvJalsaFenList.apply {
                    adapter = JalsaFenAdapter(
                            this.context,
                            fragment.rebatesList
                    )
                }
            }
        }
    }
}
