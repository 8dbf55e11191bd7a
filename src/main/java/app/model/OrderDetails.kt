/*
 * Mutable holder of one order's text fields, each empty until set, and of its optional list of
 * status steps. Both classes implement Serializable, so serializing an order writes every field,
 * including the nested step list.
 */
package app.model

import java.io.Serializable

/**
 * One service order of a move-in/move-out request, as ServiceOrderList.parse reads it.
 */
class OrderDetails : Serializable {
    /** "EditInd": "Y" when the order may still be edited. */
    var editInd: String = ""
    var orderNumber: String = ""
    /** "CancelInd": "Y" when the order may still be cancelled. */
    var cancelInd: String = ""
    /** "CustomerTerm": the order's name as shown to the customer. */
    var title: String = ""
    var orderTypeCode: String = ""
    /** "AppointmentDate". */
    var scheduledDate: String = ""
    /** "GetServiceOrdersStatus" results; null when the order has none. */
    var statusList: ArrayList<OrderStatus>? = null

    /**
     * One status step of an order.
     */
    class OrderStatus : Serializable {
        var statusCode: String = ""
        /** "CurrentstatIndicator": "X" marks the current step. */
        var status: String = ""
    }
}
