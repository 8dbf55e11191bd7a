/*
 * Binds charging-station cells in a delegate-based list: isForViewType claims positions holding a
 * ChargingStationModuleData, onCreateViewHolder inflates charging_station_cell, and
 * onBindViewHolder fills it in. Every holder this delegate creates gets the same lazily built
 * ChargingStationModule, so each bind first points that module's view fields at the bound cell's
 * views and then writes the title, description and a type colour into them. Clicks go to a
 * ClickHandler built from the listener and the item.
 */
package ev.adapterdelegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.click.TextBuilder
import app.observers.ClickHandler
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import model.ChargingStation
import app.util2.ViewUtils

class ChargingStationsModule(private val listener: ChargingStationListener?) : AdapterDelegate<List<Any>>() {
    /**
     * Built once on first use, and the same instance is given to every holder, so its view fields
     * only ever refer to the most recently bound cell.
     */
    private val moduleLazy = lazy { ChargingStationModule() }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ChargingStationModule.ChargingStationModuleData
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both casts rely on isForViewType having matched this position; any other item or holder
        // type here throws ClassCastException.
        val viewHolder = holder as ChargingStationViewHolder
        val item = items[position] as ChargingStationModule.ChargingStationModuleData

        val clickListener = listener
        viewHolder.apply {
            // Rebound on every call because the module is shared; without this, the text would go
            // to whichever cell was bound last.
            module.apply {
                titleView = itemView.findViewById(R.id.tvTitle)
                descriptionView = itemView.findViewById(R.id.tvDescription)
                indicatorView = itemView.findViewById(R.id.indicatorView)
            }
            ViewUtils.setHighlightForeground(itemView)
            module.titleView?.text = item.data.title
            module.descriptionView?.text = item.data.description
            module.indicatorView?.setBackgroundColor(
                GlobalAccess.getInstance().getColor(
                    when (item.data.type) {
                        // Types 1 to 4 each pick their own colour; any other value, such as 0 or
                        // 7, falls back to cs_type_1.
                        1 -> R.color.cs_type_1
                        2 -> R.color.cs_type_2
                        3 -> R.color.cs_type_3
                        4 -> R.color.cs_type_4
                        else -> R.color.cs_type_1
                    }
                )
            )
            itemView.setOnClickListener(ClickHandler(clickListener, item, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = this.moduleLazy.value
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.charging_station_cell, parent, false)
        return ChargingStationViewHolder(view, module)
    }

    class ChargingStationViewHolder(
        view: View,
        val module: ChargingStationModule
    ) : BaseViewHolder(view)

    class ChargingStationModule : app.adapter.ViewModule() {
        var titleView: TextView? = null
        var descriptionView: TextView? = null
        var indicatorView: View? = null

        class ChargingStationModuleData(
            var data: ChargingStation
        ) : DelegateItem {
            /**
             * Equality and hashCode both rest only on the wrapped station, so two wrappers of
             * equal stations count as the same item.
             */
            override fun equals(other: Any?): Boolean {
                return when {
                    this === other -> true
                    other !is ChargingStationModuleData -> false
                    data != other.data -> false
                    else -> true
                }
            }

            override fun hashCode(): Int {
                return data.hashCode()
            }

            override fun toString(): String {
                return TextBuilder.newBuilder("ModuleData(data=")
                    .append(data)
                    .append(')')
                    .toString()
            }
        }
    }

    interface ChargingStationListener {
        fun onChargingStationClick(station: ChargingStation)
    }
}
