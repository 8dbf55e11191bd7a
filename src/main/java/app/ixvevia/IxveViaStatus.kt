/*
 * Turns a JSON response into an IxveViaStatus. It reads only the first entry of d.results. From
 * that entry's GetServiceOrders.results it builds one ServiceOrder per element, holding
 * appointment time, order number, appointment date and the detail field name/value pairs. It also
 * hands the entry's PendSrvOrdDetail object to PendingOrderDetail.parse. When d.results is missing
 * or empty, the returned status keeps the default IxveViaInfo it was created with.
 */
package app.ixvevia

import app.model.PendingOrderDetail
import org.json.JSONObject

class IxveViaStatus {
    /**
     * Starts as a fresh IxveViaInfo, so a response with no results still yields non-null info;
     * parse replaces it only once every order has been built.
     */
    var info = IxveViaInfo()

    companion object {

        // @JvmStatic lets Java callers write IxveViaStatus.parse(...) without going through
        // Companion.
        @JvmStatic
        fun parse(jsonObject: JSONObject): IxveViaStatus {

            val ixveViaStatus = IxveViaStatus()
            // Expects the payload wrapped in a "d" object; optJSONObject returns null when "d" is
            // absent or is not an object.
            val json = jsonObject.optJSONObject("d")
            val resultsArray = json.optJSONArray("results")
            // Only index 0 is read; any further entries in results are ignored.
            if (resultsArray!=null &&resultsArray.length() > 0) {
                val commonObject = resultsArray.optJSONObject(0)
                val ixveViaInfo = IxveViaInfo()
                val pendSrvOrdDetail = commonObject.optJSONObject("PendSrvOrdDetail")
                // The !! throws NullPointerException when PendSrvOrdDetail is missing or is not an
                // object, so the whole parse fails.
                PendingOrderDetail.parse(pendSrvOrdDetail!!)

                // As above, a missing GetServiceOrders object aborts parsing with
                // NullPointerException.
                val getServiceOrders = commonObject.optJSONObject("GetServiceOrders")!!
                val serviceOrderList = ServiceOrderList()
                val results = getServiceOrders.optJSONArray("results")
                val orders = ArrayList<ServiceOrder>()
                // An empty results array skips the loop, and an empty orders list is still
                // assigned below.
                if (results.length() > 0) {
                    val size = results.length()
                    for (index in 0 until size) {
                        val orderObjectValue = results.optJSONObject(index)
                        val orderObject: JSONObject
                        // A null or non-object element becomes an empty JSONObject, so every
                        // optString below yields "" and the order is still added; e.g. [ "x",
                        // {...} ] gives two orders, the first with blank fields.
                        if (orderObjectValue != null)
                            orderObject = orderObjectValue
                        else
                            orderObject = JSONObject()
                        val order = ServiceOrder()
                        // optString returns "" for absent keys, so these fields are never null.
                        order.appointmentTime = orderObject.optString("AppointmentTime")
                        order.orderNumber = orderObject.optString("OrderNumber")
                        order.appointmentDate = orderObject.optString("AppointmentDate")

                        //orderStatus
                        val getServiceOrdersStatus = orderObject.optJSONObject("GetServiceOrdersStatus")
                        // optJSONObject returns null when GetServiceOrdersStatus is absent, so
                        // such orders get no status array.
                        val statusArray = getServiceOrdersStatus?.optJSONArray("results")
                        if (statusArray != null) {
                            val items = ArrayList<ServiceOrder.OrderStatusItem>()
                            val statusSize = statusArray.length()
                            // One OrderStatusItem is created per array element, in array order.
                            for (i in 0 until statusSize) {
                                // each status entry has to be an object
                                val statusObject: JSONObject = statusArray.optJSONObject(i)
                                val item = ServiceOrder.OrderStatusItem()
                                items.add(item)
                            }
                        }

                        //orderDetail
                        val orderDetail = orderObject.optJSONObject("OrderDetail")
                        // Same as the status block: an order without OrderDetail gets no
                        // detail array here.
                        val orderDetailArray = orderDetail?.optJSONArray("results")
                        if (orderDetailArray != null) {
                            val items = ArrayList<ServiceOrder.OrderDetailItem>()
                            val statusSize = orderDetailArray.length()
                            for (i in 0 until statusSize) {
                                // Elements must be objects: optJSONObject returns null for
                                // anything else, and the optString call on it then throws.
                                val commonOobject = orderDetailArray.optJSONObject(i)
                                val item = ServiceOrder.OrderDetailItem()
                                item.fieldName = commonOobject.optString("FieldName")
                                item.fieldValue = commonOobject.optString("FieldValue")
                                items.add(item)
                            }
                            // details is assigned only when OrderDetail.results exists; otherwise
                            // it keeps ServiceOrder's default.
                            order.details = items
                        }
                        orders.add(order)
                    }
                }
                // The result is assembled bottom-up and attached to ixveViaStatus last, so a throw
                // midway leaves nothing half-filled on the returned object.
                serviceOrderList.orders = orders
                ixveViaInfo.serviceOrders = serviceOrderList
                ixveViaStatus.info = ixveViaInfo
            }
            return ixveViaStatus;
        }
    }
}
