package app.flags

import app.account.AccountInfo
import java.util.Date

/**
 * Values collected over the steps of one move-in flow; step starts at 1 and every nested object
 * starts out null.
 */
class ServiceState {
    var notes = ""
    /** The signed-in user's name, copied from the session when the flow starts. */
    var userName = ""
    var region = ""
    var step: Int = 1
    var flagD = false
    var flagE = false
    var flagF = false

    var address: ServiceAddress? = null
    var moveIn: MoveInResponse? = null
    var items: ArrayList<AddressItem>? = null

    // The premise and its chosen services under the names app.ui.click.ClickDispatcher2 (14) uses.
    var serviceAddress: ServiceAddress?
        get() = address
        set(value) {
            address = value
        }
    var selectedServices: ArrayList<AddressItem>?
        get() = items
        set(value) {
            items = value
        }
    var contract: AccountInfo? = null
    var pricing: PricingInfo? = null
    var rates: RateInfo? = null
    var schedule: DateSchedule? = null
    var date: Date? = null
    var payment: FeatureFlag? = null

    var heatingServices: ArrayList<HeatingService>? = null

}
