/*
 * Carries one outage's values as raw strings, each empty until set, and serves as a clustering
 * item. Its map position is not stored. It is parsed from yCoord and xCoord on every read, and
 * getPosition and getLocation both return that same parsed value.
 */
package app.model4

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.io.Serializable

/**
 * One outage of the outage map, as OutageData.parse reads it from "outageItems". The JSON key of
 * each field is noted where it differs from the name. It is a map cluster item placed at
 * (yCoord, xCoord).
 */
class Outage : ClusterItem, Serializable {
    var jobNumber: String = ""
    /** "customerOut". */
    var customersAffected: String = ""
    /** "startTime". */
    var outageStart: String = ""
    var xCoord: String = ""
    var yCoord: String = ""
    var dataDateTime: String = ""
    var cause: String = ""
    var circuit: String = ""
    var estRestTimeType: String = ""
    /** "estRestTime". */
    var estimatedRestoration: String = ""
    /** "community". */
    var communityAffected: String = ""
    var district: String = ""
    var substation: String = ""
    /** "device": OUT, or PLAN / SWP for planned outages. */
    var type: String = ""
    /** "calltype". */
    var callType: String = ""
    var damage: String = ""
    /** "switchplan". */
    var planNumber: String = ""
    /** "plannedoutagereason". */
    var description: String = ""

    /** Latitude from yCoord, longitude from xCoord; a coordinate that is not a number reads as 0. */
    val latLng: LatLng
        get() = LatLng(yCoord.toDoubleOrNull() ?: 0.0, xCoord.toDoubleOrNull() ?: 0.0)

    /**
     * For yCoord "32.7" and xCoord "-117.1" this gives LatLng(32.7, -117.1); an empty yCoord gives
     * latitude 0.0, which places the item on the equator.
     */
    override fun getPosition(): LatLng = latLng

    // The list row click reads the place under this name.
    fun getLocation(): LatLng = latLng

    /**
     * Title, snippet and z-index are all null, so the item itself supplies no marker text or
     * stacking order.
     */
    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = null
}
