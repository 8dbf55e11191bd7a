/*
 * Reads the fragment's map afresh at each pick, so a map set up after this selector was made is
 * still reached. Any number other than 2 or 3, including 1 and unknown values, gives the normal
 * map.
 */
package outage

import com.google.android.gms.maps.GoogleMap
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import outage2.OutageUtils

/**
 * Told which entry of the outage map's map-type sheet was picked (1 map, 2 satellite, 3 hybrid)
 * and applies that type to the fragment's map; with no map yet the pick is ignored.
 */
class MapTypeSelector(private val fragment: OutageMapFragment) : OutageUtils.OutageTypeListener {
    override fun onOutageType(outageType: Int) {
        fragment.googleMap?.mapType = when (outageType) {
            2 -> GoogleMap.MAP_TYPE_SATELLITE
            3 -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
    }
}
