/*
 * Builds a questionnaire Question from JSON. fromJson copies the id and text and turns each entry
 * of the QuestionOptoins array into a QuestionOption with its id, text and image link. The chosen
 * answer lives in questionAttribute, which optionId reads and writes.
 */
package app.billing4

import org.json.JSONObject

class Question {
    var questionId = ""
    var questionText = ""
    /**
     * Only fromJson sets this, so reading it on a directly built Question before it is assigned
     * throws.
     */
    lateinit var options: ArrayList<QuestionOption>
    var questionAttribute = ""

    /** The chosen option's id, which the questionnaire keeps in questionAttribute. */
    var optionId: String
        get() = questionAttribute
        set(value) {
            questionAttribute = value
        }

    companion object {
        fun fromJson(json: JSONObject): Question {
            // fromJson never sets questionAttribute, so optionId starts empty until a choice is
            // stored.
            val model = Question()
            val questionID = json.optString("QuestionID")
            model.questionId = questionID
            val questionText = json.optString("QuestionText")
            model.questionText = questionText
            val questionWeight = json.optString("QuestionWeight")
            val serviceTypeId = json.optString("ServiceTypeId")
            val questionValue = json.optString("QuestionValue")
            val questionAttribute2 = json.optString("QuestionAttribute2")
            val questionAttribute3 = json.optString("QuestionAttribute3")
            val questionAttribute4 = json.optString("QuestionAttribute4")
            val questionAttribute5 = json.optString("QuestionAttribute5")
            val array = json.optJSONArray("QuestionOptoins")
            val options = ArrayList<QuestionOption>()
            // A missing options array gives a length of zero, so options is still assigned, as an
            // empty list.
            val len = array?.length() ?: 0
            for (i in 0 until len) {
                val opt = array.optJSONObject(i)
                val option1 = QuestionOption()
                val optId = opt.optString("QuestionId")
                option1.optionId = opt.optString("OptionId")
                option1.optionText = opt.optString("OptionText")
                option1.imageLink = opt.optString("Imagelink")
                val optionValue = opt.optString("OptionValue")
                options.add(option1)
            }
            model.options = options
            return model
        }
    }
}
