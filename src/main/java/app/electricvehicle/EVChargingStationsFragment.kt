/*
 * Shows charging stations in one container, switching between a list child and a map child
 * according to viewMode. The toolbar carries a toggleable list/map icon and a search icon. The
 * stations list is shared state. When a child is first created, it receives the stations
 * serialized as a JSON array string in its arguments. When a child already exists, it is shown
 * again and, if it implements StationsListener, handed the current list directly. onViewCreated
 * starts RandomLocationTask with this fragment.
 */
package app.electricvehicle

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelnelio.scm.module.electric_vehicle.view.ChargingStationMapFragment
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import evstation.StationsListener
import app.click.BaseFragment2
import app.click.ClickDispatcher3
import app.click.RightIconItem
import app.click.ToolbarData
import app.util2.ModuleResources
import app.util2.SessionUtils
import evmodel.ChargingStation

class EVChargingStationsFragment : BaseFragment2() {
    /**
     * Starts as MAP_VIEW, matching the list icon starting untoggled, so the first icon offered is
     * the bullet-list one.
     */
    var viewMode: ViewMode = ViewMode.MAP_VIEW
    /**
     * Read by showSelectedView, either serialized into a new child's arguments or passed to an
     * existing child through setStations.
     */
    var stations: ArrayList<ChargingStation> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.ev_charging_stations_fragment, container, false)
    }

    override fun buildHeader(): ToolbarData? {
        val title = ModuleResources.getModuleTitle("EV_CHARGING_STATION")
        val rightButtons: ArrayList<RightIconItem> = ArrayList()

        val listIcon = RightIconItem(
            SessionUtils.getStringResource(R.string.scm_icon_bullet_list),
            ClickDispatcher3(this, 4),
            1,
            SessionUtils.getStringResource(R.string.view_stations_in_list),
            SessionUtils.getIntegerRes(R.integer.int_20)
        )
        listIcon.toggleable = true
        listIcon.toggled = false
        // The toggled state shows the map icon but reuses the same listener, so dispatch code 4
        // serves both directions of the toggle.
        listIcon.toggledIcon = RightIconItem(
            SessionUtils.getStringResource(R.string.scm_icon_map_view),
            listIcon.clickListener,
            1,
            SessionUtils.getStringResource(R.string.view_stations_in_map),
            SessionUtils.getIntegerRes(R.integer.int_20)
        )
        rightButtons.add(listIcon)

        // The search icon has no click listener; it is marked searchable, starts outside search
        // mode, and gets a localized hint.
        val rightIcon = RightIconItem(
            SessionUtils.getStringResource(R.string.scm_search_icon),
            null,
            1,
            getLocalizedString(R.string.ML_Outage_span_GIStxtGoogleSearch),
            SessionUtils.getIntegerRes(R.integer.int_25)
        )
        rightIcon.searchable = true
        rightIcon.startsInSearch = false
        rightIcon.hint = getLocalizedString(R.string.ML_Search)
        rightButtons.add(rightIcon)

        val scmToolbarData: ToolbarData = buildPageToolbar(
            title,
            rightButtons
        )
        return scmToolbarData
    }


    /**
     * Hides the outgoing child only when one exists, shows the incoming child and commits. Hiding
     * keeps both children attached, so switching back does not recreate them.
     */
    fun swapFragments(fragToRemove: Fragment?, fragToAdd: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        fragToRemove?.run {
            transaction.hide(this)
        }
        transaction.show(fragToAdd)
        transaction.commit()
    }

    fun onRefresh() {
    }

    fun showSelectedView() {
        when (viewMode) {
            ViewMode.LIST_VIEW -> {
                // Children are found by tag, so these strings must match the tags passed to
                // addFragment below, or a new child is built on every switch.
                val listFrag = childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val mapFrag = childFragmentManager.findFragmentByTag("ChargingStationMapFragment")

                if (listFrag == null) {
                    val newListFrag = ElectricVehicleFragment().apply {
                        arguments = Bundle().apply {
                            // With two stations this produces a JSON array of two objects at
                            // indexes 0 and 1, each holding the five keys Latitude, Longitude,
                            // Name, Address and StationType. ElectricVehicleFragment parses these
                            // same keys back.
                            putString(
                                "com.pelnelio.scm.STATIONS_DATA",
                                JSONArray().apply {
                                    this@EVChargingStationsFragment.stations.forEachIndexed { index, item ->

                                        put(index, JSONObject(JSONObject().apply {
                                            put("Latitude", item.latitude)
                                            put("Longitude", item.longitude)
                                            put("Name", item.name)
                                            put("Address", item.address)
                                            put("StationType", item.stationType)
                                        }.toString()))
                                    }
                                }.toString()
                            )
                        }
                    }
                    // The child is added under the list tag, then swapFragments hides the map
                    // child if present and shows the new list.
                    SessionUtils.addFragment(
                        childFragmentManager, R.id.fragmentContainer, newListFrag,
                        "ChargingStationListFragment", true, false
                    )
                    swapFragments(mapFrag, newListFrag)
                } else {
                    swapFragments(mapFrag, listFrag)
                    // An existing child does not re-read its arguments, so the current stations
                    // are pushed through setStations when it implements StationsListener.
                    if (listFrag is StationsListener) listFrag.setStations(stations)
                }
            }

            ViewMode.MAP_VIEW -> {
                val listFrag = childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val mapFrag = childFragmentManager.findFragmentByTag("ChargingStationMapFragment")

                if (mapFrag == null) {
                    // Uses the same serialization and argument key as the list branch, given to
                    // ChargingStationMapFragment instead.
                    val newMapFrag = ChargingStationMapFragment().apply {
                        arguments = Bundle().apply {
                            putString("com.pelnelio.scm.STATIONS_DATA", JSONArray().apply {
                                this@EVChargingStationsFragment.stations.forEachIndexed { index, item ->

                                    put(index, JSONObject(JSONObject().apply {
                                        put("Latitude", item.latitude)
                                        put("Longitude", item.longitude)
                                        put("Name", item.name)
                                        put("Address", item.address)
                                        put("StationType", item.stationType)
                                    }.toString()))
                                }
                            }.toString())
                        }
                    }
                    SessionUtils.addFragment(
                        childFragmentManager, R.id.fragmentContainer, newMapFrag,
                        "ChargingStationMapFragment", true, false
                    )
                    swapFragments(listFrag, newMapFrag)
                } else {
                    swapFragments(listFrag, mapFrag)
                    if (mapFrag is StationsListener) mapFrag.setStations(stations)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { }
        // Runs on AsyncTask's shared thread pool rather than its default serial executor, so it
        // does not queue behind other AsyncTasks.
        RandomLocationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun initViewModel() {
    }

    companion object {
    }
}
