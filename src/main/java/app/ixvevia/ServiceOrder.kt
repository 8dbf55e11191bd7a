/*
 * Holds one service order's appointment strings and its name-value detail fields. The nested
 * OrderStatusItem has no members.
 */
package app.ixvevia

/**
 * One service order of a pending gas appliance order: its number, appointment and detail fields.
 */
class ServiceOrder {
    var appointmentTime = ""
    var orderNumber = ""
    var appointmentDate = ""
    /**
     * This stays null until the detail fields are set.
     */
    var details: ArrayList<OrderDetailItem>? = null

    /** One GetServiceOrdersStatus entry. */
    class OrderStatusItem

    /** One OrderDetail field of the order. */
    class OrderDetailItem {
        var fieldName = ""
        var fieldValue = ""
    }
}
