/*
 * Holds one appointment window as three strings. timeOfDay and code are read-write aliases of
 * type.
 */
package app.ixvevia

/**
 * One appointment window offered for a gas appliance check: its start and end and its type
 * (AM, PM, EM or AD).
 */
class AddressData {
    var start = ""
    var end = ""
    var type = ""

    /** The window code ("AM", "PM", "EM", "AD") under the names the time-of-day dispatchers use. */
    var timeOfDay: String
        get() = type
        set(value) {
            // Writes through to type, so all three names always hold the same code.
            type = value
        }
    var code: String
        get() = type
        set(value) {
            type = value
        }

    /** The window's start, read as the slot's date (its leading yyyy-MM-dd). */
    val dateString: String get() = start
}
