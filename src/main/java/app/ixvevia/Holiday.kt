/*
 * Holds one day that cannot be booked, as a date string that is empty by default.
 */
package app.ixvevia

/**
 * A day on which no gas appliance appointment can be booked.
 */
class Holiday {
    var date = ""
}
