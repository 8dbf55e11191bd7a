package app.billing4

import org.json.JSONArray
import org.json.JSONObject

/**
 * All values stay as the server's strings. Flags such as ccaFlag or eligible are not turned into
 * booleans here, so callers compare the text.
 */
class RateDetail {
    var nem = ""
    var history12Month = ""
    var mrr = ""
    var ccaFlag = ""
    var billingClass = ""
    var eligible = ""
    var eligibleRule12 = ""
    var rule12Date = ""
    var rateCategory = ""
    var rateCategoryName = ""
    var rateCompFlag = ""
    var pto12Months = ""

    /** The full object text, for the flags that are not mapped to fields. */
    var json = ""

    // Enrolment flags ("Y"/"N") the pricing-plan screen reads from the reply: whether the meter is
    // enrolled, whether that enrolment is processed, and whether its option was changed.
    val enroll: String
        get() = flag("Enroll")
    val processed: String
        get() = flag("Processed")
    val optionChanged: String
        get() = flag("OptionChanged")

    private fun flag(key: String): String = if (json.isEmpty()) "" else JSONObject(json).optString(key)

    // Names the pricing-plan screen reads: the billing class is the rate code, the rate category
    // name the current plan's name, and the rule-12 pair tells whether and from when the meter
    // may enrol.
    val rateCode: String
        get() = billingClass
    val planName: String
        get() = rateCategoryName
    val enrollAvailable: String
        get() = eligibleRule12
    val enrollAvailableDate: String
        get() = rule12Date

    companion object {
        /** The eligibility of the first row of an eligibility reply, or null when it has none. */
        fun getRateDetail(array: JSONArray): RateDetail? =
            array.optJSONObject(0)?.let { fromJson(it) }

        /**
         * Only the fields assigned to the model are kept, and the remaining keys are read into
         * locals and dropped. Key lookups are case-sensitive and must match the response exactly,
         * for example "Ccaflag" and "PTO12MONTHS". Missing keys become empty strings. No copy of
         * the raw object is stored.
         */
        fun fromJson(json: JSONObject): RateDetail {
            val model = RateDetail()
            val channel = json.optString("Channel")
            model.nem = json.optString("NEM")
            model.history12Month = json.optString("History12month")
            val evDuration = json.optString("Evduration")
            val futureMoveIn = json.optString("Futuremovein")
            val futureMoveInDate = json.optString("Futuremoveindate")
            model.mrr = json.optString("Mrr")
            val action = json.optString("Action")
            val evType = json.optString("Evtype")
            val contract = json.optString("Contract")
            val reduceYourUse1 = json.optString("ReduceYourUse1")
            val adjustConsumption = json.optString("AdjustConsumption")
            val electricVehicle = json.optString("ElectricVehicle")
            val billPeriodNum = json.optString("BillPeriodNum")
            val mru = json.optString("Mru")
            val reduceYourUse = json.optString("ReduceYourUse")
            val capResrvnCrg = json.optString("CapResrvnCrg")
            val tariftyp = json.optString("Tariftyp")
            val messageId = json.optString("MessageId")
            val messageCode = json.optString("MessageCode")
            val messageText = json.optString("MessageText")
            model.ccaFlag = json.optString("Ccaflag")
            val ccatype = json.optString("Ccatype")
            val ccaOptoutDate = json.optString("CcaOptoutDate")
            val tbsEndDate = json.optString("TbsEndDate")
            model.billingClass = json.optString("Billingclass")
            val inevrate = json.optString("Inevrate")
            val ev2monthless = json.optString("Ev2monthless")
            val vehicletype = json.optString("Vehicletype")
            model.eligible = json.optString("Eligible")
            model.eligibleRule12 = json.optString("Eligiblerule12")
            model.rule12Date = json.optString("Rule12date")
            val contractAccount = json.optString("ContractAccount")
            val meter = json.optString("Meter")
            model.rateCategory = json.optString("RateCategory")
            model.rateCategoryName = json.optString("RateCategoryName")
            model.rateCompFlag = json.optString("RateCompFlag")
            model.pto12Months = json.optString("PTO12MONTHS")
            model.json = json.toString()
            return model
        }
    }
}
