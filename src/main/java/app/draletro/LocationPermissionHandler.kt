/*
 * Reacts to the location settings check for the report outage form through a chain of callbacks:
 * request location permissions, read the last known location, then reverse-geocode it on a
 * background thread. Refused settings, denied permissions and a finished geocode all end with the
 * fragment repopulating its items, while a missing location shows a snackbar with a retry action
 * instead.
 */
package app.draletro

import android.location.Location
import android.os.AsyncTask
import app.callback.GeoAddressLocator
import app.geolocation.GeoAddressTask
import app.geolocation.GeoDecodeAddress
import app.geolocation.GeoDecodeCallback
import app.geolocation.LocationListener
import app.permissions.PermissionHelper
import app.permissions.PermissionListener
import app.ui.actions.ClickDispatcher
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.pelnelio.sdgeemr.R

/**
 * Handles the result of location permission requests for report outage.
 */
internal class LocationPermissionHandler(
    private val fragment: ReportOutageFragment
) : GeoAddressLocator.LocationStatusCallback {

    override fun onSettingsResolved(isGranted: Boolean) {
        if (isGranted) {
            PermissionHelper.requestPermissions(fragment.activity!!, PermissionHelper.LOCATION_PERMISSIONS, object : PermissionListener {
                override fun onPermissionsGranted() {
                    fragment.addressLocator?.requestLastKnownLocation(object : LocationListener {
                        override fun onLocationChanged(location: Location?) {
                            if (location != null) {
                                // Geocoding runs on the shared thread pool executor instead of the
                                // default serial one, with an empty parameter array.
                                GeoAddressTask(
                                    true,
                                    fragment.requireActivity(),
                                    location,
                                    object : GeoDecodeCallback {
                                        override fun onResult(decodeAddress: GeoDecodeAddress?) {
                                            if (decodeAddress != null) {
                                                // A null result keeps whatever geoAddress the
                                                // fragment already had, but the item list is still
                                                // repopulated.
                                                fragment.geoAddress = decodeAddress
                                            }
                                            fragment.populateItems()
                                        }
                                    }
                                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0))
                            } else {
                                // With no location there is nothing to geocode, so the items are
                                // not repopulated here; the retry action goes back through the
                                // fragment's click dispatcher.
                                SnackbarHelper.show(
                                    fragment.activity!!,
                                    SessionUtils.getStringResource(R.string.error_in_getting_current_location),
                                    positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                                    positiveListener = ClickDispatcher(fragment, 15)
                                )
                            }
                        }
                    })
                }

                // Denied permissions still repopulate the list, just without a geocoded address.
                override fun onPermissionDenied(deniedPermissions: List<PermissionDeniedResponse>) {
                    fragment.populateItems()
                }
            })
        } else {
            fragment.populateItems()
        }
    }
}
