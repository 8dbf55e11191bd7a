package app.ui.chooser

import app.click.TextBuilder
import app.selection.ListItem
import app.selection.TextOptionItem

/**
 * Option lists for the room and thermostat choosers, built once per process in the companion and
 * shared by every instance.
 */
class ThermostatOptions {
    var showRoomOptions = false
    var showBedroomOptions = false
    var showThermostatOptions = false
    /** showThermostatOptions (the cool card's flag) under the name the dispatcher's cool-card branch toggles. */
    var showRooms: Boolean
        get() = showThermostatOptions
        set(value) { showThermostatOptions = value }
    var allowMultipleSelection = false
    var isEditable = false

    var defaultTimeout = 74

    /** The outside temperature shown on the dashboard thermostat tile; empty until known. */
    var outCurrentTemperature: String = ""

    // What the dashboard thermostat tile shows, under the names it reads: the set temperature (the
    // dial's value), the device name, the mode flags of the four mode cards (as the add-thermostat
    // screen maps them: heat, fan, eco, cool) and the chosen room.
    val inCurrentTemperature: String
        get() = defaultTimeout.toString()
    val scheduleName: String
        get() = selectedThermostat.getTitle()
    val isHeatSelected: Boolean
        get() = allowMultipleSelection
    val isFanSelected: Boolean
        get() = isEditable
    val isEcoSelected: Boolean
        get() = showBedroomOptions
    val isCoolSelected: Boolean
        get() = showThermostatOptions
    val roomType: TextOptionItem?
        get() = selectedRoom

    var selectedRoom: TextOptionItem
    var selectedThermostat: TextOptionItem

    /**
     * Runs after the companion init, so both lists already hold three entries here; index 0 of
     * each is the default selection.
     */
    init {
        selectedRoom = thermostatOptions!![0] as TextOptionItem
        selectedThermostat = roomOptions!![0] as TextOptionItem
    }

    companion object {
        var roomOptions: ArrayList<ListItem>? = null
        var thermostatOptions: ArrayList<ListItem>? = null

        /** The thermostat list, under the name the thermostat chooser (ClickDispatcher2 16) reads. */
        val items: ArrayList<ListItem>? get() = thermostatOptions

        /**
         * The null checks keep a second run from appending duplicate entries to lists that are
         * already built.
         */
        init {
            /* rooms */
            if (roomOptions == null) {
                roomOptions = ArrayList()

                // Order of addOption calls is the display order and decides which entry is index
                // 0.
                TextBuilder.addOption("LIVING_ROOM", "Living Room", "", roomOptions!!)

                roomOptions?.let {
                    TextBuilder.addOption("BADROOM_1", "Badroom 1", "", it)
                }

                roomOptions?.let {
                    TextBuilder.addOption("BADROOM_2", "Badroom 2", "", it)
                }
            }

            /* thermostat */
            if (thermostatOptions == null) {
                thermostatOptions = ArrayList()

                TextBuilder.addOption("GOOGLE_NEST_DIV_ID", "Google Nest", "", thermostatOptions!!)

                thermostatOptions?.let {
                    TextBuilder.addOption("ECOBEE_DIV_ID", "Ecobee", "", it)
                }

                thermostatOptions?.let {
                    TextBuilder.addOption("HONEWELL_DIV_ID", "Honeywell", "", it)
                }
            }
        }
    }
}
