/*
 * Shows the dashboard smart-home row for one ThermostatOptions item. onCreateViewHolder gives each
 * holder its own SmartHomeModule. bindData stores that row's views in the module, fills the
 * temperatures and schedule name, colors the mode icons, and attaches click listeners that carry
 * the options and the module. Listener and DeviceEvents callbacks come back through
 * applyStatusColors, which recolors the icons from the options' selected flags and sets the room
 * label. bindData must run first so that those view fields are non-null.
 */
package app.bill.chart

import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.chooser.ThermostatOptions
import com.pelnelio.sdgeemr.R
import app.billing.delegates.DispatchingClickListener
import app.ui.click.MultiClickListener
import ui.menu.MenuItemClickHandler
import app.util2.PhoneFormatter
import app.util2.getThemeColor

class SmartHomeAdapterDelegate(
    val callback: SmartHomeCallback
) : AdapterDelegate<Any>() {

    val moduleLazy = lazy { SmartHomeModule() }

    override fun isForViewType(items: Any, position: Int): Boolean =
        (items as List<*>)[position] is SmartHomeModule.ModuleData

    override fun onBindViewHolder(
        items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        val data = (items as List<*>)[position] as SmartHomeModule.ModuleData
        (holder as SmartHomeViewHolder).module.bindData(holder.itemView, data, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // A new module per holder rather than the lazy one, since each module keeps its own row's
        // views for later recoloring from clicks.
        val module = SmartHomeModule()
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dashboard_smart_home_cell_item, parent, false)
        return SmartHomeViewHolder(view, module)
    }

    /**
     * Implemented by the owner of this delegate and passed through bindData into the
     * adjust-thermostat listener.
     */
    interface SmartHomeCallback {
        fun onDeviceSelected(options: ThermostatOptions)
    }

    class SmartHomeViewHolder(
        view: View,
        val module: SmartHomeModule
    ) : BaseViewHolder(view)

    /**
     * Each holder of this delegate gets its own module, so its view fields belong to that
     * holder's row.
     */
    class SmartHomeModule : app.adapter.ViewModule(), DeviceEvents.DeviceViewHolder, DeviceEvents.DeviceListView,
        DeviceEvents.DeviceHandler {

        /**
         * All three DeviceEvents entry points only recolor the icons and reset the room label.
         */
        override fun refreshDevice(options: ThermostatOptions) = applyStatusColors(options)

        override fun onDeviceToggled(options: ThermostatOptions) = applyStatusColors(options)

        override fun updateDeviceOptions(options: ThermostatOptions) = applyStatusColors(options)

        // views
        var temperatureText: TextView? = null
        var outsideTemperatureText: TextView? = null
        var roomTypeText: TextView? = null
        var roomTypeLayout: View? = null
        var heatIcon: TextView? = null
        var fanIcon: TextView? = null
        var ecoIcon: TextView? = null
        var coolIcon: TextView? = null
        var adjustThermostatLayout: View? = null

        fun bindData(view: View, data: ModuleData, callback: SmartHomeCallback) {
            // ui

            temperatureText = view.findViewById(R.id.txtTemperature)
            outsideTemperatureText = view.findViewById(R.id.txtOutsideTemperature)
            roomTypeText = view.findViewById(R.id.txtRoomType)
            roomTypeLayout = view.findViewById(R.id.rlRoomType)
            heatIcon = view.findViewById(R.id.icHeat)
            fanIcon = view.findViewById(R.id.icFan)
            ecoIcon = view.findViewById(R.id.icEco)
            coolIcon = view.findViewById(R.id.icCool)
            adjustThermostatLayout = view.findViewById(R.id.llAdjustThermostat)

            // The cast allows null, so a layout without txtDeviceName skips the schedule name.
            val expectedDeviceName = view.findViewById(R.id.txtDeviceName) as TextView?

            // bind data
            temperatureText?.text = data.data.inCurrentTemperature
            // Appends a degree sign; an outside value of 72 shows as 72°.
            outsideTemperatureText?.text = "${data.data.outCurrentTemperature}\u00B0"
            expectedDeviceName?.text = data.data.scheduleName

            // Colors the icons at bind time so a recycled row shows this item's state before any
            // click.
            applyStatusColors(data.data)

            // Each listener gets this item's options and this module; the trailing numbers are
            // passed through as given.
            heatIcon?.setOnClickListener(
                RetryClickListener(data.data, this, 1)
            )
            fanIcon?.setOnClickListener(
                DeviceClickListener(data.data, this)
            )
            ecoIcon?.setOnClickListener(
                MenuItemClickHandler(data.data, this, 4)
            )
            coolIcon?.setOnClickListener(
                DispatchingClickListener(data.data, this, 2)
            )
            roomTypeLayout?.setOnClickListener(
                EducationalTileClickListener(this, view, data.data)
            )

            // This listener is given the delegate's callback rather than the module.
            adjustThermostatLayout?.setOnClickListener(
                MultiClickListener(callback, data.data, 6)
            )
        }

        /**
         * Icons not yet looked up are null and skipped; a null room type sets the label text to
         * null.
         */
        fun applyStatusColors(thermostatOptions: ThermostatOptions) {
            heatIcon?.let {
                applyTextColor(it, thermostatOptions.isHeatSelected)
            }
            fanIcon?.let {
                applyTextColor(it, thermostatOptions.isFanSelected)
            }
            ecoIcon?.let {
                applyTextColor(it, thermostatOptions.isEcoSelected)
            }
            coolIcon?.let {
                applyTextColor(it, thermostatOptions.isCoolSelected)
            }
            roomTypeText?.text = thermostatOptions.roomType?.name
        }

        /**
         * A selected icon takes the app theme color string parsed by Color.parseColor, which
         * throws IllegalArgumentException for a string it cannot parse. An unselected icon uses
         * the theme's lineDividerColor when it resolves to a plain color, else white.
         */
        fun applyTextColor(
            textView: TextView,
            isSelected: Boolean
        ) {
            val themeColor = if (isSelected) {
                Color.parseColor(PhoneFormatter.getThemeColor())
            } else {
                val value = TypedValue()
                textView.context.theme.resolveAttribute(
                    R.attr.lineDividerColor,
                    value,
                    true
                )
                if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT)
                    value.data
                else Color.WHITE
            }
            textView.setTextColor(themeColor)
        }

        /**
         * Wraps the options so this delegate can recognize the item by its type.
         */
        data class ModuleData(val data: ThermostatOptions) : DelegateItem
    }
}
