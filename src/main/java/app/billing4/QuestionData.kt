/*
 * Pairs a question id with its chosen option id, and parses a JSON array of saved answers into a
 * list of such pairs.
 */
package app.billing4

import org.json.JSONArray

/**
 * One saved survey answer (GET_SURVEY_DATA_TAG reply): the question and the option chosen for it.
 */
class QuestionData {
    var questionId = ""
    var optionId = ""

    companion object {
        /** Reads the saved answers of a GET_SURVEY_DATA_TAG reply (QuestionId, OptionId). */
        @JvmStatic
        fun getSelectedOptions(array: JSONArray?): ArrayList<QuestionData> {
            // A null array yields an empty list, never null.
            val options = ArrayList<QuestionData>()
            if (array != null) {
                for (i in 0 until array.length()) {
                    // Entries that are not JSON objects are skipped. Missing keys become empty
                    // strings through optString.
                    val json = array.optJSONObject(i) ?: continue
                    val option = QuestionData()
                    option.questionId = json.optString("QuestionId")
                    option.optionId = json.optString("OptionId")
                    options.add(option)
                }
            }
            return options
        }
    }
}
