/*
 * When the map becomes ready, enables location on it, builds a cluster manager for the owner's
 * items, sends camera-idle, marker and info-window events to that manager, and attaches a
 * renderer. It then moves the camera to a fixed start and registers MapConnectionCallback, which
 * finishes setup after the tiles have loaded.
 */
package app.click

import adapter.OutageClusterRenderer
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

class MapReadyCallback<T : ClusterItem>(private val owner: BaseMapFragment<T>) :
    OnMapReadyCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onMapReady(googleMap: GoogleMap) {
        owner.enableMyLocation(googleMap)
        owner.activity?.let {
            // With no attached activity no new manager is made, so the wiring block below runs
            // only if the owner already holds one.
            owner.clusterManager = ClusterManager(it, googleMap)
        }
        owner.clusterManager?.let {
            // Camera-idle events go to the manager so that clusters are recomputed each time the
            // view settles.
            googleMap.setOnCameraIdleListener(it)
            googleMap.setOnMarkerClickListener(owner.clusterManager)
            googleMap.setOnInfoWindowClickListener(owner.clusterManager)
            googleMap.setInfoWindowAdapter(owner.clusterManager?.markerManager)
            owner.clusterManager?.setAlgorithm(NonHierarchicalDistanceBasedAlgorithm<T>())
            // Cluster click handlers are attached only when the owner implements the matching
            // listener. The unchecked cast assumes its item type is the map's item type T.
            if (owner is ClusterManager.OnClusterClickListener<*>) {
                owner.clusterManager?.setOnClusterClickListener(
                    owner as ClusterManager.OnClusterClickListener<T>
                )
            }
            if (owner is ClusterManager.OnClusterItemClickListener<*>) {
                owner.clusterManager?.setOnClusterItemClickListener(
                    owner as ClusterManager.OnClusterItemClickListener<T>
                )
            }
            // requireContext throws if the owner is no longer attached at this point.
            val renderer = OutageClusterRenderer(
                context = owner.requireContext(),
                map = googleMap,
                clusterManager = owner.clusterManager,
                clusterIconProvider = owner.createClusterAlgorithm(),
                customInfo = true
            )
            owner.clusterManager?.setRenderer(renderer)
        }
        // Runs even without a cluster manager, so the camera always starts at this fixed position
        // and zoom 8.2.
        owner.moveCamera(
            googleMap, LatLng(32.98332409183747, -117.08404541015625), 8.2f, false
        )
        googleMap.setOnMapLoadedCallback(MapConnectionCallback(owner, googleMap))
    }

}
