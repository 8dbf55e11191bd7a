/*
 * Wraps two location jobs for an Android context: checking whether device settings meet a
 * high-accuracy location request, and fetching a last known position. checkLocationSettings2 sends
 * the settings check through the Play services SettingsClient and hands the outcome to
 * LocationSettingsListener. That listener reads this object's context and casts it to an Activity
 * to show a resolution dialog, so context must be an Activity for that path.
 * requestLastKnownLocation registers this object for provider updates and reports a cached fix
 * through the stored callback. onLocationChanged only unregisters, so updates act as a one-shot
 * request and never reach the callback.
 */
package app.callback

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener as AndroidLocationListener
import android.location.LocationManager
import android.os.Bundle
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

class GeoAddressLocator(var context: Context) : AndroidLocationListener {

    /**
     * Receives true when the settings check succeeds and false on any ApiException, even when a
     * resolution dialog is shown afterwards.
     */
    interface LocationStatusCallback {
        fun onSettingsResolved(isResolved: Boolean)
    }

    fun checkLocationSettings2(deviceLocationStatus: LocationStatusCallback) {
        // Check if the location services are enabled
        val locationSettingsResponseTask = createLocationRequest()

        // The listener gets this locator as owner so it can reach context when it starts the
        // resolution dialog.
        locationSettingsResponseTask.addOnCompleteListener(
            LocationSettingsListener(
                deviceLocationStatus, this@GeoAddressLocator
            )
        )
    }


    private fun createLocationRequest(): Task<LocationSettingsResponse> {
        // Requests high accuracy with a 10000 ms normal interval and a 1000 ms fastest interval;
        // the settings check judges the device against these values.
        val locationRequest: LocationRequest = LocationRequest()
            .setInterval(10000)
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setFastestInterval(1000)

        val builder: LocationSettingsRequest =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build()

        // Build the location settings request to check if the location services are enabled
        val client: SettingsClient =
            LocationServices.getSettingsClient(context)

        return client.checkLocationSettings(builder)
    }

    /**
     * Overwritten on every requestLastKnownLocation call, so only the latest caller is notified.
     */
    private var callback: LocationListener? = null

    @SuppressLint("MissingPermission")
    fun requestLastKnownLocation(callback: LocationListener?) {
        try {

            this.callback = callback
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val isGpsEnabled: Boolean? = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled: Boolean? = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // If neither provider is enabled, or the location manager is null, the callback is
            // never invoked.
            if (isGpsEnabled == true || isNetworkEnabled == true) {
                // The network provider is tried first, so its cached fix wins over GPS; updates
                // are requested every 60000 ms (1000 * 60 * 1) or 10 m and stay registered until
                // onLocationChanged removes them.
                if (isNetworkEnabled == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000 * 60 * 1, 10f, this
                    )

                    val location: Location? =
                        locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (this.callback != null && location != null) {
                        this.callback!!.onLocationResult(location)
                        return
                    }
                }

                if (isGpsEnabled == true) {
                    locationManager?.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 1000 * 60 * 1, 10f, this
                    )

                    val location: Location? =
                        locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (this.callback != null && location != null) {
                        this.callback!!.onLocationResult(location)
                        return
                    }
                }
                // Reached only when no enabled provider had a cached fix, so the caller still gets
                // an answer, null.
                if (this.callback != null) {
                    // No last known location from either provider
                    this.callback!!.onLocationResult(null)
                }
            }
        } catch (e: Exception) {
            // An exception, such as a SecurityException from a missing location permission, is
            // only logged and the callback is not called.
            e.printStackTrace()
        }
    }

    /**
     * The new location is ignored; the first update just unregisters this listener from all
     * providers.
     */
    override fun onLocationChanged(location: Location) {
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(this)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
