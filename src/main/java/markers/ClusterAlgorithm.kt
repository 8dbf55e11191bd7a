/*
 * An icon chooser whose item arrives as a plain ClusterItem, so implementations must cast to reach
 * their own fields.
 */
package markers

import com.google.maps.android.clustering.ClusterItem

/**
 * Chooses the marker icon of one map item: getIcon returns the drawable resource id for item.
 */
interface ClusterAlgorithm<T> {
    fun getIcon(item: ClusterItem): Int
}
