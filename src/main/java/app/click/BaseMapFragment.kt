/*
 * Gives fragments that show clustered map items of type T a common base: it attaches a map
 * fragment, holds the map, a location helper and a cluster manager, and offers helpers to add or
 * clear items and move the camera. The location flow runs in a fixed order: a settings check, then
 * a permission request, then a last-known-location lookup. Only when a location arrives is the
 * my-location layer turned on and the camera animated to it at zoom 15. googleMap is not assigned
 * in this class, and subclasses supply setupMap and the clustering algorithm.
 */
package app.click

import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import markers.ClusterAlgorithm
import adapter.OutageClusterRenderer
import app.callback.GeoAddressLocator
import app.callback.LocationListener
import app.gms.MapFragmentInitializer
import app.permissions.PermissionHelper
import app.permissions.PermissionListener
import com.karumi.dexter.listener.PermissionDeniedResponse
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.pelnelio.sdgeemr.R

abstract class BaseMapFragment<T : ClusterItem> : BaseFragment2() {

    /**
     * Null until something outside this class assigns it; enableMyLocation and moveCamera do
     * nothing while it is null.
     */
    var googleMap: GoogleMap? = null
    var locationEnabled = false
    var locationProvider: GeoAddressLocator? = null
    var clusterManager: ClusterManager<T>? = null

    fun addMapFragment() {
        val context = getActivity()
        if (context != null) {
            val fm = getChildFragmentManager()
            // Nothing is attached when the fragment has no activity. The map goes into the
            // R.id.map container through the child fragment manager, and MapReadyCallback is
            // handed this fragment.
            MapFragmentInitializer.initMap(context, fm, R.id.map, MapReadyCallback(this))
        }
    }

    fun requestLocationSettings() {
        // Returns at once without a location helper, so initLocationProvider has to run before
        // this method does anything.
        if (locationProvider == null) {
            return
        }
        try {
            locationProvider?.checkLocationSettings2(object : GeoAddressLocator.LocationStatusCallback {
              override fun onSettingsResolved(isEnabled: Boolean) {
                // Permissions are requested only when the settings check reports location as
                // enabled; a false result ends the flow with no message.
                if (isEnabled) {
                    // Nothing is requested if the fragment has already detached when the settings
                    // check returns.
                    val hostActivity = activity ?: return
                    PermissionHelper.requestPermissions(
                        hostActivity,
                        PermissionHelper.LOCATION_PERMISSIONS,
                        object : PermissionListener {
                            override fun onPermissionsGranted() {
                                locationProvider?.requestLastKnownLocation(object : LocationListener {
                                    override fun onLocationChanged(location: Location?) {
                                        // A null location shows a snackbar whose retry button is
                                        // ClickDispatcher3 with action 0, which calls
                                        // requestLocationSettings again and restarts the whole
                                        // chain from the settings check.
                                        if (location == null) {
                                            val currentActivity = activity ?: return
                                            val message = SessionUtils.getStringRes(R.string.error_in_getting_current_location)
                                            val retryLabel = SessionUtils.getStringRes(R.string.ML_RETRY)
                                            SnackbarHelper.show(
                                                currentActivity,
                                                message,
                                                positiveText = retryLabel,
                                                positiveListener = ClickDispatcher3(this@BaseMapFragment, 0),
                                            )
                                            return
                                        }

                                        // The layer is enabled only after a location arrives, and
                                        // the camera animates rather than jumps to it at zoom 15.
                                        enableMyLocation(googleMap)
                                        moveCamera(googleMap, LatLng(location.getLatitude(), location.getLongitude()), 15f, true)
                                    }
                                })
                            }

                            // A denial is ignored: no message is shown and the map is left
                            // unchanged.
                            override fun onPermissionDenied(deniedPermissions: List<PermissionDeniedResponse>) {}
                        }
                    )
                }
              }
            })
        } catch (exc: Exception) {
            // An exception thrown while starting the settings check is printed and goes no
            // further.
            exc.printStackTrace()
        }
    }

    fun initLocationProvider() {
        // The helper is created only while the fragment is attached to an activity; otherwise
        // locationProvider keeps its current value.
        if (getActivity() != null) {
            val context = requireActivity()
            locationProvider = GeoAddressLocator(context)
        }
    }

    abstract fun setupMap()

    abstract fun createClusterAlgorithm(): ClusterAlgorithm<T>

    /**
     * Add cluster item to the map.
     */
    fun addClusterItem(item: T) {
        // Items are dropped silently when no cluster manager has been set.
        if (clusterManager != null) {
            clusterManager!!.addItem(item)
        }
    }

    fun refreshRenderer() {
        if (clusterManager != null && clusterManager!!.renderer is OutageClusterRenderer<*>) {
            val renderer = clusterManager!!.renderer as OutageClusterRenderer<T>
        }
    }

    fun clearClusters() {
        if (clusterManager != null) {
            clusterManager!!.clearItems()
        }
    }

    fun enableMyLocation(googleMap: GoogleMap?) {
        val context = getActivity()
        if (context == null) {
            return
        } else {
            // Every permission in LOCATION_PERMISSIONS must already be granted. If even one is
            // missing, the layer stays off and no request is made here.
            val hasPermissions = PermissionHelper.LOCATION_PERMISSIONS.all { p ->
                ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
            }
            if (hasPermissions && googleMap != null) {
                googleMap.isMyLocationEnabled = true
            }
        }
    }

    fun moveCamera(googleMap: GoogleMap?, target: LatLng, zoomLevel: Float, animate: Boolean) {
        // Both branches center on target at zoomLevel, for example 15f from the location flow;
        // animate only chooses an animated transition over an immediate jump.
        if (animate) {
            if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoomLevel))
            }
        } else {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoomLevel))
            }
        }
    }
}
