/*
 * Describes one utility service entry, with helpers that filter entries by code, join their names
 * for display and label an entry by fuel type, taking the label text from string resources through
 * SessionUtils.
 */
package app.billing3

import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import java.util.Locale

class UtilityItem {
    var utilityId: String = ""
    var displayName: String = ""
    var address: String = ""
    var code: String = ""
    var fuelType: String = ""
    var region: String = ""

    /** Date the meter's usage data starts from; the Green Button download opens on it. */
    var meterDate: String = ""

    companion object {
        /**
         * Case-insensitive match on code that keeps input order; a null or empty list, or a null
         * code, yields an empty list.
         */
        fun filterByCode(items: ArrayList<UtilityItem>?, code: String?): ArrayList<UtilityItem> {
            val filteredItems = ArrayList<UtilityItem>()
            if (items != null) {
                if (items.size > 0) {
                    for (item in items) {
                        if (item.code.equals(code, ignoreCase = true)) {
                            filteredItems.add(item)
                        }
                    }
                }
            }
            return filteredItems
        }

        fun joinNames(utilityItems: java.util.ArrayList<UtilityItem>): String {
            val stringBuilder = java.lang.StringBuilder("")
            if (utilityItems.size > 0) {
                for (i in utilityItems.indices) {
                    // Emptiness is tested on the builder, so names "" then "A" give "A" with no
                    // leading newline.
                    stringBuilder.append(if (stringBuilder.isEmpty()) utilityItems[i].displayName else '\n'.toString() + utilityItems[i].displayName)
                }
            } else {
                stringBuilder.append(SessionUtils.getStringRes(R.string.ML_NA))
            }

            return stringBuilder.toString()
        }
    }

    /**
     * Only "E", in any case, gives the electric label; any other value, empty included, gives gas,
     * e.g. "e" with name "X" yields "<electric label> - X".
     */
    fun getFuelLabel(): String {
        return "${
            when (fuelType.uppercase(Locale.getDefault())) {
                "E" -> SessionUtils.getStringRes(R.string.ML_ELECTRIC)
                else -> SessionUtils.getStringRes(R.string.ML_GAS)
            }
        } - $displayName"
    }
}
