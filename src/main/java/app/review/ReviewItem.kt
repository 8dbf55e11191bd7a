/*
 * Converts between ReviewItem lists and a JSON array string. parseList reads and toJsonString
 * writes the same four keys, so a list written by toJsonString reads back field for field.
 */
package app.review

import org.json.JSONArray
import org.json.JSONObject

data class ReviewItem(
    val icon: String,
    val title: String,
    val subTitle: String,
    val isSectionHeader: Boolean
) {
    companion object {
        /**
         * Throws JSONException if obj is not a JSON array or an element is not an object. Missing
         * keys fall back to "" and false, so [{"icon":"a"}] gives ReviewItem("a", "", "", false).
         */
        fun parseList(obj: String) = ArrayList<ReviewItem>().apply {
            val jsonArray = JSONArray(obj)
            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    val jsonCompareID: JSONObject = jsonArray.getJSONObject(i)
                    val icon = jsonCompareID.optString("icon", "")
                    val title =
                        jsonCompareID.optString("NotificationTitle", "")
                    val subTitle = jsonCompareID.optString("sub_title", "")
                    val isSectionHeader =
                        jsonCompareID.optBoolean("IS_SECTION_HEADER", false)
                    add(ReviewItem(icon, title, subTitle, isSectionHeader))
                }
            }
        }

        fun toJsonString(obj: ArrayList<ReviewItem>): String {
            return JSONArray().apply {
                obj.forEach { item ->
                    val jsonObject = JSONObject()
                    jsonObject.put("icon", item.icon)
                    // title is stored under "NotificationTitle", the key parseList reads it from,
                    // rather than under "title".
                    jsonObject.put("NotificationTitle", item.title)
                    jsonObject.put("sub_title", item.subTitle)
                    jsonObject.put("IS_SECTION_HEADER", item.isSectionHeader)
                    put(jsonObject)
                }
            }.toString()
        }
    }
}
