/*
 * Runs once the map has loaded: stores the map on its owner, sets normal tiles, enables location,
 * then calls setupMap.
 */
package app.click

import com.google.android.gms.maps.GoogleMap

class MapConnectionCallback(
    private val owner: BaseMapFragment<*>,
    private val map: GoogleMap?
) : GoogleMap.OnMapLoadedCallback {

    override fun onMapLoaded() {
        owner.googleMap = map

        map?.let {
            it.mapType = GoogleMap.MAP_TYPE_NORMAL
        }

        owner.locationEnabled = true
        owner.setupMap()
    }
}
