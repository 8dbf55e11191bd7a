/*
 * Shows charging stations on a map as clustered markers, picks each marker's icon from its station
 * type, and opens a detail module when a marker is tapped. Stations come either from a JSON array
 * in the fragment arguments, parsed in onViewCreated, or from setStations. The shared stations
 * list feeds zoomToStations, which setupMap and setStations both call to rebuild the clusters and,
 * when location is enabled, fit the camera around every station. onCreateView must run before
 * onViewCreated, which reads the binding it sets.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R

import app.click.BaseMapFragment
import app.click.ToolbarData
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import markers.ClusterAlgorithm
import app.electricvehicle.ChargingStation
import app.layout.binding.IconPairBinding
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.maps.CameraUpdate
import app.electricvehicle.ThirdPartyClickListener
import app.stationlist.StationsCallback
import app.ui.click.ClickDispatcher
import result.ApiResult
import app.util2.SessionUtils
import app.util2.hasText
import app.util2.parseDoubleSafe
import views.ViewFinder as ViewLookup

import java.util.ArrayList
import java.util.Objects

import org.json.JSONArray
import org.json.JSONObject

class ChargingStationMapFragment :
    BaseMapFragment<ChargingStation>(),
    StationsCallback,
    ClusterManager.OnClusterItemClickListener<ChargingStation>,
    ClusterManager.OnClusterClickListener<ChargingStation> {
    /**
     * Set only in onCreateView, once all three icon views are found; any access before that throws
     * because the property is lateinit.
     */
    private lateinit var binding: IconPairBinding
    /**
     * One instance serves as the cluster algorithm, so icon choice per station type lives in this
     * class alone.
     */
    private val viewTypeProvider: ClusterIconProvider = ClusterIconProvider()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * onViewCreated swaps in a new list, while setStations clears and refills the existing one.
     */
    private var stations = arrayListOf<ChargingStation>()

    /**
     * A toolbar is built only when the fragment stands alone (no parent fragment). Its title is
     * read from the arguments under a key that is itself a localized string, and falls back to an
     * empty title.
     */
    override fun buildHeader(): ToolbarData? {
        if (parentFragment == null) {
            val title =
                arguments?.getString(
                    SessionUtils.Helpers.getStringRes(R.string.ML_ChargingStations),
                    "",
                ) ?: ""
            return buildCenterToolbar(title)
        }
        return null
    }

    fun onModuleStarted() {
        // No-op
    }

    fun onModuleStopped() {
        // No-op
    }

    override fun createClusterAlgorithm(): ClusterAlgorithm<ChargingStation> = viewTypeProvider

    override fun setupMap() {
        zoomToStations()
    }

    /**
     * Wraps the tapped station in a one-element list for the detail module. A null item opens
     * nothing, and the click is still reported as handled.
     */
    override fun onClusterItemClick(item: ChargingStation?): Boolean {
        val sw = item
        sw?.let {
            val clusterItems: ArrayList<ChargingStation> = ArrayList()
            clusterItems.add(it)
            this@ChargingStationMapFragment.getCommCallback()
                ?.openModule(
                    "EV_CHARGING_STATION_DETAIL",
                    ChargingStationDetailFragment.buildArguments(
                        lng = it.position,
                        list = clusterItems,
                    ),
                )
        }
        return true
    }

    /**
     * Looks up the three icon views in order, and missingId always holds the one being looked up.
     * If iconInformation is absent, for example, the exception names iconInformation. A root that
     * is not a CoordinatorLayout fails the cast.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.charging_station_map_fragment, container, false)
        var missingId = R.id.iconCurrentLocation
        val s = ViewLookup.findChildViewById<IconTextView>(view, R.id.iconCurrentLocation)
        if (s != null) {
            missingId = R.id.iconInformation
            val v1 = ViewLookup.findChildViewById<IconTextView>(view, R.id.iconInformation)
            if (v1 != null) {
                missingId = R.id.iconQuestionMark
                val v2 = ViewLookup.findChildViewById<IconTextView>(view, R.id.iconQuestionMark)
                if (v2 != null) {
                    val layout = view as CoordinatorLayout
                    binding = IconPairBinding(layout, s, v1, v2)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // hasText below skips parsing when the key is absent or the value is empty, which keeps
        // any stations already held.
        val stationData = arguments?.getString("com.pelnelio.scm.STATIONS_DATA", "")
        if (stationData.hasText()) {
            val jsonStations = JSONArray(stationData)
            val stations = ArrayList<ChargingStation>()
            val count = jsonStations.length()
            for (i in 0 until count) {
                val jsonObject: JSONObject = jsonStations.optJSONObject(i)
                val station = ChargingStation()
                // 0.0 is passed as the fallback for a coordinate string that does not parse.
                station.latitude =
                    jsonObject.optString("Latitude").parseDoubleSafe(0.0)
                station.longitude =
                    jsonObject.optString("Longitude").parseDoubleSafe(0.0)
                station.address = jsonObject.optString("Address")
                station.name = jsonObject.optString("Name")
                // A missing StationType becomes 1, which ClusterIconProvider draws with the type-1
                // icon.
                station.stationType = jsonObject.optInt("StationType", 1)
                stations.add(station)
            }
            this@ChargingStationMapFragment.stations = stations
        }
        addMapFragment()
        initLocationProvider()
        // The second icon gets a no-op listener; the first dispatches through ClickDispatcher with
        // this fragment.
        binding.iconSecond.setOnClickListener(ThirdPartyClickListener.noOpListener)
        binding.iconFirst.setOnClickListener(
            ClickDispatcher(this@ChargingStationMapFragment, 4),
        )
    }

    /**
     * Copies the given stations into the existing list, then redraws the clusters and refits the
     * camera.
     */
    override fun setStations(chargingStations: java.util.ArrayList<ChargingStation>) {
        this.stations.clear()
        this.stations.addAll(chargingStations)
        zoomToStations()
    }

    /**
     * Types 2, 3 and 4 have their own drawables, and every other value, including 1 and 0, uses
     * the type-1 icon. Items that are not ChargingStation fail the cast.
     */
    class ClusterIconProvider : ClusterAlgorithm<ChargingStation> {
        override fun getIcon(item: ClusterItem): Int {
            return when ((item as ChargingStation).stationType) {
                2 -> R.drawable.charging_station_type_2
                3 -> R.drawable.charging_station_type_3
                4 -> R.drawable.charging_station_type_4
                else -> R.drawable.charging_station_type_1
            }
        }
    }

    /**
     * Zooms in one level centred on the cluster: at zoom 12 the camera moves to 13, and with no
     * map or camera position it targets 15 + 1 = 16.
     */
    override fun onClusterClick(cluster: Cluster<ChargingStation>?): Boolean {
        if (cluster == null) return true
        val position: LatLng = cluster.position
        val map = googleMap
        var zoom = map?.cameraPosition?.zoom ?: 15f
        zoom += 1f
        moveCamera(map, position, zoom, true)
        return true
    }

    /** Puts every station on the map as a cluster item. */
    private fun addClusterItems() {
        stations.forEach { addClusterItem(it) }
    }

    /**
     * Markers are rebuilt on every call, but with location disabled the method returns before
     * moving the camera or calling cluster().
     */
    private fun zoomToStations() {
        clearClusters()
        addClusterItems()
        if (!locationEnabled) return
        if (stations.isNotEmpty() && stations.size > 0) {
            // Infinite starting values make the first latitude become both the minimum and the
            // maximum.
            var minLat = Double.POSITIVE_INFINITY
            var maxLat = Double.NEGATIVE_INFINITY
            // Longitude range, which may wrap across the 180th meridian; NaN until the first point.
            var alteredMinLng = Double.NaN
            var alteredMaxLng = Double.NaN

            for (stop in stations) {
                val point: LatLng = stop.position
                val lat = point.latitude
                val lng = point.longitude
                minLat = Math.min(minLat, lat)
                maxLat = Math.max(maxLat, lat)

                // The first point seeds a longitude range of zero width.
                if (alteredMinLng.isNaN()) {
                    alteredMinLng = lng
                    alteredMaxLng = alteredMinLng
                } else {
                    // When min > max the range wraps the 180th meridian, so a point is inside if
                    // it lies east of min or west of max. With min 170 and max -170, 175 is inside
                    // and 0 is not.
                    val containsInAltered: Boolean =
                        if (alteredMinLng <= alteredMaxLng) {
                            (alteredMinLng <= lng) && (lng <= alteredMaxLng)
                        } else {
                            (alteredMinLng <= lng) || (lng <= alteredMaxLng)
                        }

                    if (!containsInAltered) {
                        // Measures how far the range must grow west (to min) or east (to max) to
                        // reach lng, and grows the shorter side. For range [10, 20] and lng 30:
                        // (10 - 30 + 360) % 360 = 340 and (30 - 20 + 360) % 360 = 10, so max
                        // becomes 30. For [170, 175] and lng -170 the east distance is 15, so max
                        // becomes -170 and the range wraps.
                        val distanceToMin =
                            (alteredMinLng - lng + 360.0) % 360.0
                        val distanceToMax =
                            (lng - alteredMaxLng + 360.0) % 360.0

                        // On equal distances the max side is the one extended.
                        if (distanceToMin < distanceToMax) {
                            alteredMinLng = lng
                        } else {
                            alteredMaxLng = lng
                        }
                    }
                }
                addClusterItem(stop)
            }

            // Throws IllegalStateException if no longitude was recorded, which the non-empty check
            // above rules out.
            check(!alteredMinLng.isNaN()) { "no included points" }

            // A southwest longitude greater than the northeast one gives bounds that span the
            // 180th meridian.
            val bounds =
                LatLngBounds(
                    LatLng(minLat, alteredMinLng),
                    LatLng(maxLat, alteredMaxLng),
                )

            val cameraUpdate =
                try {
                    // Fits the bounds with 250 pixels of padding on each side.
                    val factory = CameraUpdateFactory.newLatLngBounds(bounds, 250)
                    Preconditions.checkNotNull(
                        factory,
                        "CameraUpdateFactory is not initialized",
                    )
                    Objects.requireNonNull<CameraUpdate>(
                        factory,
                        "null reference",
                    )
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            // Without a map the camera does not move.
            googleMap?.animateCamera(cameraUpdate)

            clusterManager?.cluster()
        }
    }
}
