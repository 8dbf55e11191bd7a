/*
 * Shows charging stations as rows of a RecyclerView and implements StationsListener so a parent
 * can replace them. Stations first come from the JSON array string in the
 * com.pelnelio.scm.STATIONS_DATA argument, parsed in onViewCreated. Later updates arrive through
 * setStations. Both paths end in showStations, which builds a fresh DelegateAdapter over one
 * ChargingStationModuleData per station.
 */
package app.electricvehicle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.scm.module.electric_vehicle.view.ChargingStationClickListener
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import evstation.StationsListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.layout.binding.RecyclerLayoutBinding
import app.util2.SessionUtils
import app.util2.ViewUtils
import evmodel.ChargingStation
import ev.adapterdelegate.ChargingStationsModule
import view.decoration.DividerDecoration

class ElectricVehicleFragment : BaseFragment2(), StationsListener {
    private lateinit var binding: RecyclerLayoutBinding
    private var stations: ArrayList<ChargingStation> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.charging_stations_list_fragment, container, false)
        binding=RecyclerLayoutBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("com.pelnelio.scm.STATIONS_DATA", "")?.run {
            // A null or text-less argument leaves stations as it was; otherwise the whole list is
            // replaced by the parsed array.
            if (ViewUtils.hasText(this)) {
                val jsonArray = JSONArray(this)
                stations = jsonArray.run {
                    (0 until length()).map {
                        val obj: JSONObject = optJSONObject(it)
                        ChargingStation().apply {
                            // Latitude and Longitude are read with optString, so a JSON number
                            // such as 32.7 arrives as the text "32.7" and is then parsed by
                            // parseDoubleSafe with 0.0 as the fallback argument.
                            latitude = ViewUtils.parseDoubleSafe(obj.optString("Latitude"), 0.0)
                            longitude = ViewUtils.parseDoubleSafe(obj.optString("Longitude"), 0.0)
                            address = obj.optString("Address")
                            name = obj.optString("Name")
                            // A missing StationType becomes 1.
                            stationType = obj.optInt("StationType", 1)
                        }
                    }
                }.toCollection(arrayListOf())
            }
        }
        binding.recyclerView?.setHasFixedSize(true)
        binding.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding.recyclerView?.let { it.fixOverScrollEffect() }
        binding.recyclerView?.run { addItemDecoration(DividerDecoration(context)) }
        // An empty list gives an adapter with no rows.
        showStations()
    }

    override fun buildHeader(): ToolbarData? {
        // Returns null when nested under a parent, as when hosted inside
        // EVChargingStationsFragment. Otherwise the title is the argument stored under a key equal
        // to the localized ChargingStations string, or empty.
        return if (parentFragment == null) {
            buildPageToolbar(
                arguments?.getString(
                    SessionUtils.getStringRes(R.string.ML_ChargingStations),
                    ""
                ).orEmpty()
            )
        } else {
            null
        }
    }

    fun onRefresh() {
        /* refresh layout function */
    }

    override fun initViewModel() {}

    override fun setStations(chargingStations: ArrayList<ChargingStation>) {
        // The list is refilled in place from the caller's elements, so later changes to the
        // caller's list object are not seen here.
        stations.clear()
        stations.addAll(chargingStations)
        // Before onCreateView, binding is unset and the list is only stored. onViewCreated then
        // draws it, after first replacing it if the argument holds text.
        if (::binding.isInitialized) {
            showStations()
        }
    }

    private fun showStations() {
        val dataList: ArrayList<DelegateItem> = ArrayList()
        for (station in stations) {
            dataList.add(ChargingStationsModule.ChargingStationModule.ChargingStationModuleData(station))
        }
        binding.recyclerView?.run {
            // Registers ChargingStationsModule for view type 2 and replaces the whole adapter on
            // each call rather than updating the old one.
            val registry = ViewTypeRegistry<DelegateItem>()
            val clickListener = ChargingStationClickListener(this@ElectricVehicleFragment)
            registry.register(2, ChargingStationsModule(clickListener))
            adapter = DelegateAdapter(dataList, registry)
        }
    }

    companion object {
    }
}
