package app.enrollment.response

import app.payment.Metadata
import org.json.JSONObject

/**
 * Holds the single enrollment record read from the service reply. It starts as an empty
 * EnrollmentItem, so callers never see null.
 */
class EnrollmentResponse{
    var item: EnrollmentItem = EnrollmentItem()
    companion object {
        @JvmStatic
        fun parse(jsonObject: JSONObject): EnrollmentResponse {
            val response = EnrollmentResponse()

                // Reads d.results. When the array is absent or empty, item stays the default
                // EnrollmentItem.
                val resultArray = jsonObject.optJSONObject("d").optJSONArray("results")
                if(resultArray != null && resultArray.length()>0){
                    // Only the first result is used; any further entries are ignored.
                    val resultObject = resultArray.optJSONObject(0)

                    // optString returns an empty string for a missing key, so absent fields become
                    // "" rather than null.
                    val enrollItem = EnrollmentItem().apply {
                        // The JSON keys are case-sensitive and must match the reply exactly, for
                        // example "SiteID" and "Enroll_Effective".
                        channel = resultObject.optString("Channel")
                        mailAdrCountry = resultObject.optString("MailAdrCountry")
                        errorMsg = resultObject.optString("ErrorMsg")
                        contractAccount = resultObject.optString("ContractAccount")
                        hostName = resultObject.optString("HostName")
                        mailAdrHouseNumber = resultObject.optString("MailAdrHouseNumber")
                        dqmFailure = resultObject.optString("DQMFailure")
                        mailAdrStreet = resultObject.optString("MailAdrStreet")
                        hostEmail = resultObject.optString("HostEmail")
                        resultCode = resultObject.optString("ResultCode")
                        mailAdrCity = resultObject.optString("MailAdrCity")
                        mailAdrPostalCode = resultObject.optString("MailAdrPostalCode")
                        siteId = resultObject.optString("SiteID")
                        accessCodeMatch = resultObject.optString("AccessCodeMatch")
                        mailAdrRegion = resultObject.optString("MailAdrRegion")
                        mailAdrSupplement = resultObject.optString("MailAdrSupplement")
                        pydRateCategory = resultObject.optString("PYDRateCategory")
                        businessPartner = resultObject.optString("BusinessPartner")
                        mailAdrPoBox = resultObject.optString("MailAdrPoBox")
                        mailAdrPostalCode = resultObject.optString("MailAdrPoBoxPostalCode")
                        siteAddressValidation = resultObject.optString("SiteAddressValidation")
                        siteAdrHouseNumber = resultObject.optString("SiteAdrHouseNumber")
                        pydRateDescription = resultObject.optString("PYDRateDescription")
                        accessCode = resultObject.optString("AccessCode")
                        enrollEffective = resultObject.optString("Enroll_Effective")
                        siteAdrStreet = resultObject.optString("SiteAdrStreet")
                        siteAdrCity = resultObject.optString("SiteAdrCity")
                        enrollEnd = resultObject.optString("EnrollEnd")
                        siteAdrPostalCode = resultObject.optString("SiteAdrPostalCode")
                        pydContractAccountType = resultObject.optString("PYDContractAccountType")
                        customerEmail = resultObject.optString("CustomerEmail")
                        siteAdrRegion = resultObject.optString("SiteAdrRegion")
                        pydEnrollmentActivityCode = resultObject.optString("PYDEnrollmentActivityCode")
                        siteName = resultObject.optString("SiteName")
                        enrollmentSourceDescription =
                            resultObject.optString("EnrollmentSourceDescription")
                        // The metadata is read but not kept on the item
                        resultObject.optJSONObject("__metadata")!!.run {
                            Metadata().apply restObj@{
                                id = optString("id")
                                uri = optString("uri")
                                type = optString("type")
                            }
                        }
                    }

                    // Replaces the default item only after every field has been read.
                    response.item = enrollItem
                    val firstObj = resultArray.optJSONObject(0).toString()

                }

            return response
        }

    }
}
