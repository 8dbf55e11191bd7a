/*
 * Turns the rows of a rate comparison reply into EnrolmentRate objects. getRates walks the
 * RateComparisonValues array and hands each object row to fromJson, which copies a handful of keys
 * into string fields and keeps the whole row's text in json. Every field is a string that defaults
 * to empty, so a missing key leaves an empty value rather than null.
 */
package app.billing4

import org.json.JSONObject

class EnrolmentRate {
    var enrolButtonEnable = ""
    var currRateFlag = ""
    var rateCategory = ""

    /** The rate category, under the name the pricing-plan list matches on. */
    val categoryId: String
        get() = rateCategory
    var rateCategoryName = ""
    var capResv = ""
    var ovSaveSeq = ""
    var annualAmount = ""
    var annualDelta = ""
    var json = ""

    companion object {
        /** The rates of a rate comparison reply (its RateComparisonValues rows). */
        fun getRates(json: JSONObject): ArrayList<EnrolmentRate> {
            val rates = ArrayList<EnrolmentRate>()
            // A reply without the array yields an empty list rather than null.
            val array = json.optJSONArray("RateComparisonValues") ?: return rates
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                array.optJSONObject(i)?.let { rates.add(fromJson(it)) }
            }
            return rates
        }

        fun fromJson(json: JSONObject): EnrolmentRate {
            // optString returns an empty string for an absent key, so a sparse row still builds a
            // model.
            val model = EnrolmentRate()
            model.enrolButtonEnable = json.optString("Enrolbuttnenable")
            model.currRateFlag = json.optString("CurrRateFlag")
            val rateCatgroup = json.optString("RateCatGrp")
            val contract = json.optString("Contract")
            val currRateCategory = json.optString("CurrRateCategory")
            model.rateCategory = json.optString("RateCategory")
            model.rateCategoryName = json.optString("RateCategoryName")
            model.capResv = json.optString("CapResv")
            model.ovSaveSeq = json.optString("OvSaveSeq")
            val rateGroupSequence = json.optString("RateGrpSeq")
            val success = json.optString("Success")
            model.annualAmount = json.optString("AnnualAmount")
            val januaryAmount = json.optString("JanuaryAmount")
            val februaryAmount = json.optString("FebruaryAmount")
            val marchAmount = json.optString("MarchAmount")
            val aprilAmount = json.optString("AprilAmount")
            val mayAmount = json.optString("MayAmount")
            val juneAmount = json.optString("JuneAmount")
            val julyAmount = json.optString("JulyAmount")
            val augustAmount = json.optString("AugustAmount")
            val septemberAmount = json.optString("SeptemberAmount")
            val octoberAmount = json.optString("OctoberAmount")
            val novemberAmount = json.optString("NovemberAmount")
            val decemberAmount = json.optString("DecemberAmount")
            model.annualDelta = json.optString("AnnualDelta")
            val content_Id = json.optString("content_Id")
            // The full row text lets callers read keys that have no field here.
            model.json = json.toString()
            return model
        }
    }
}
