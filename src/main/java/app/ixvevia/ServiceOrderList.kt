/*
 * Keeps the orders in a list that starts empty and is never null.
 */
package app.ixvevia

/**
 * The service orders of a pending gas appliance order.
 */
class ServiceOrderList {
    var orders = ArrayList<ServiceOrder>()
}
