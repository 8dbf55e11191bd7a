/*
 * Classifies an outage into a numeric type and maps that type to a map pin drawable and a display
 * label. getOutageType is the single point of classification: getPinResource and getOutageLabel
 * both call it, so a change to its mapping changes the pin and the label together.
 */
package outage2

import com.pelnelio.sdgeemr.R
import app.model4.Outage
import app.util2.SessionUtils

object OutageUtils {
    // Outage types: 1 planned active, 2 planned future, 3 public safety shutoff, 4 unplanned
    @JvmStatic
    fun getOutageType(outage: Outage): Int {
        // Unknown type codes count as 1. An "OUT" outage is 3 only if its description contains one
        // of the two safety phrases, ignoring case; otherwise it is 4.
        val type = when (outage.type) {
            "PLAN" -> 1
            "SWP" -> 2
            "OUT" -> if (outage.description.contains("We've turned off the power for safety.", true)
                || outage.description.contains("Due to unsafe conditions in the area, we have turned off power.", true)) 3
            else 4
            else -> 1
        }
        return type
    }

    @JvmStatic
    fun getPinResource(outage: Outage): Int {
        return getPinResourceByType(getOutageType(outage))
    }

    @JvmStatic
    fun getPinResourceByType(outageType: Int): Int {
        // Any number outside 1 to 4 falls back to the green pin, the same pin as type 1.
        return when (outageType) {
            1 -> R.drawable.new_green_pin
            2 -> R.drawable.new_blue_pin
            3 -> R.drawable.psps_pin
            4 -> R.drawable.new_red_pin
            else -> R.drawable.new_green_pin
        }
    }

    @JvmStatic
    fun getOutageLabel(outageData: Outage): String {
        var label: String
        try {
            val outageType = getOutageType(outageData)
            label = when (outageType) {
                1 -> SessionUtils.getStringRes(R.string.ML_PLANNED_ACTIVE_OUTAGE)
                2 -> SessionUtils.getStringRes(R.string.ML_PLANNED_FUTURE_OUTAGE)
                3 -> SessionUtils.getStringRes(R.string.ML_PUBLIC_SAFETY_SHUTOFF)
                4 -> SessionUtils.getStringRes(R.string.ML_UNPLANNED_OUTAGE)
                else -> SessionUtils.getStringRes(R.string.ML_OUTAGE_DETAIL)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // If classification or the string lookup throws, the generic detail label is used
            // instead.
            label = SessionUtils.getStringRes(R.string.ML_OUTAGE_DETAIL)
        }
        return label
    }

    interface OutageTypeListener {
        fun onOutageType(outageType: Int)
    }
}
