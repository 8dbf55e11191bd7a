/*
 * Shows one charging station, or a cluster of them, on a map with a details list and a navigate
 * button. Callers build the arguments with buildArguments, which stores the position, the stations
 * as a JSON array string and a cluster flag. onViewCreated reads these back into location,
 * stations and isForCluster before it adds the map. setupMap then uses those fields to centre the
 * camera and place one marker. The list shows the first station's name and address, followed by a
 * time-to-reach row. viewTypeProvider supplies the per-type icons for both the marker and the
 * clustering base class.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.layout.binding.ChargingStationDetailBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import views.ViewFinder

import app.click.BaseMapFragment
import app.ui.click.DispatchingClickListener
import app.click.ToolbarData
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ListItemAdapterDelegate
import app.adapter.ViewTypeRegistry
import markers.ClusterAlgorithm
import com.google.maps.android.clustering.ClusterItem
import view.decoration.DividerDecoration

import model.ChargingStation

import com.google.android.gms.maps.model.LatLng
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

import org.json.JSONArray
import org.json.JSONObject

import app.util2.SessionUtils
import app.util2.hasText
import app.util2.parseDoubleSafe

class ChargingStationDetailFragment : BaseMapFragment<ChargingStation>() {
    /**
     * Replaced wholesale in onViewCreated when the arguments carry a non-empty station string;
     * otherwise it stays empty.
     */
    var stations = ArrayList<ChargingStation>()
    private var location: LatLng? = null
    private var isForCluster = false
    private lateinit var binding: ChargingStationDetailBinding
    override fun setupMap() {
        // Both the camera move and the marker depend on location, so nothing is drawn when no
        // position was passed. The camera uses zoom level 15.
        location?.let { moveCamera(googleMap, it, 15f, true) }
        location?.let {
            val map = googleMap
            map?.addMarker(MarkerOptions().apply {
                // A cluster, or an empty station list, gets the shared multiple_outage icon. A
                // single station gets the icon for its type, so stationType 3 gives
                // charging_station_type_3.
                val icon = if (isForCluster || stations.isEmpty()) {
                    R.drawable.multiple_outage
                } else {
                    viewTypeProvider.getIcon(stations[0])
                }
                icon(BitmapDescriptorFactory.fromResource(icon))
                position(it)
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.charging_station_detail_fragment, container, false)
        // missingId tracks which lookup is in progress so the exception can name the view that was
        // not found. For example, if the button exists but the list does not, the message names
        // rcvCSDetails.
        var missingId = R.id.btnNavigateHere
        val button = ViewFinder.findChildViewById<View>(rootView, R.id.btnNavigateHere) as SCMButton?
        if (button != null) {
            missingId = R.id.rcvCSDetails
            val recyclerView = ViewFinder.findChildViewById<View>(rootView, R.id.rcvCSDetails) as RecyclerView?
            if (recyclerView != null) {
                // The layout's root must be a CoordinatorLayout, or this cast throws.
                val layout = rootView as CoordinatorLayout
                binding = ChargingStationDetailBinding(layout, button, recyclerView)
                return layout
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location = arguments?.getParcelable("com.pelnelio.scm.KEY_ICON_POSITION")

        isForCluster = arguments?.getBoolean("com.pelnelio.scm.KEY_IS_FOR_CLUSTER_DETAIL") ?: false
        // A missing key and an empty string both leave stations unchanged. JSONArray(String)
        // throws JSONException when the text is not a JSON array.
        arguments?.getString("com.pelnelio.scm.KEY_CHARGING_STATIONS", "")?.let { itemString ->
            if (itemString.hasText()) {
                val itemJson = JSONArray(itemString)
                val updatedStations = arrayListOf<ChargingStation>()
                for (i in 0 until itemJson.length()) {
                    val jsonObject = itemJson.optJSONObject(i)
                    updatedStations.add(
                        ChargingStation().apply {
                            // Coordinates are read as strings and parsed with a 0.0 fallback. A
                            // number written by buildArguments, such as 32.7, comes back through
                            // "32.7", while a missing key gives 0.0. A missing StationType gives
                            // 1.
                            latitude = jsonObject.optString("Latitude")
                                .parseDoubleSafe(0.0)
                            longitude = jsonObject.optString("Longitude")
                                .parseDoubleSafe(0.0)
                            address = jsonObject.optString("Address")
                            name = jsonObject.optString("Name")
                            stationType = jsonObject.optInt("StationType", 1)
                        }
                    )
                }
                stations = updatedStations
            }
        }

        binding.btnNavigateHere?.setOnClickListener { moveToNavigate() }
        // The arguments are parsed above before the map is added, so location, isForCluster and
        // stations already hold the passed values at this point.
        addMapFragment()
        binding.rcvCSDetails?.setHasFixedSize(true)

        binding.rcvCSDetails?.layoutManager = LinearLayoutManager(context)
        binding.rcvCSDetails?.let { it.fixOverScrollEffect() }
        binding.rcvCSDetails?.let {
            it.addItemDecoration(
                DividerDecoration(
                    context = it.context
                )
            )
        }
        val items = arrayListOf<DelegateItem>()
        // The list has two rows when there is a station and one row when there is none. Only the
        // first station is listed, even when a cluster passes several.
        if (stations.isNotEmpty()) {
            val station = stations[0]
            items.add(
                ListItemAdapterDelegate.Module.ModuleData(
                    iconText = SessionUtils.getStringRes(R.string.scm_address_pin),
                    title = station.name,
                    subTitle = station.address
                )
            )
        }
        // This row is always added, and its title and subtitle are literal text.
        items.add(
            ListItemAdapterDelegate.Module.ModuleData(
                iconText = SessionUtils.getStringRes(R.string.scm_time_to_reach),
                title = "Time to reach there",
                subTitle = "36 mins away from current location"
            )
        )

        val registry = ViewTypeRegistry<DelegateItem>()
        // ListItemAdapterDelegate is the only delegate registered, under view type 3, and it
        // serves the ModuleData rows built above.
        registry.register(
            viewType = 3,
            delegate = ListItemAdapterDelegate()
        )
        binding.rcvCSDetails?.adapter = DelegateAdapter(items, registry)
    }

    /**
     * The clustering base class gets the same icon mapping that setupMap uses for a single-station
     * marker.
     */
    override fun createClusterAlgorithm(): ClusterAlgorithm<ChargingStation> = viewTypeProvider

    private fun moveToNavigate() {
        // The route goes to a maps app through app/ui/click/DispatchingClickListener 8.
        binding.btnNavigateHere?.let { DispatchingClickListener(this, 8).onClick(it) }
    }

    val viewTypeProvider = object : ClusterAlgorithm<ChargingStation> {
        // The cast throws ClassCastException for any ClusterItem that is not a ChargingStation.
        // Types 1 to 4 map to their own drawables, and any other value falls back to the type 1
        // icon.
        override fun getIcon(item: ClusterItem): Int {
            return when ((item as ChargingStation).stationType) {
                1 -> R.drawable.charging_station_type_1
                2 -> R.drawable.charging_station_type_2
                3 -> R.drawable.charging_station_type_3
                4 -> R.drawable.charging_station_type_4
                else -> R.drawable.charging_station_type_1
            }
        }
    }

    override fun onScreenStarted() {
    }

    override fun onScreenStopped() {
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            getLocalizedString(R.string.ML_ChargingStations)
        )
    }

    companion object {
        /**
         * Returns a fragment with no arguments. Callers such as EVActivity set them from the
         * output of buildArguments.
         */
        fun newInstance() = ChargingStationDetailFragment()

        fun buildArguments(
            lng: LatLng?,
            list: ArrayList<ChargingStation>,
            isForCluster: Boolean = false,
        ): Bundle {
            // Each station becomes an object with the same keys that onViewCreated reads:
            // Latitude, Longitude, Name, Address and StationType. Each object is copied by
            // reparsing its own string before it is stored at its index.
            val chargingStationsJson = JSONArray().apply {
                list.forEachIndexed { index, station ->
                    val jsonObject = JSONObject().apply {
                        put("Latitude", station.latitude)
                        put("Longitude", station.longitude)
                        put("Name", station.name)
                        put("Address", station.address)
                        put("StationType", station.stationType)
                    }
                    put(index, JSONObject(jsonObject.toString()))
                }
            }
            // lng may be null, in which case the detail screen moves no camera and adds no marker.
            // For one station at 32.7, -117.1 with type 2, the string holds a one-element array
            // whose StationType is 2.
            return Bundle().apply {
                putParcelable("com.pelnelio.scm.KEY_ICON_POSITION", lng)
                putString("com.pelnelio.scm.KEY_CHARGING_STATIONS", chargingStationsJson.toString())
                putBoolean("com.pelnelio.scm.KEY_IS_FOR_CLUSTER_DETAIL", isForCluster)
            }
        }
    }
}
