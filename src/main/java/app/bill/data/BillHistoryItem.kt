/*
 * Builds one bill history tile from a JSON object: it copies the tile name and eligibility text,
 * then walks the PrintExt results array into name/value field pairs. Fields whose value marks
 * exclusion are not kept; instead they set excludedFlag, so the list and the flag together
 * describe the tile.
 */
package app.bill.data

import org.json.JSONObject

/**
 * The data class is used to store details related to Bill History
 */
class BillHistoryItem {

    var tileName: String = ""
    var eligible: String = ""
    /**
     * Stays null when PrintExt or its results array is missing; an empty results array gives an
     * empty list.
     */
    var printFields: ArrayList<BillHistoryField>? = null
    var excludedFlag: Boolean = false

    companion object {
        fun fromJson(details: JSONObject): BillHistoryItem {
            val entry = BillHistoryItem()

            entry.tileName = details.optString("TileName")
            entry.eligible = details.optString("Eligible")

            if (details.has("PrintExt")) {
                val extData = details.optJSONObject("PrintExt")
                val extResults = extData?.optJSONArray("results")
                if (extResults != null) {
                    val results = ArrayList<BillHistoryField>()
                    for (i in 0..extResults.length() - 1) {
                        val ext = extResults.optJSONObject(i)
                        val ref = BillHistoryField()

                        ext.optString("RefObject")
                        ext.optString("RefValue")
                        ref.name = ext.optString("RefFieldName")
                        ref.value = ext.optString("RefFieldValue")

                        // The match ignores case. For example, values "abc" and "direct_access"
                        // leave one field in printFields and set excludedFlag, which is never
                        // reset during the parse.
                        if (ref.value.equals("COMM_CHOICE_AGGR", true) || ref.value.equals("DIRECT_ACCESS", true)) {
                            entry.excludedFlag = true
                        } else {
                            results.add(ref)
                        }
                    }

                    entry.printFields = results
                }
            }

            return entry
        }
    }
}
