/*
 * Binds electric-vehicle cells: isForViewType claims VehicleItem entries, onCreateViewHolder
 * inflates electric_vehicle_cell, and onBindViewHolder fills it in. One lazily created
 * ElectricVehicleModule is shared by every holder. So each bind first repoints the module's view
 * fields at the bound cell, then writes the manufacturer, model, plate, battery percentage, themed
 * colours and a fixed image. Only the usage button gets a click listener: a kind-0
 * ModuleClickListener carrying the callback, the item and the position read at bind time.
 */
package ev.adapterdelegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.click.TextBuilder
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R
import model.Vehicle
import app.util2.PhoneFormatter

class VehicleAdapter(
    var listener: VehicleClickCallback?,
) : AdapterDelegate<List<Any>>() {
    /**
     * One instance serves all holders, and its view fields are overwritten on each bind.
     */
    private val moduleLazy = lazy { ElectricVehicleModule() }


    interface VehicleClickCallback {
        fun onVehicleClick(vehicle: Vehicle, position: Int)
    }

    class ElectricVehicleModule : app.adapter.ViewModule() {
        var rootView: View? = null
        var batteryIcon: IconTextView? = null
        var manufacturerView: TextView? = null
        var modelView: TextView? = null
        var licensePlateView: TextView? = null
        var remainingBatteryView: TextView? = null
        var usageButton: Button? = null
        var vehicleImageView: AppCompatImageView? = null


        /**
         * Equality and hash depend only on the vehicle, so wrappers of equal vehicles compare
         * equal.
         */
        class VehicleItem(
            val vehicle: Vehicle,
        ) : DelegateItem {
            override fun equals(other: Any?): Boolean {
                return when {
                    this === other -> true
                    other !is VehicleItem -> false
                    vehicle != other.vehicle -> false
                    else -> true
                }
            }

            override fun hashCode(): Int {
                return vehicle.hashCode()
            }

            override fun toString(): String {
                return TextBuilder.newBuilder("ModuleData(vehicle=").append(vehicle).append(')').toString()
            }
        }
    }

    class ElectricVehicleViewHolder(
        view: View,
        val module: ElectricVehicleModule,
    ) : BaseViewHolder(view)

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ElectricVehicleModule.VehicleItem
    }


    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as ElectricVehicleViewHolder
        val item = items[position] as ElectricVehicleModule.VehicleItem
        // The callback is read once here, so replacing listener later only affects cells bound
        // afterwards.
        val clickListener = listener
        // Extract properties from the ViewHolder
        val module = viewHolder.module
        val itemView = viewHolder.itemView
        // Captured at bind time and reported unchanged on click, even if the item later moves
        // without a rebind.
        val bindingAdapterPosition = viewHolder.adapterPosition


        // Extract properties from the VehicleItem
        val vehicle = item.vehicle
        module.apply {

            // Set first so the rootView lookups below search this cell; icBattery is found on
            // itemView directly, which is the same view.
            this.rootView = itemView
            this.batteryIcon = itemView.findViewById<IconTextView>(R.id.icBattery)
            this.manufacturerView =
                rootView?.findViewById<TextView>(R.id.tvManufacturer)
            this.modelView = rootView?.findViewById<TextView>(R.id.tvModel)
            this.licensePlateView =
                rootView?.findViewById<TextView>(R.id.tvLicensePlate)
            this.remainingBatteryView =
                rootView?.findViewById<TextView>(R.id.tvRemainingBattery)
            this.usageButton = rootView?.findViewById<Button>(R.id.btnViewUsage)
            this.vehicleImageView =
                rootView?.findViewById<AppCompatImageView>(R.id.ivVehicle)


            // Color.parseColor throws IllegalArgumentException unless newAppThemeColor is a form
            // it accepts, such as "#RRGGBB".
            batteryIcon?.setTextColor(
                Color.parseColor(
                    PhoneFormatter.newAppThemeColor
                )
            )
            // toInt truncates a fractional reading, so 87.9 shows as "87%".
            this.remainingBatteryView?.text =
                "${vehicle.remainingBattery.toInt()}%"
            this.manufacturerView?.text = vehicle.manufacturer
            this.modelView?.text = vehicle.model
            this.licensePlateView?.text = vehicle.licensePlate
            this.usageButton?.text =

                GlobalAccess.getInstance().resources.getString(R.string.view_usage)

            usageButton?.setTextColor(Color.parseColor(PhoneFormatter.newAppThemeColor))


            // Set vehicle image
            vehicleImageView?.setImageResource(R.drawable.electric_vehicle_image)
            // Kind 0 makes ModuleClickListener call onVehicleClick with this item's vehicle and
            // position, or do nothing if the callback is null.
            usageButton?.setOnClickListener(
                ModuleClickListener(
                    clickListener,
                    item,
                    bindingAdapterPosition,
                    0
                )
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = this.moduleLazy.value
        // attachToRoot is false because RecyclerView adds the cell to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.electric_vehicle_cell, parent, false)
        return ElectricVehicleViewHolder(view, module)
    }
}
