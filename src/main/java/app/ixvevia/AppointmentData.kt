package app.ixvevia

import com.pelnelio.sdgeemr.R
import java.util.Date
import app.util2.SessionUtils

class AppointmentData {
    var date : Date? = null
    var selectedWindow : AddressData? = null
    var reference = ""
    var keyLocation = ""
    var keyNote = ""

    var comment = ""
    var partnerCode = ""
    var contact = ""
    var ready = false
    var valid = false
    var appliances : ArrayList<ApplianceData>? = null
    var selectedOption : AdultOption? = null
    var keyOptions = ArrayList<AdultOption>()
    var selectedCode = ""
    var submitted = false
    var notes = ""
    /** Whether the appointment's details block is open; flipped by app.click.ClickDispatcher 22. */
    @set:JvmName("setIsExpanded")
    var isExpanded = false

    // The chosen time window, the notes and the date under the names the time-of-day and date
    // dispatchers (app.ui.click) use.
    var addressData: AddressData?
        get() = selectedWindow
        set(value) {
            selectedWindow = value
        }
    var address: AddressData?
        get() = selectedWindow
        set(value) {
            selectedWindow = value
        }
    val appointmentDate: Date? get() = date

    fun updateAddress(text: String) {
        notes = text
    }
    var remarks = ""

    // Entered on the appointment detail screen.
    var fullName = ""
    var phoneNumber = ""
    var hasDog = false
    var hasAdult = false
    var hasAccessCode = false
    var accessCode = ""

    // The order and the account it is booked for.
    var orderNo = ""
    var utilityAccountNumber = ""
    var accountNumber = ""

    // First and last day (yyyy-MM-dd) asked for when looking up appointment windows.
    var serviceDate = ""
    var serviceEndDate = ""

    // The chosen window as shown on the review, and the disclaimers the success page shows.
    var timeSlotText = ""
    /** timeSlotText under the name the time-of-day dispatchers write the chosen window to. */
    var time: String
        get() = timeSlotText
        set(value) {
            timeSlotText = value
        }
    var disclaimer2Visible = false
    var disclaimer3Visible = false

    /** Whether the appointment detail screen shows its sections (toggled by its header). */
    var expanded = false

    /**
     * Builds the fixed key-location choices in display order. create takes code first, so each
     * localized string becomes the code and getText shows it. The letter becomes the label, so
     * getValue returns, for example, "C".
     */
    init {
        val creator = AdultOption.CREATOR
        val helpers = SessionUtils
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_OPEN_UNLOCK),"C"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_SALES_OFFICE),"D"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_KEY_MANAGER), "E"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_KEY_MAT), "F"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_KEY_LOCK_BOX), "L"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_KEY_NEIGHBOR),"N"))
        keyOptions.add(creator.create(helpers.getStringRes(R.string.ML_KEY_SCREEN_DOOR),"T"))
    }
}
