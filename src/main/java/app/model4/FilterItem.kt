package app.model4

import java.io.Serializable

/**
 * One address choice of the report-outage and new-message address pickers. type 1 holds a service
 * account or address, 2 an other address typed in by the user, 3 the device's current location.
 */
class FilterItem(var type: Int, var item: Any, var isSelected: Boolean) : Serializable {
    // The address list adapter reads the kind under this name.
    val _type: Int get() = type
}
