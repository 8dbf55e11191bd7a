/*
 * Wraps the pending order's service order list, which is null until it is set.
 */
package app.ixvevia

/**
 * The pending gas appliance order read from the first d.results entry.
 */
class IxveViaInfo {
    var serviceOrders: ServiceOrderList? = null
}
