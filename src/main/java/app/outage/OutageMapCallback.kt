/*
 * Splits the map start-up into two steps: onMapReady only registers a load callback, so work on
 * markers and the camera waits until the map has finished loading, not just until it exists.
 */
package app.outage

import app.widgets.MarkerUpdater
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.pelnelio.scm.module.outage.view.OutageDetailFragment

/**
 * Map callback of the outage detail screen: once the map is ready it waits for the map to load,
 * then MarkerUpdater centres the camera on the outage and drops its pin.
 */
class OutageMapCallback(private val fragment: OutageDetailFragment) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMapLoadedCallback(MarkerUpdater(fragment, googleMap))
    }
}
