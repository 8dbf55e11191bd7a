/*
 * Builds a ServiceRequestDetails from a JSON response that has two layers. Branding values, namely
 * the mobile logo and the green, orange and blue color codes, are read from the top-level object.
 * Deposit, move-out permission, eligibility and CCA fields come only from the first entry of
 * d.results. If that entry is absent, only the branding fields are filled and everything else
 * keeps its empty default. fromJson returns a new object on every path, even though its return
 * type is nullable. stopServiceFlag and startServiceFlag both return the parsed ccaValue.
 */
package app.account4

import org.json.JSONObject

class ServiceRequestDetails {
    var hadSecurityDeposit:String = ""
    var moveOutAllowed:String = ""
    var ccaValue:String = ""
    var ccaName:String = ""
    var eligibility: Eligibility? = null
    var mobileLogo:String = ""
    var greenColorCode:String = ""
    var orangeColorCode:String = ""
    var blueColorCode:String = ""

    companion object {
        /**
         * Parse JSON response to ServiceRequestDetails
         */
        fun fromJson(json: JSONObject): ServiceRequestDetails? {

            // The safe-call chain gives null when "d" or "results" is missing or results has no
            // first object, and that null skips the whole details block below.
            val details = json.optJSONObject("d")?.optJSONArray("results")?.optJSONObject(0)

            return ServiceRequestDetails().apply {
                val logo = json.optString("Logo") ?: ""
                val mobileLogo = json.optString("MobileLogo") ?: ""
                this.mobileLogo = mobileLogo
                val greenColorCode = json.optString("GreenColorCode") ?: ""
                this.greenColorCode = greenColorCode
                val orangeColorCode = json.optString("OrangeColorCode") ?: ""
                this.orangeColorCode = orangeColorCode
                val blueColorCode = json.optString("BlueColorCode") ?: ""
                this.blueColorCode = blueColorCode

                if (details != null) {
                    this.hadSecurityDeposit = details.optString("HadSecurityDeposit") ?: ""
                    val result = details.optString("ResultCode") ?: ""
                    this.moveOutAllowed  = details.optString("MoveOutAllowed") ?: ""

                    // Takes the first BuPartnerCustomerAccount result, then the first of its
                    // BuPartnerCADetail results. A missing level at any step yields null, and
                    // eligibility then stays null.
                    val eligibility = details.optJSONObject("BuPartnerCustomerAccount")?.optJSONArray("results")?.optJSONObject(0)?.optJSONObject("BuPartnerCADetail")?.optJSONArray("results")?.optJSONObject(0)

                    if (eligibility != null) {
                        // Of the fields read here, only ineligibilityReason is stored on the
                        // Eligibility object.
                        this.eligibility = Eligibility().apply {
                            val ineligibleCode = eligibility.optString("IneligibleCode")
                            this.ineligibilityReason = eligibility.optString("IneligibilityReason")
                            val soonerFlag = eligibility.optString("SoonerFlag")
                            val futureMovInDate = eligibility.optString("FutureMovInDat")
                            val futureMovOutDate = eligibility.optString("FutureMovOutDat")

                        }
                    }

                    val ccaInfo = details.optJSONObject("MoveOutCCA")?.optJSONArray("results")
                    // Every MoveOutCCA entry is scanned, and FieldName is compared ignoring case,
                    // so a later match overwrites an earlier one. For example, [{FieldName "cca",
                    // FieldValue "Y"}, {FieldName "CCAName", FieldValue "Metro"}] sets ccaValue to
                    // "Y" and ccaName to "Metro".
                    if(ccaInfo != null && ccaInfo.length() > 0) {
                        for (i in 0 until ccaInfo.length()) {
                            if(ccaInfo.getJSONObject(i).optString("FieldName").equals("CCA", true)){
                                this.ccaValue = ccaInfo.getJSONObject(i).optString("FieldValue")
                            }
                            if(ccaInfo.getJSONObject(i).optString("FieldName").equals("CCAName", true)){
                                this.ccaName = ccaInfo.getJSONObject(i).optString("FieldValue")
                            }
                        }
                    }

                }
            }
        }
    }

    /** The MoveOutCCA "CCA" value ("Y" when the account is served by a CCA), as the stop review reads it. */
    val stopServiceFlag: String
        get() = ccaValue

    /** The same CCA value, read by the stop review to show the CCA account block. */
    val startServiceFlag: String
        get() = ccaValue

    /**
     * Carries only the ineligibility reason text taken from the BuPartnerCADetail entry.
     */
    class Eligibility{
        var ineligibilityReason:String = ""
    }
}
