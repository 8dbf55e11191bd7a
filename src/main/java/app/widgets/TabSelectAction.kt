/*
 * Pairs a scheduling callback with tab configuration: execute reschedules every active context
 * from a WorkInitializer's store, and onConfigureTab moves a pager chosen by i.
 */
package app.widgets

import app.bill.chart.TrialMessageDelegate
import app.tutorial.TutorialDialog
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabSelectAction(private val owner: Any, private val i: Int) :
    SynchronizationGuard.CriticalSection<Any?>, TabLayoutMediator.TabConfigurationStrategy {
    override fun execute(): Any? {
        val initializer = owner as WorkInitializer
        for (context in initializer.store.loadActiveContexts()) {
            initializer.scheduler.schedule(context, 1)
        }
        return null
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Only i equal to 1 selects the trial-message pager; any other value treats owner as a
        // TutorialDialog, so owner must match i or the cast fails.
        when (this.i) {
            1 -> {
                (owner as TrialMessageDelegate.TrialMessageModule).pager?.setCurrentItem(tab.position, true)
            }
            else -> {
                (owner as TutorialDialog).binding.viewPager?.setCurrentItem(tab.position, true)
            }
        }
    }

}
