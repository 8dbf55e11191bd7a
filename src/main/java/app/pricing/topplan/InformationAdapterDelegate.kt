/*
 * Renders informational message rows in a RecyclerView through the adapter-delegate pattern.
 * isForViewType claims positions holding InformationModule.ModuleData. onCreateViewHolder inflates
 * the messaging row and pairs it with one lazily created module shared by every holder.
 * onBindViewHolder looks up the message view and sets its text to null, so a bound row shows no
 * message.
 */
package app.pricing.topplan

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.sdgeemr.R

class InformationAdapterDelegate : AdapterDelegate<List<DelegateItem>>() {
    private val moduleLazy = lazy { InformationModule() }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        return items[position] is InformationModule.ModuleData
    }

    override fun onBindViewHolder(
        items: List<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts throw if this delegate is handed another holder type or item, so this depends
        // on isForViewType matching first.
        val informationViewHolder = holder as InformationViewHolder
        val moduleData = items[position] as InformationModule.ModuleData
        val module = informationViewHolder.module
        val view = informationViewHolder.itemView
        // Gets the message text view from layout and clears its text.
        view.findViewById<TextView>(R.id.txtInformationMessage)?.let {
            it.setText(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val value = moduleLazy.value
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.pricing_plan_messaging_list_item,
            parent,
            false
        )
        return InformationViewHolder(inflate, moduleLazy.value)
    }

    /**
     * The holder stores the shared module so it stays attached to the inflated row.
     */
    class InformationViewHolder internal constructor(
        view: View,
        module: InformationModule
    ) : BaseViewHolder(view) {
        val module: InformationModule

        init {
            this.module = module
        }
    }

    class InformationModule : ViewModule() {
        /**
         * ModuleData has no fields. equals treats any two instances as equal and hashCode is a
         * constant 0, so any comparison sees every instance as the same item.
         */
        class ModuleData : DelegateItem {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is ModuleData) {
                    return false
                }
                return null == null
            }

            override fun hashCode(): Int {
                return 0
            }

            override fun toString(): String {
                return "ModuleData(message=null)"
            }
        }
    }
}
