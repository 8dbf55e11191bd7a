/*
 * Implements three callbacks over one untyped target, each casting it to a different type: execute
 * loads from a LocalStore, then returns an already completed task wrapping a fixed FetchResponse,
 * and onConfigureTab moves a promo pager.
 */
package app.widgets

import app.bill.chart.PromoTilesDelegate
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import persistence.LocalStore

class TabCallbackHandler(private val target: Any) : SynchronizationGuard.CriticalSection<Any?>,
    SuccessContinuation<ConfigContainer, ConfigFetchHandler.FetchResponse>,
    TabLayoutMediator.TabConfigurationStrategy {
    override fun execute(): Any? = (target as LocalStore).load()
    /**
     * The fetched container is ignored; the result is always the target itself.
     */
    override fun then(container: ConfigContainer?): Task<ConfigFetchHandler.FetchResponse> =
        Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    /**
     * Uses tab.position rather than the position argument and smooth-scrolls; a null pager makes
     * this a no-op.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        (target as PromoTilesDelegate.PromoTilesModule).pager?.setCurrentItem(tab.position, true)
    }
}
