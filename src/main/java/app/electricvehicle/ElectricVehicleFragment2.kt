/*
 * Shows the user's vehicles in a list built from the in-memory vehicles field, and rebuilds that
 * list whenever a vehicle comes back from the add-vehicle page. Vehicle data moves as a JSON
 * string under the com.pelnelio.scm.VEHICLE key in both directions. onActivityResult reads one to
 * add a vehicle, and onVehicleClick writes one for the detail module it opens through the host.
 * The list is held only in the vehicles field of this instance.
 */
package app.electricvehicle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.BaseFragment2
import app.click.RightIconItem
import app.click.ToolbarData
import app.observers.ClickDispatcher2 as ChargingStationsLink
import app.ui.click.ClickDispatcher2 as VehicleMenuClick
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import ev.adapterdelegate.VehicleAdapter
import model.Vehicle
import org.json.JSONObject

/**
 * The electric vehicle screen (module ELECTRIC_VEHICLE): the user's vehicles, each opening its
 * detail (ELECTRIC_VEHICLE_DETAIL); the toolbar menu adds a vehicle (app/ui/click ClickDispatcher2
 * 4) and the link below opens the charging stations (app/observers ClickDispatcher2 5).
 */
class ElectricVehicleFragment2 : BaseFragment2(), VehicleAdapter.VehicleClickCallback {

    /** The vehicles shown; the app has no vehicle service, so the list starts empty. */
    val vehicles = ArrayList<Vehicle>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.electric_vehicle_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before showVehicles, so the adapter that call attaches can lay
        // out its rows.
        view.findViewById<RecyclerView>(R.id.rcvVehicles).layoutManager = LinearLayoutManager(context)
        showVehicles()
        view.findViewById<View>(R.id.tvChargingStations).setOnClickListener(ChargingStationsLink(this, 5))
    }

    private fun showVehicles() {
        // Builds a new DelegateAdapter on each call, wrapping every vehicle as a VehicleItem of
        // view type 1. A later call replaces the whole adapter rather than notifying the old one.
        // When the fragment has no view, nothing is set.
        view?.findViewById<RecyclerView>(R.id.rcvVehicles)?.adapter = DelegateAdapter(
            vehicles.map { VehicleAdapter.ElectricVehicleModule.VehicleItem(it) as DelegateItem },
            ViewTypeRegistry<List<Any>>().register(1, VehicleAdapter(this))
        )
    }

    /** The add-vehicle page (request 1003) returns the entered vehicle as com.pelnelio.scm.VEHICLE JSON. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super is still called for every request code, before this screen checks for its own.
        super.onActivityResult(requestCode, resultCode, data)
        val json = data?.getStringExtra("com.pelnelio.scm.VEHICLE")
        // All three conditions must hold. For example, a cancelled result, or a result without the
        // JSON extra, adds nothing.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK && json != null) {
            val entered = JSONObject(json)
            vehicles.add(Vehicle().apply {
                // optString returns an empty string for a missing key, so a partial result still
                // adds a vehicle with blank fields.
                manufacturer = entered.optString("Manufacturer")
                model = entered.optString("Model")
                licensePlate = entered.optString("LicensePlateNumber")
            })
            // The new vehicle appears at the end of the list once the adapter is rebuilt.
            showVehicles()
        }
    }

    /** Opens the vehicle's detail, which reads the vehicle from the com.pelnelio.scm.VEHICLE JSON. */
    override fun onVehicleClick(vehicle: Vehicle, position: Int) {
        // Uses the same three keys onActivityResult reads, plus RemainingBattery as text and
        // LastChargeDate. JSONObject.put with a null value leaves that key out.
        val json = JSONObject()
            .put("RemainingBattery", vehicle.remainingBattery.toString())
            .put("Model", vehicle.model)
            .put("Manufacturer", vehicle.manufacturer)
            .put("LicensePlateNumber", vehicle.licensePlate)
            .put("LastChargeDate", vehicle.lastChargeDate)
        // When there is no host, getCommCallback gives null and the click does nothing.
        getCommCallback()?.openModule(
            "ELECTRIC_VEHICLE_DETAIL",
            Bundle().apply { putString("com.pelnelio.scm.VEHICLE", json.toString()) }
        )
    }

    override fun buildHeader(): ToolbarData {
        // The more-vert icon is the only right-hand item. Its label comes from ML_CommonAdd.
        val menu = RightIconItem(
            SessionUtils.getStringResource(R.string.sdge_icon_more_vert),
            VehicleMenuClick(this, 4),
            1,
            SessionUtils.getStringRes(R.string.ML_CommonAdd),
            SessionUtils.getIntegerRes(R.integer.int_20)
        )
        // The title is the electric vehicle label, and the toolbar carries only this menu item.
        return buildPageToolbar(SessionUtils.getStringRes(R.string.ML_DASHBOARD_Lbl_ElectricVehicle), arrayListOf(menu))
    }
}
