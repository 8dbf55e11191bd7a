/*
 * A mutable vehicle record. The strings start empty and battery starts at 0.0, and lastChargeDate
 * is kept as an unparsed string.
 */
package model

/**
 * One of the customer's electric vehicles: make, model, plate, battery left (percent) and the
 * date of its last charge.
 */
class Vehicle {
    var remainingBattery: Double = 0.0
    var model: String = ""
    var manufacturer: String = ""
    var licensePlate: String = ""
    var lastChargeDate: String = ""
}
