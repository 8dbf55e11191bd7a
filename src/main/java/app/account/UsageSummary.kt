/*
 * Reads a usage summary from a response with two arrays and uses only the first object of each:
 * Table1 gives the status, and Table2 gives the date, duration and detail. A missing or empty
 * array, or a first entry that is not an object, returns the defaults.
 */
package app.account

import org.json.JSONObject

class UsageSummary {

    @JvmField
    var duration: String = "0"
    @JvmField
    var date: String = ""
    @JvmField
    var detail: String = ""
    @JvmField
    var status: String = "0"

    companion object {

        fun fromJson(jsonObject: JSONObject): UsageSummary {

            val usage = UsageSummary()

            val table1 = jsonObject.optJSONArray("Table1")

            if (table1 == null || table1.length() <= 0) {
                return usage
            }

            val item1 = table1.optJSONObject(0) ?: return usage

            var status = item1.optString("Status")

            if (status != null) {
                try {

                    // optString yields the text "null" for a JSON null, which is mapped to "0"
                    // here.
                    if (status.equals("null", true)) {
                        status = "0"
                    }

                } catch (e: NumberFormatException) {
                    status = "0"
                }
            } else {
                status = "0"
            }

            val table2 = jsonObject.optJSONArray("Table2")

            // An early return here drops the Table1 status and leaves status at "0".
            if (table2 == null || table2.length() <= 0) {
                return usage
            }

            val item2 = table2.optJSONObject(0) ?: return usage

            usage.date = item2.optString("MDate")

            var duration = item2.optString("MDuration")

            // keep the duration only when it is a valid integer
            try {

                // For example, "15" is kept, while "", "1.5" or "null" become "0".
                Integer.parseInt(duration)

            } catch (e: NumberFormatException) {
                duration = "0"
            }

            usage.duration = duration
            usage.detail = item2.optString("MDetail")
            usage.status = status

            return usage
        }
    }
}
