/*
 * Builds the list of heating choices shown for a move-in from the name/value fields of a
 * MoveInResponse. Each entry gets a type code from 1 to 4, with display text resolved through the
 * session's string resources for that code. Its status is looked up from a fixed field name. Types
 * 1 to 3 are always built, and type 4 is added only for a flagged customer. findByType then picks
 * an entry back out of that list by its code.
 */
package app.flags

import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

class HeatingService {
    /**
     * Codes 1 to 4 select the resource text in nameFor and subtitleFor; buildServices sets the
     * code explicitly for each entry.
     */
    var type: Int = 1
    var name: String = ""
    var subtitle: String = ""
    /**
     * Holds the raw value of the matching response field, or "None" when that field is absent.
     */
    var status: String = "None"
    var description: String = ""
    /**
     * Starts false and is not changed anywhere in this class.
     */
    var selected: Boolean = false
    /**
     * Only the type-2 entry from buildServices reads this, from HeatPumpFlag; the other entries
     * keep "None".
     */
    var heatPump: String = "None"

    companion object Factory {
        /**
         * Any type outside 1 to 4 gets an empty string, and subtitleFor behaves the same way.
         */
        fun nameFor(type: Int): String {
            var str = ""
            when (type) {
                1 -> {
                    str = SessionUtils.getStringRes(R.string.ML_SPACE_HEATING)
                }
                2 -> {
                    str = SessionUtils.getStringRes(R.string.ML_WATER_HEATING)
                }
                3 -> {
                    str = SessionUtils.getStringRes(R.string.ML_PROP_HEATING)
                }
                4 -> {
                    str = SessionUtils.getStringRes(R.string.ML_ALTERNATE_SERVICE)
                }
            }
            return str
        }

        fun subtitleFor(type: Int): String {
            var str = ""
            when (type) {
                1 -> {
                    str = SessionUtils.getStringRes(R.string.ML_SPACE_HEATING_SUB_TITLE)
                }
                2 -> {
                    str = SessionUtils.getStringRes(R.string.ML_WATER_HEATING_SUB_TITLE)
                }
                3 -> {
                    str = SessionUtils.getStringRes(R.string.ML_PROP_HEATING_SUB_TITLE)
                }
                4 -> {
                    str = SessionUtils.getStringRes(R.string.ML_ALTERNATE_SERVICE_SUB_TITLE)
                }
            }
            return str
        }

        /**
         * Only type 2 has a description; every other type gets an empty string.
         */
        fun descriptionFor(type: Int): String {
            var str = ""
            if (type == 2) {
                str = SessionUtils.getStringRes(R.string.ML_HPWH_TITLE_DES)
            }
            return str
        }

        /**
         * Entries always come out in the order 1, 2, 3, then an optional 4. For example, fields
         * holding SCGCustFlag "y" and no SCGCustReceivingGas give four entries, and the fourth has
         * status "None".
         */
        fun buildServices(fields: ArrayList<MoveInResponse.ResponseField>): ArrayList<HeatingService> {
            var heat: HeatingService
            val result = ArrayList<HeatingService>()
            var heat2 = HeatingService()
            heat2.name = nameFor(1)
            heat2.subtitle = subtitleFor(1)
            heat2.description = descriptionFor(1)
            var str = "SpaceHeatCode"
            // find compares names ignoring case, so a field named "spaceheatcode" also matches
            // here.
            heat2.status = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
            heat2.type = 1
            result.add(heat2)
            heat = HeatingService()
            heat.name = nameFor(2)
            heat.subtitle = subtitleFor(2)
            heat.description = descriptionFor(2)
            str = "WaterHeatCode"
            heat.status = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
            str = "HeatPumpFlag"
            heat.heatPump = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
            heat.type = 2
            result.add(heat)
            heat = HeatingService()
            heat.name = nameFor(3)
            heat.subtitle = subtitleFor(3)
            heat.description = descriptionFor(3)
            str = "PropaneFlag"
            heat.status = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
            heat.type = 3
            result.add(heat)
            str = "SCGCustFlag"
            val scgCust = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
            // Any other value, including the "None" used when the flag is missing, leaves type 4
            // out of the list.
            if (scgCust.equals("Y", ignoreCase = true)) {
                val heat3 = HeatingService()
                heat3.name = nameFor(4)
                heat3.subtitle = subtitleFor(4)
                heat3.description = descriptionFor(4)
                str = "SCGCustReceivingGas"
                heat3.status = MoveInResponse.ResponseField.find(str, fields)?.fieldValue ?: "None"
                heat3.type = 4
                result.add(heat3)
            }
            return result
        }

        /**
         * Returns the first entry with the given code. It returns null when the list is null or no
         * entry matches, for example type 4 when buildServices left it out.
         */
        fun findByType(heatingServices: ArrayList<HeatingService>?, type: Int): HeatingService? {
            return heatingServices?.firstOrNull(fun(it: HeatingService): Boolean {
                return it.type == type
            })
        }
    }


}
