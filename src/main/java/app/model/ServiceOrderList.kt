/*
 * Builds the service orders of one record from its GetServiceOrders block. Each results entry
 * becomes an OrderDetails whose fields come from renamed keys, for example CustomerTerm as title
 * and AppointmentDate as scheduledDate. Each order also gets a status list read from its nested
 * GetServiceOrdersStatus.results. addOrders lets a caller merge more orders into a list that was
 * already parsed.
 */
package app.model

import java.io.Serializable
import org.json.JSONObject

class ServiceOrderList() : Serializable {

    var orders: ArrayList<OrderDetails> = ArrayList()

    /**
     * Appends the given orders after the ones already held.
     */
    fun addOrders(newOrders: ArrayList<OrderDetails>) {
        // Keeps the existing order and does not filter duplicates: with [A, B] held and [C]
        // passed, orders becomes [A, B, C].
        orders.addAll(newOrders)
    }

    companion object {
        fun parse(jsonRoot: JSONObject): ServiceOrderList {
            val serviceOrderList = ServiceOrderList()
            val orderDetails = ArrayList<OrderDetails>()

            val resultsArray = jsonRoot.optJSONArray("results")
            // A missing or empty results array leaves orders empty.
            if (resultsArray != null && resultsArray.length() > 0) {
                for (i in 0 until resultsArray.length()) {
                    // A non-object entry still yields an order, with each of its string fields
                    // empty.
                    val orderJson = resultsArray.optJSONObject(i) ?: JSONObject()
                    val order = OrderDetails().apply {
                        editInd = orderJson.optString("EditInd")
                        orderNumber = orderJson.optString("OrderNumber")
                        cancelInd = orderJson.optString("CancelInd")
                        title = orderJson.optString("CustomerTerm")
                        orderTypeCode = orderJson.optString("OrderTypeCode")
                        scheduledDate = orderJson.optString("AppointmentDate")
                        // The status list is only replaced when the response carries one
                        val statusArray = orderJson.optJSONObject("GetServiceOrdersStatus")
                            ?.optJSONArray("results")
                        if (statusArray != null) {
                            val statuses = ArrayList<OrderDetails.OrderStatus>()
                            for (j in 0 until statusArray.length()) {
                                // As in the outer loop, a non-object status entry is replaced
                                // with an empty object, so it yields a status with empty fields.
                                val statusJson: JSONObject = statusArray.optJSONObject(j) ?: JSONObject()
                                val status = OrderDetails.OrderStatus().apply {
                                    statusCode = statusJson.optString("StatusCode")
                                    status = statusJson.optString("CurrentstatIndicator")
                                }
                                statuses.add(status)
                            }
                            // A status array that is present but empty still replaces the list,
                            // leaving an empty one.
                            statusList = statuses
                        }
                    }
                    orderDetails.add(order)
                }
            }
            serviceOrderList.orders = orderDetails
            return serviceOrderList
        }
    }
}
