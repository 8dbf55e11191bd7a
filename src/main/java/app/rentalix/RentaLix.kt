/*
 * Parses a bill-forecast JSON response into lists of tiles and bill-cycle entries. fromJson walks
 * three optional arrays. Only the viewability and content arrays produce retained objects, and
 * each of those keeps a subset of the fields it reads. Both lists stay null when their key is
 * absent. An array element that is not a JSON object aborts the whole parse with a
 * NullPointerException.
 */
package app.rentalix

import org.json.JSONObject

class RentaLix {

    /**
     * Null, not empty, when the response has no viewability array; an empty array gives an empty
     * list.
     */
    var viewabilityTiles: ArrayList<ViewabilityTile>? = null
    var contents: ArrayList<BillContent>? = null

    class ViewabilityTile {
        var eligible: String = ""
    }

    /**
     * Has no fields, so an instance carries no data from its JSON element.
     */
    class RentaLixHeader {

    }

    class BillContent {
        var caToDateAmt: String = ""
        var caForecastRange: String = ""
        var billCycleStartDate: String = ""
        var billCycleEndDate: String = ""
    }

    companion object {
        /**
         * The with scope makes the assignments target the new instance; optJSONArray returns null
         * both for a missing key and for a non-array value, so either case skips that block.
         */
        fun fromJson(json: JSONObject): RentaLix = with(RentaLix()) {

            json.optJSONArray("viewability")?.let {
                viewabilityTiles = ArrayList<ViewabilityTile>().apply {
                    for (i in 0 until it.length()) {
                        // If element i is not an object, optJSONObject returns null and the !!
                        // throws, so one bad tile fails the whole response.
                        val js = it.optJSONObject(i)!!
                        add(
                            ViewabilityTile().apply {
                                val tileName = js.optString("TileName")
                                // The eligibility flag is stored as the raw string, with no
                                // conversion to Boolean.
                                eligible = js.optString("Eligible")
                            })
                    }
                }
            }

            json.optJSONArray("billforecastheader")?.let {
                // headers are built but not kept
                val headers = ArrayList<RentaLixHeader>()
                for (i in 0 until it.length()) {
                    // The element is still checked with !!, so a non-object entry here also aborts
                    // parsing.
                    it.optJSONObject(i)!!
                    headers.add(RentaLixHeader())
                }
            }

            json.optJSONArray("content")?.let {
                // Entries keep input order; for example, a three-element content array yields
                // three BillContent objects at indices 0, 1 and 2.
                contents = ArrayList<BillContent>().apply {
                    for (i in 0 until it.length()) {

                        val js = it.optJSONObject(i)!!
                        add(BillContent().apply {
                            val billToDateEligible = js.optString("BillToDateEligible")
                            // Amounts, ranges and dates are kept as the raw strings from the
                            // payload, and a missing key gives an empty string.
                            caToDateAmt = js.optString("CAToDateAmt")
                            val resultCode = js.optString("ResultCode")
                            caForecastRange = js.optString("CAForecastRange")
                            val contractAccountID = js.optString("ContractAccountID")
                            val noOfDaysLeft = js.optString("NoOfDaysLeft")
                            billCycleStartDate = js.optString("BillCycleStartDate")
                            val contractId = js.optString("ContractID")
                            billCycleEndDate = js.optString("BillCycleEndDate")
                            val keyDate = js.optString("KeyDate")
                            val billToDateFlag = js.optString("BillToDateFlag")
                            val rentaLixFlag = js.optString("RentaLixFlag")
                            val billLinesFlag = js.optString("BillLinesFlag")
                            val contractAccountIDO = js.optString("ContractAccountID_O")
                            val contractIDO = js.optString("ContractID_O")
                            val caForecastDateAmt = js.optString("CAForecastDateAmt")
                            val messageId = js.optString("MessageId")
                            val messageCode = js.optString("MessageCode")
                            val message = js.optString("Message")
                        })
                    }

                }
            }
            this
        }
    }
}
