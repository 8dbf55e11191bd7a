/*
 * Converts the usage service JSON into a fresh UsageData. It takes the tier indicator and
 * eligibility flag from the first entries of tiertou and viewdetails, TierUsage rows from the
 * first usable usage array, and their mean consumption. Bill info comes from usageparams. Missing
 * arrays or keys yield empty strings rather than errors, but usage text that is present and is not
 * a JSON array can make parse throw JSONException.
 */
package chart.usage

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import text.StringUtils

class UsageData {

    var averageUsage: Double = 0.0

    var tierIndicator: String = ""
    var eligible: String = ""
    var billInfo: BillInfo? = null
    var usageDetails: ArrayList<TierUsage> = ArrayList()

    class BillInfo {
        var billEndDate: String = ""
        var errorReason: String = ""
    }

    companion object {
        /**
         * Blank text counts as empty, and so does a JSON array with no elements. Text that fails
         * to parse as an array counts as non-empty, so it ends the fallback chain below.
         */
        private fun isEmptyUsage(s: String): Boolean {
            if (StringUtils.isBlank(s)) return true
            return try {
                JSONArray(s).length() == 0
            } catch (e: JSONException) {
                false
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(obj: JSONObject): UsageData {
            val data = UsageData()
            val tierArray = obj.optJSONArray("tiertou") ?: JSONArray()
            // Only the first element is read; a missing or empty array gives an empty object,
            // whose optString calls return empty strings.
            val tierObj = if (tierArray.length() > 0) tierArray.optJSONObject(0) else JSONObject()

            tierObj.optString("Contract")
            data.tierIndicator = tierObj.optString("TierTOUIndicator")
            tierObj.optString("ValidFrom")
            tierObj.optString("ValidTo")
            tierObj.optString("content_Id")

            val viewArray = obj.optJSONArray("viewdetails") ?: JSONArray()
            val viewObj = if (viewArray.length() > 0) viewArray.optJSONObject(0) else JSONObject()
            viewObj.optString("TileName")
            data.eligible = viewObj.optString("Eligible")
            viewObj.optString("ValidTo")
            viewObj.optString("ValidFrom")
            viewObj.optString("content_Id")

            // The first non-empty usage list wins
            var usageDetailsStr = obj.optString("usageelectrich")
            if (isEmptyUsage(usageDetailsStr)) {
                usageDetailsStr = obj.optString("usageelectric")
            }
            if (isEmptyUsage(usageDetailsStr)) {
                usageDetailsStr = obj.optString("usageelectricd")
            }
            if (isEmptyUsage(usageDetailsStr)) {
                usageDetailsStr = obj.optString("usagegas")
            }
            if (isEmptyUsage(usageDetailsStr)) {
                // If every candidate is empty, the text of this last key is kept, so it is blank
                // or an empty array.
                usageDetailsStr = obj.optString("usageelectricde")
            }
            val consumptions: ArrayList<Double> = ArrayList()
            // Blank text skips parsing, and an empty array adds no rows; either way usageDetails
            // keeps its initial empty list.
            if (StringUtils.hasText(usageDetailsStr)) {
                val detArray = JSONArray(usageDetailsStr)
                if (detArray.length() > 0) {
                    val details = ArrayList<TierUsage>()
                    for (i in 0 until detArray.length()) {
                        // Elements that are not JSON objects are skipped, so details can be
                        // shorter than the array.
                        val det = detArray.optJSONObject(i) ?: continue
                        val detail = TierUsage()
                        StringUtils.clean(det.optString("ContractAccount"))
                        StringUtils.clean(det.optString("FromDate"))
                        StringUtils.clean(det.optString("ToDate"))
                        StringUtils.clean(det.optString("Contract"))
                        StringUtils.clean(det.optString("SerialNumber"))
                        StringUtils.clean(det.optString("Rate"))
                        StringUtils.clean(det.optString("RateDescription"))
                        detail.consumptionDay = StringUtils.clean(det.optString("ConsumptionDay"))
                        detail.consumptionFromTime = StringUtils.clean(det.optString("ConsumptionFromTime"))
                        detail.consumptionToTime = StringUtils.clean(det.optString("ConsumptionToTime"))
                        detail.consumption = StringUtils.parseDoubleSafe(StringUtils.clean(det.optString("Consumption")), 0.0)
                        detail.generation = StringUtils.parseDoubleSafe(StringUtils.clean(det.optString("Generation")), 0.0)
                        detail.net = StringUtils.parseDoubleSafe(StringUtils.clean(det.optString("Net")), 0.0)
                        StringUtils.clean(det.optString("Uom"))
                        StringUtils.clean(det.optString("TimeOfUseType"))
                        detail.touDescription = StringUtils.clean(det.optString("TOUDescription"))
                        detail.touExceptionProgram = StringUtils.clean(det.optString("TouExceptionProgram"))
                        StringUtils.clean(det.optString("ReadingStart"))
                        detail.readingEnd = StringUtils.clean(det.optString("ReadingEnd"))
                        detail.totalUsage = StringUtils.parseDoubleSafe(StringUtils.clean(det.optString("TotalUsage")), 0.0)
                        StringUtils.clean(det.optString("content_Id"))
                        details.add(detail)
                        // Kept in step with details, so the average below covers exactly the rows
                        // that were added, zero values included.
                        consumptions.add(detail.consumption)
                    }
                    data.usageDetails = details
                }
            }

            // Average consumption, computed only if not already set
            val usages: List<Double> = consumptions
            // data is new, so averageUsage is still 0.0 here and the mean is taken whenever any
            // row exists. For example, consumptions 2.0, 4.0 and 6.0 give 4.0. With no rows it
            // stays 0.0.
            if (usages.isNotEmpty() && data.averageUsage == 0.0) {
                val sum = usages.sum()
                data.averageUsage = sum / usages.size
            }

            val maxUsage: Double? = usages.maxOrNull()

            // Bill info is attached even when usageparams is absent; in that case billEndDate and
            // errorReason are empty strings.
            val paramsArray = obj.optJSONArray("usageparams") ?: JSONArray()
            val paramsObj = if (paramsArray.length() > 0) paramsArray.optJSONObject(0) else JSONObject()
            val billInfo = BillInfo()
            billInfo.billEndDate = paramsObj.optString("BillEndDate")
            paramsObj.optString("Contract")
            paramsObj.optString("FromDate")
            paramsObj.optString("ContractAccount")
            paramsObj.optString("SerialNumber")
            paramsObj.optString("ResultCode")
            billInfo.errorReason = paramsObj.optString("ErrorReason")
            data.billInfo = billInfo
            return data
        }
    }
}
