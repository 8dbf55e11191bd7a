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
    var address: AccountInfo? = null
    var lastBillDate: Date? = null
    var autoPay: Boolean=false
    var meters : ArrayList<AddressItem>? = null
    var accountStatus: ServiceRequestDetails? = null
    var accountInfo: app.account.AccountInfo? = null
}
