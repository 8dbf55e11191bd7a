/*
 * Reads a calendar-selection JSON reply into a DateSchedule: a list of dates parsed from
 * eight-digit day strings and four schedule strings taken from the first schedule entry. All of it
 * is read from the first element of d.results, and any missing level simply leaves its part at the
 * default.
 */
package app.flags

import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateSchedule {
    var elecService = ""
    var firstDate = ""
    var lastDate = ""
    var soonerFlag = ""
    /**
     * Null only until parse2 runs; parse2 always assigns a list, which is empty when the reply has
     * no Date results.
     */
    var dates: ArrayList<Date>? = null

    companion object {
        /**
         * A Dates value that does not fit the yyyyMMdd pattern, including an empty or missing one,
         * throws out of parse2, and no partial result is returned.
         */
        @Throws(ParseException::class)
        fun parse2(json: JSONObject): DateSchedule {
            // Null when d, results or its first element is absent, which yields an empty date list
            // and empty schedule strings.
            val data = json.optJSONObject("d")?.optJSONArray("results")?.optJSONObject(0)
            val result = DateSchedule()
            val dates = ArrayList<Date>()
            data?.optJSONObject("Date")?.optJSONArray("results")?.let {
                for (i in 0 until it.length()) {
                    val js = it.optJSONObject(i)
                    val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    val s = js.optString("Dates")
                    // If parse hands back null, the current time is stored in its place.
                    val date = sdf.parse(s) ?: Date()
                    dates.add(date)
                }
            }
            result.dates = dates
            // Only the first schedule entry is used; BusinessDays and GasService are read but not
            // kept.
            val daySchedule = data?.optJSONObject("CalendarSelectionDateSchedule")?.optJSONArray("results")?.optJSONObject(0)
            if (daySchedule != null) {
                result.elecService = daySchedule.optString("ElecService")
                result.firstDate = daySchedule.optString("FirstDate")
                daySchedule.optString("BusinessDays")
                result.lastDate = daySchedule.optString("LastDate")
                result.soonerFlag = daySchedule.optString("SoonerFlag")
                daySchedule.optString("GasService")
            }

            return result
        }
    }


}
