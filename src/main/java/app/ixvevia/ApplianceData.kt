/*
 * Holds one appliance type with its offered options and quantities, plus the user's picks, as
 * mutable fields. The read-only title, options and selectedItems read their backing fields live,
 * so changes to applianceType, applianceOptions or selectedOption show through them at once.
 */
package app.ixvevia

/**
 * One appliance type from the gas appliance master: its codes, the options (issues) it can be
 * booked for and the quantities offered, plus what the user picked on the selection screen.
 */
class ApplianceData {
    var gasApplianceId = 0
    var fieldCode = ""
    var applianceType = ""
    var applianceCode = ""
    var isDropDown = false
    /**
     * Both lists are null until they are set, so callers must handle null.
     */
    var quantityOptions: ArrayList<ApplianceQuantity>? = null
    var applianceOptions: ArrayList<ApplianceDetail>? = null

    /** The option (issue) picked, preset to the only option when there is no drop-down. */
    var selectedOption: ApplianceDetail? = null

    /** The quantity picked. */
    var quantity: ApplianceQuantity? = null

    /** Whether the appliance is ticked on the selection screen. */
    var isChecked = false

    /** Category sent with the order. */
    var mainCategory = ""

    /** The appliance type, options and picked option under the names the selection dialog reads. */
    val title: String get() = applianceType
    val options: ArrayList<ApplianceDetail>? get() = applianceOptions
    val selectedItems: ApplianceDetail? get() = selectedOption
}
