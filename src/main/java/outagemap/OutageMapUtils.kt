/*
 * Declares only the map-type callback interface; the object itself holds no state and does no
 * work.
 */
package outagemap

/** Map helpers of the outage screens, under the name the dispatchers use. */
object OutageMapUtils {

    /** Receives the map type chosen in the map-type dialog. */
    interface MapTypeClick {
        fun onMapTypeClick(mapType: Int)
    }
}
