/*
 * Parses the move-in eligibility JSON reply into a MoveInResponse. Logo and colour strings are
 * read from the root object. The allowed, deposit, error, default-rate and CCA data are read from
 * the first element of d.results. The CCA entries are kept as a generic name/value list that
 * ResponseField.find searches. Three of those entries are also copied into dedicated properties
 * while parsing.
 */
package app.flags

import org.json.JSONObject

class MoveInResponse {

    class MoveInError {
        var message: String = ""
    }

    class DefaultRate {
        var installation: String = ""
        var defRate: String = ""
    }

    class ResponseField {
        var fieldName: String = ""
        var fieldValue: String = ""

        companion object Factory {
            /**
             * Matches names ignoring case and returns the first hit. It returns null when fields
             * is null or nothing matches.
             */
            fun find(name: String, fields: ArrayList<ResponseField>?): ResponseField? {
                return fields?.find(
                    object : Function1<ResponseField, Boolean> {
                        override fun invoke(it: ResponseField): Boolean {
                            return it.fieldName.equals(name, ignoreCase = true)
                        }
                    }
                )
            }
        }
    }

    var logo = ""
    /**
     * Each default is two hex colours joined by a comma. parse overwrites all three with
     * optString, so a reply lacking a colour key leaves an empty string rather than this default.
     */
    var greenColor = "#007A53,#20D99B"
    var orangeColor = "#DD7603,#FFB866"
    var blueColor = "#001689,#213FD9"
    var ccaName = ""
    var cca = ""
    var serviceCharge = ""
    var moveInAllowed = ""
    var depositRequired = ""
    var depositAmount = ""

    /**
     * Null only before parse runs; parse always assigns all three lists, each empty when its array
     * is absent.
     */
    var moveInErrors: ArrayList<MoveInError>? = null
    var defaultRates: ArrayList<DefaultRate>? = null
    var ccaFields: ArrayList<ResponseField>? = null

    companion object {
        fun parse(json: JSONObject): MoveInResponse {
            // Null when d, results or its first element is missing; the properties read from data
            // then fall back to empty strings.
            val data = json.optJSONObject("d")?.optJSONArray("results")?.optJSONObject(0)

            val result = MoveInResponse()
            // Logo is read but not kept; logo takes MobileLogo instead, and both come from the
            // root object, not from data.
            json.optString("Logo")
            result.logo = json.optString("MobileLogo")
            result.greenColor = json.optString("GreenColorCode")
            result.orangeColor = json.optString("OrangeColorCode")
            result.blueColor = json.optString("BlueColorCode")

            data?.optString("ResultCode")
            result.moveInAllowed = data?.optString("MoveInAllowed") ?: ""
            result.depositRequired = data?.optString("DepositReqd") ?: ""
            result.depositAmount = data?.optString("DepositAmount") ?: ""

            var array = data?.optJSONObject("MoveInErrMsg")?.optJSONArray("results")

            val errors = ArrayList<MoveInError>()
            array?.let {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i)
                    val err = MoveInError()
                    item.optString("MsgCode")
                    err.message = item.optString("MsgText")
                    errors.add(err)
                }
            }
            result.moveInErrors = errors

            array = data?.optJSONObject("DefaultRate")?.optJSONArray("results")
            val rates = ArrayList<DefaultRate>()
            array?.let {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i)
                    val rate = DefaultRate()
                    item.optString("Description")
                    item.optString("Service")
                    rate.installation = item.optString("Installation")
                    rate.defRate = item.optString("DefRate")
                    rates.add(rate)
                }
            }
            result.defaultRates = rates

            val fields = ArrayList<ResponseField>()

            // Every entry is stored in fields, and in the same pass three names, compared ignoring
            // case, are copied to their own properties.
            array = data?.optJSONObject("MoveInCCA")?.optJSONArray("results")
            array?.let {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i)
                    val field = ResponseField()
                    field.fieldName = item.optString("FieldName")
                    field.fieldValue = item.optString("FieldValue")
                    fields.add(field)
                    if (item.optString("FieldName").equals(
                            "CCA",
                            ignoreCase = true
                        )
                    ) {
                        // If a name repeats, the property ends with the last occurrence, while
                        // ResponseField.find on ccaFields returns the first.
                        result.cca = item.optString("FieldValue")
                    } else if (
                        item.optString("FieldName").equals(
                            "CCAName",
                            ignoreCase = true
                        )
                    ) {
                        result.ccaName = item.optString("FieldValue")
                    } else if (
                        item.optString("FieldName").equals(
                            "Service Charge",
                            ignoreCase = true
                        )
                    ) {
                        result.serviceCharge = item.optString("FieldValue")
                    }
                }
            }

            result.ccaFields = fields

            return result
        }
    }

}
