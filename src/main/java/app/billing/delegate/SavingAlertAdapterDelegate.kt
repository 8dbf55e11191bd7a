/*
 * Renders a saving alert as a list row with an optional title and an HTML message whose links
 * respond to taps. The delegate accepts positions that hold a ModuleData wrapper and inflates the
 * alert cell for new holders. On each bind it re-points the shared module's view fields at the
 * holder's row before filling them.
 */
package app.billing.delegate

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.SavingAlertData
import app.util2.SessionUtils
import app.util2.hasText
import com.pelnelio.sdgeemr.R

class SavingAlertAdapterDelegate :
    AdapterDelegate<MutableList<DelegateItem>>() {
    private val moduleProvider = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(
        items: MutableList<DelegateItem>,
        position: Int,
    ): Boolean = items[position] is MyAdapterDelegateModule.ModuleData

    override fun onBindViewHolder(
        items: MutableList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>,
    ) {
        val vh = holder as SavingAlertViewHolder
        val item = items[position] as MyAdapterDelegateModule.ModuleData
        val module = vh.module
        module.bind(vh.itemView)

        // LinkMovementMethod lets links in the HTML message react to taps; without it the link
        // spans render but do nothing.
        module.climateMessageView?.movementMethod = LinkMovementMethod.getInstance()
        // When hasText is false for the title, the title view is set to GONE so it takes no space.
        // The text is only assigned when the view is shown, so stale text left in a hidden view is
        // never seen.
        module.titleView?.visibility =
            if (item.data.title.hasText()) {
                module.titleView?.text = item.data.title
                View.VISIBLE
            } else {
                View.GONE
            }

        module.climateMessageView?.text = SessionUtils.fromHtmlText(item.data.message)
    }

    /**
     * Every holder gets the same module instance from the lazy provider.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        SavingAlertViewHolder(
            LayoutInflater.from(parent.context).inflate(
                moduleProvider.value.layoutId,
                parent,
                false,
            ),
            moduleProvider.value,
        )

    class SavingAlertViewHolder(
        itemView: View,
        val module: MyAdapterDelegateModule,
    ) : BaseViewHolder(itemView)

    class MyAdapterDelegateModule : app.adapter.ViewModule() {
        val layoutId = R.layout.current_bill_saving_alerts_cell_item

        var climateMessageView: TextView? = null
        var titleView: TextView? = null

        fun bind(view: View) {
            climateMessageView = view.findViewById(R.id.txtClimateMessage)
            titleView = view.findViewById(R.id.txtTitle)
        }

        data class ModuleData(
            var data: SavingAlertData,
        ) : DelegateItem
    }
}
