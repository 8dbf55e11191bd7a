/*
 * Customises the maps-utils DefaultClusterRenderer to control how outage items and groups of items
 * appear on a GoogleMap. Single items get an icon chosen by the ClusterAlgorithm. When customInfo
 * is set, they also get a title built from outage fields. Groups of two or more are drawn as
 * clusters. With customInfo, the base class styles the cluster marker; without it, an
 * IconGenerator draws the item count onto the inflated cluster_view layout.
 */
package adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import markers.ClusterAlgorithm
import outage2.OutageUtils
import app.model4.Outage

/**
 * Renders map items either as single markers or as clusters showing the number of items.
 */
internal class OutageClusterRenderer<T : ClusterItem> internal constructor(
    context: Context?,
    map: GoogleMap?,
    clusterManager: ClusterManager<T>?,
    private val clusterIconProvider: ClusterAlgorithm<T>,
    private val customInfo: Boolean,
) : DefaultClusterRenderer<T>(
    context, map, clusterManager
) {
    /**
     * Built in init from the GlobalAccess context, not from the context passed to the constructor.
     */
    private var iconGenerator: IconGenerator?
    private var clusterView: View

    init {
        iconGenerator = IconGenerator(GlobalAccess.getContext())
        // The cluster_view layout is inflated once and reused as the content view for every
        // generated cluster icon.
        clusterView = LayoutInflater.from(context).inflate(R.layout.cluster_view, null, false)
    }

    /**
     * Every cluster size returns the same grey, so the base class's default cluster styling does
     * not change colour with size.
     */
    override fun getColor(clusterSize: Int): Int {
        return ContextCompat.getColor(
                GlobalAccess.getContext(), R.color.md_grey_700)
    }

    override fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerOptions) {
        val title: String
        if (customInfo) {
            // With customInfo true, every item must be an Outage, or this cast throws.
            val outage: Outage = item as Outage
            title = OutageUtils.getOutageLabel(outage) + " district. " + outage.district + " substation. " +
                outage.substation
        } else {
            title = "Cluster item Info"
        }
        markerOptions.title(title)
        // The icon resource id is chosen per item by clusterIconProvider.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(clusterIconProvider.getIcon(item)))
    }

    override fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerOptions) {
        var icon: Bitmap? = null
        if (customInfo) {
            markerOptions.title("Cluster of " + cluster!!.items.size + " Items")
            // The base class draws its default bubble, using getColor and getClusterText from this
            // class.
            super.onBeforeClusterRendered(cluster, markerOptions)
        } else {
            markerOptions.title("Cluster Info")
            if (cluster != null) {
                val clusterSize = cluster.size
                if (iconGenerator != null) {
                    iconGenerator!!.setBackground(null)
                }
                if (iconGenerator != null) {
                    iconGenerator!!.setContentView(clusterView)
                }
                if (iconGenerator != null) {
                    // The count is rendered as text, so a cluster of 12 items gets an icon reading
                    // "12". If no icon is produced, the marker keeps its default icon.
                    icon = iconGenerator!!.makeIcon(clusterSize.toString())

                }
            }
            if (icon != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
            }
        }
    }

    /**
     * The bucket is the exact size with no rounding, so a cluster of 27 items shows "27" through
     * getClusterText.
     */
    override fun getBucket(cluster: Cluster<T>): Int {
        return cluster!!.size
    }

    override fun getClusterText(bucket: Int): String {
        return bucket.toString()
    }

    /**
     * A lone item is never clustered. Two or more items always are.
     */
    override fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean {
        return cluster != null && cluster.size > 1
    }
}
