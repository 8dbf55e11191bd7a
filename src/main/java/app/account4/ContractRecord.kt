package app.account4

import app.flags.AddressItem
import com.pelnelio.scm.module.registration.model.RegistrationData
import java.util.Date

/**
 * Groups one account's parts. Every reference starts null, and accountType starts as "3" until it
 * is assigned.
 */
class ContractRecord {
    var name: String = ""
    var registration: RegistrationData? = null
    var contact: ServiceRequestStatusInfo? = null
    var accountType: String = "3"

    /** Records the answer to the stop-service gas-appliance question ("1" yes, "2" no, "3" not sure). */
    fun select(option: String) {
        accountType = option
    }
    var address: AccountInfo? = null
    var lastBillDate: Date? = null
    var autoPay: Boolean=false
    var meters : ArrayList<AddressItem>? = null
    var accountStatus: ServiceRequestDetails? = null
    var accountInfo: app.account.AccountInfo? = null

    /** The date service stops at this account (shown as the stop date on the reviews). */
    var moveOutDate: Date? = null

    /** The date picked on the service date screen (app.ui.click.ActionClickListener 16). */
    var serviceValue: Date?
        get() = moveOutDate
        set(value) {
            moveOutDate = value
        }

    /** The same stop date, under the name the stop-service review reads. */
    var startDate: Date?
        get() = moveOutDate
        set(value) {
            moveOutDate = value
        }

    /** Whether the final bill goes to the service address rather than to [mailingAccount]. */
    var isMailingSameAsAccount: Boolean = false

    /** The same choice, under the name the mailing-address option listeners write. */
    var isSameAsMailing: Boolean
        get() = isMailingSameAsAccount
        set(value) {
            isMailingSameAsAccount = value
        }

    /** The date service starts at the new address of a transfer. */
    var endDate: Date? = null

    /** The new mailing address entered on the edit-mailing-address screen. */
    var mailingAccount: app.account.AccountInfo? = null
}
