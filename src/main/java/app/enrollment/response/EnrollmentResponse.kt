/*
 * Turns an enrollment service JSON reply into an EnrollmentResponse holding one EnrollmentItem.
 * parse looks up the array at d.results, reads only its first object, and copies each named string
 * field onto a new EnrollmentItem through setters or properties. When d or results is missing, or
 * the array is empty, the response keeps the default EnrollmentItem it was created with.
 */
package app.enrollment.response

import app.payment.Metadata
import org.json.JSONObject

/**
 * item is never null. It starts as an empty EnrollmentItem and is replaced only after a first
 * result has been read.
 */
class EnrollmentResponse{
    var item: EnrollmentItem = EnrollmentItem()
    companion object {
        // JvmStatic lets Java callers write EnrollmentResponse.parse directly instead of going
        // through Companion.
        @JvmStatic
        fun parse(jsonObject: JSONObject): EnrollmentResponse {
            val response = EnrollmentResponse()

                // Both lookups are optional, so a reply without d or without results yields null
                // here instead of throwing. For example, {"d":{}} returns a response with the
                // default item.
                val resultArray = jsonObject.optJSONObject("d")?.optJSONArray("results")
                if(resultArray != null && resultArray.length()>0){
                    // Only index 0 is read; any further results in the array are ignored.
                    val resultObject = resultArray.optJSONObject(0)

                    // optString returns an empty string for a missing key, so absent fields are
                    // stored as empty text, not null.
                    val enrollItem = EnrollmentItem().apply {
                        setChannel(resultObject.optString("Channel"))
                        setCountry(resultObject.optString("MailAdrCountry"))
                        setErrorMessage(resultObject.optString("ErrorMsg"))
                        setContractAccount(resultObject.optString("ContractAccount"))
                        setHostName(resultObject.optString("HostName"))
                        setHouseNumber(resultObject.optString("MailAdrHouseNumber"))
                        setDqmFailure(resultObject.optString("DQMFailure"))
                        setStreet(resultObject.optString("MailAdrStreet"))
                        setHostEmail(resultObject.optString("HostEmail"))
                        setResultCode(resultObject.optString("ResultCode"))
                        setCity(resultObject.optString("MailAdrCity"))
                        setPostalCode(resultObject.optString("MailAdrPostalCode"))
                        siteId = resultObject.optString("SiteID")
                        setAccessCodeMatch(resultObject.optString("AccessCodeMatch"))
                        setRegion(resultObject.optString("MailAdrRegion"))
                        setSupplement(resultObject.optString("MailAdrSupplement"))
                        setRateCategory(resultObject.optString("PYDRateCategory"))
                        setBusinessPartner(resultObject.optString("BusinessPartner"))
                        setPoBox(resultObject.optString("MailAdrPoBox"))
                        setPoBoxPostalCode(resultObject.optString("MailAdrPoBoxPostalCode"))
                        setSiteAddressValidation(resultObject.optString("SiteAddressValidation"))
                        setSiteHouseNumber(resultObject.optString("SiteAdrHouseNumber"))
                        setRateDescription(resultObject.optString("PYDRateDescription"))
                        accessCode = resultObject.optString("AccessCode")
                        setEnrollEffective(resultObject.optString("Enroll_Effective"))
                        setSiteStreet(resultObject.optString("SiteAdrStreet"))
                        setSiteCity(resultObject.optString("SiteAdrCity"))
                        setEnrollEnd(resultObject.optString("EnrollEnd"))
                        setSitePostalCode(resultObject.optString("SiteAdrPostalCode"))
                        setContractAccountType(resultObject.optString("PYDContractAccountType"))
                        setCustomerEmail(resultObject.optString("CustomerEmail"))
                        setSiteRegion(resultObject.optString("SiteAdrRegion"))
                        setEnrollmentActivityCode(resultObject.optString("PYDEnrollmentActivityCode"))
                        setSiteName(resultObject.optString("SiteName"))
                        setEnrollmentSourceDescription(
                            resultObject.optString("EnrollmentSourceDescription"))
                        // The metadata is read but not kept on the item
                        resultObject.optJSONObject("__metadata")?.run {
                            // Inside run the receiver is the __metadata object, so these bare
                            // optString calls read id, uri and type from it, not from
                            // resultObject.
                            Metadata().apply restObj@{
                                id = optString("id")
                                uri = optString("uri")
                                type = optString("type")
                            }
                        }
                    }

                    // Assigned only after every field is set, so item switches from the default to
                    // the populated object in one step.
                    response.item = enrollItem
                    val firstObj = resultArray.optJSONObject(0).toString()

                }

            // Returned in every case, so a missing results array and an empty one give the same
            // result.
            return response
        }

    }
}
