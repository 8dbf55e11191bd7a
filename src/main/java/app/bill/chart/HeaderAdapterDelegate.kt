/*
 * Renders the dashboard greeting row: the delegate claims list items of type
 * HeaderModule.ModuleData, inflates the header layout and hands each bind to one HeaderModule that
 * all holders share. On bind the module picks a greeting from the current hour and appends the
 * account name. When no account is cached yet, it first loads one into
 * SharedAccountHolder.cachedAccount.
 */
package app.bill.chart

import app.account.AccountInfo
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R
import java.util.Calendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import app.cache.tasks.LoadLoginUsersTask
import app.util2.SessionUtils

class HeaderAdapterDelegate : AdapterDelegate<Any>() {

    /**
     * Built on the first onCreateViewHolder and reused by every holder after that; it keeps no
     * per-row fields, so sharing one instance is enough.
     */
    val moduleLazy = lazy { HeaderModule() }

    /**
     * Expects the adapter's items to be a List and selects this delegate by the runtime type of
     * the element at position.
     */
    override fun isForViewType(items: Any, position: Int): Boolean =
        (items as List<*>)[position] is HeaderModule.ModuleData

    override fun onBindViewHolder(
        items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        val data = (items as List<*>)[position] as HeaderModule.ModuleData
        (holder as HeaderViewHolder).module.bindData(holder.itemView, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleLazy.value
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_header_view_cell_item, parent, false)
        return HeaderViewHolder(view, module)
    }

    class HeaderViewHolder(
        view: View,
        val module: HeaderModule
    ) : BaseViewHolder(view)

    /** Binds the greeting line of the dashboard header. */
    class HeaderModule : app.adapter.ViewModule() {

        fun bindData(view: View, data: ModuleData) {
            val headerTV: TextView? = view.findViewById(R.id.txtSalutationWithName)
            headerTV?.let {
                val calendar = Calendar.getInstance()
                // The load runs only while nothing is cached; if it finds no users the cache stays
                // null and the next bind loads again.
                if (app.util2.SharedAccountHolder.cachedAccount == null) {
                    // Load the stored login users on a worker thread and wait for the result
                    var result: Any = ArrayList<AccountInfo>()
                    val service = Executors.newSingleThreadExecutor()
                    val future = service.submit(LoadLoginUsersTask)
                    // shutdown lets the submitted task finish and then ends the worker thread;
                    // future.get() below still blocks this bind until the result arrives.
                    service.shutdown()
                    // On interruption or task failure the error is logged and result stays the
                    // empty list, so no account gets cached.
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }

                    @Suppress("UNCHECKED_CAST")
                    val userInfoList = result as ArrayList<AccountInfo>

                    val defaultAccount = userInfoList.firstOrNull {
                        it.isDefaultAccount
                    }

                    // Prefers the account flagged as default, then the first stored one, else
                    // null.
                    app.util2.SharedAccountHolder.cachedAccount = defaultAccount ?: userInfoList.firstOrNull()
                }

                val accountName = app.util2.SharedAccountHolder.cachedAccount?.name

                // HOUR_OF_DAY runs 0 to 23; at 14:30 it is 14, giving ML_GOOD_AFTERNOON, then ", "
                // plus the cached name when there is one.
                val salutationWithName = when (calendar.get(Calendar.HOUR_OF_DAY)) {
                    in 0..3 -> SessionUtils.Helpers.getStringRes(R.string.ML_HI)
                    in 4..11 -> SessionUtils.Helpers.getStringRes(R.string.ML_GOOD_MORNING)
                    in 12..16 -> SessionUtils.Helpers.getStringRes(R.string.ML_GOOD_AFTERNOON)
                    in 17..23 -> SessionUtils.Helpers.getStringRes(R.string.ML_GOOD_EVENING)
                    else -> SessionUtils.Helpers.getStringRes(R.string.ML_HI)
                }.plus(accountName?.let { ", $it" } ?: "")
                it.text = salutationWithName
            }
        }

        data class ModuleData(var data: String) : DelegateItem
    }
}
