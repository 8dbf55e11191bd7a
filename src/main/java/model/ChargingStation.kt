/*
 * A station model that is also a Google Maps cluster item. Position, title and snippet come from
 * its coordinates, name and address, so the clustering map places and labels it directly. type and
 * description are other names for stationType and address.
 */
package model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * One charging station: its place, name, address and kind (1 to 4), shown as a map pin and as a
 * list row.
 */
class ChargingStation : ClusterItem {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var name: String = ""
    var address: String = ""
    var stationType: Int = 1

    // The names the station list rows and RandomLocationTask use for the same fields.
    var type: Int
        get() = stationType
        set(value) {
            stationType = value
        }
    val description: String get() = address

    /**
     * Builds a new LatLng on every call; with the 0.0 defaults the pin sits at latitude 0 and
     * longitude 0.
     */
    fun latLng(): LatLng = LatLng(latitude, longitude)

    override fun getPosition(): LatLng = latLng()

    override fun getTitle(): String = name

    override fun getSnippet(): String = address

    override fun getZIndex(): Float? = null
}
