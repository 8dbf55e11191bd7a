/*
 * Serves two callbacks on one class: execute records dropped-event counts through an Uploader's
 * metrics store, and onMapLoaded centres an outage map and adds one marker. presenter and values
 * are cast per callback, so each instance supports only the callback whose types it was given.
 */
package app.widgets

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.pelnelio.scm.module.outage.view.OutageDetailFragment
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.module.outage.view.MarkerIconProvider

class MarkerUpdater(private val presenter: Any, private val values: Any?) :
    SynchronizationGuard.CriticalSection<Any?>, GoogleMap.OnMapLoadedCallback {
    override fun execute(): Any? {
        val uploader = presenter as Uploader
        // Each key is recorded with its count as a Long, all under the same INVALID_PAYLOD reason.
        for ((key, value) in values as Map<String, Int>) {
            uploader.clientHealthMetricsStore.recordLogEventDropped(
                value.toLong(),
                LogEventDropped.Reason.INVALID_PAYLOD,
                key
            )
        }
        return null
    }

    override fun onMapLoaded() {
        val fragment = presenter as OutageDetailFragment
        val map = values as GoogleMap?
        val location = fragment.iconPosition
        if (location != null) {
            fragment.moveCamera(map, location, 8.2f, true)
        }
        val markerLocation = fragment.iconPosition
        // The marker is skipped when the position or the map is null, while the camera call above
        // is made whenever a position exists, even if map is null.
        if (markerLocation != null && map != null) {
            val markerOptions = MarkerOptions()
            var iconRes = R.drawable.multiple_outage
            // The cluster icon stays unless this is a single-outage view with a selected outage,
            // which gets its own icon.
            if (!fragment.isForClusterDetail && fragment.getSelectedOutage() != null) {
                iconRes = MarkerIconProvider().getIcon(fragment.getSelectedOutage()!!)
            }
            markerOptions.icon(BitmapDescriptorFactory.fromResource(iconRes))
            markerOptions.position(markerLocation)
            map.addMarker(markerOptions)
        }
    }
}
