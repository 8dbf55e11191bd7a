/*
 * Picks the pin drawable for each clustered outage in two steps. The outage type and, for "OUT",
 * its description (matched ignoring case) give a marker number, and that number gives the
 * drawable. "PLAN" and unknown types both get the green pin.
 */
package com.pelnelio.scm.module.outage.view

import com.pelnelio.sdgeemr.R
import markers.ClusterAlgorithm
import com.google.maps.android.clustering.ClusterItem
import app.model4.Outage

class MarkerIconProvider : ClusterAlgorithm<Outage> {

    override fun getIcon(item: ClusterItem): Int {
        // Any item that is not an Outage throws ClassCastException here.
        val outage = item as Outage
        // Outages whose message is a safety shutoff notice get the PSPS pin.
        val markerType = when (outage.type) {
            "PLAN" -> 1
            "SWP" -> 2
            "OUT" -> if (outage.description.contains("We've turned off the power for safety.", true)
                || outage.description.contains("Due to unsafe conditions in the area, we have turned off power.", true)
            ) 3 else 4
            else -> 1
        }
        // Markers 1 and any other number fall to the green pin; only 2, 3 and 4 have their own
        // drawables.
        return when (markerType) {
            2 -> R.drawable.new_blue_pin
            3 -> R.drawable.psps_pin
            4 -> R.drawable.new_red_pin
            else -> R.drawable.new_green_pin
        }
    }
}
