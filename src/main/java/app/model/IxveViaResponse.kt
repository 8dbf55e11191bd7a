/*
 * Turns a JSON reply into a list of IxveViaRecord objects, one for each entry of d.results. parse
 * copies each flat string field by key, then builds the record's metadata and hands the nested
 * blocks to PendingOrderDetail.parse and ServiceOrderList.parse. Missing or wrongly typed parts do
 * not throw: they become empty strings, empty objects or an empty list.
 */
package app.model

import app.payment.Metadata
import org.json.JSONObject

class IxveViaResponse() {

    /**
     * Replaced as a whole by parse, and left empty when the reply has no results.
     */
    var moveInOuts: ArrayList<IxveViaRecord> = ArrayList()

    companion object {
        fun parse(jsonRoot: JSONObject): IxveViaResponse {
            val ixveViaResponse = IxveViaResponse()

            // If "d" is missing or is not an object, or it has no "results" array, resultsArray is
            // null and the response keeps an empty list.
            val dObject = jsonRoot.optJSONObject("d")
            val resultsArray = dObject?.optJSONArray("results")

            val ixveViaRecords = ArrayList<IxveViaRecord>()
            if (resultsArray != null && resultsArray.length() > 0) {
                for (i in 0 until resultsArray.length()) {
                    // A non-object entry becomes an empty JSONObject, so it still adds a record.
                    // All of that record's string fields are empty, because optString returns ""
                    // for absent keys.
                    val recordJson = resultsArray.optJSONObject(i) ?: JSONObject()
                    val record = IxveViaRecord().apply {
                        MoveInEditInd = recordJson.optString("MoveInEditInd")
                        ContractAccount = recordJson.optString("ContractAccount")
                        MoveInCancelInd = recordJson.optString("MoveInCancelInd")
                        FutureMoveIn = recordJson.optString("FutureMoveIn")
                        MoveOutEditInd = recordJson.optString("MoveOutEditInd")
                        MoveInDocNumber = recordJson.optString("MoveInDocNumber")
                        MoveOutCancelInd = recordJson.optString("MoveOutCancelInd")
                        FutureMoveInDate = recordJson.optString("FutureMoveInDate")
                        MoveOutDocNumber = recordJson.optString("MoveOutDocNumber")
                        FutureMoveOut = recordJson.optString("FutureMoveOut")
                        ResultCode = recordJson.optString("ResultCode")
                        FutureMoveOutDate = recordJson.optString("FutureMoveOutDate")
                        NumberPendServiceOrders = recordJson.optString("NumberPendServiceOrders")
                        val metadataJson = recordJson.optJSONObject("__metadata") ?: JSONObject()
                        metadata = Metadata().apply {
                            id = metadataJson.optString("id")
                            uri = metadataJson.optString("uri")
                            type = metadataJson.optString("type")
                        }
                        // Absent nested blocks are passed on as empty objects, so both parsers
                        // return empty lists rather than null.
                        pendingOrders = PendingOrderDetail.parse(
                            recordJson.optJSONObject("PendSrvOrdDetail") ?: JSONObject()
                        )
                        serviceOrders = ServiceOrderList.parse(
                            recordJson.optJSONObject("GetServiceOrders") ?: JSONObject()
                        )
                    }
                    ixveViaRecords.add(record)
                }
            }

            ixveViaResponse.moveInOuts = ixveViaRecords
            return ixveViaResponse
        }
    }
}
