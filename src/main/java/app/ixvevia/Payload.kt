/*
 * Pairs the optional appointment windows with a status object that is created up front and is
 * never null.
 */
package app.ixvevia

/**
 * The Payload of the appointment availability reply: the offered windows and the status.
 */
class Payload {
    var appointments: AppointmentsData? = null
    var status = StatusData()
}
