/*
 * Holds one business partner from the search reply and lets each screen read the same stored
 * values under its own names. All aliases read the backing fields. isCoAppBp also writes coAppBp
 * and json also writes rawJson, so a change made through any name shows through all of them.
 */
package app.flags

/**
 * One business partner returned by the search-and-create BP request: its BP number, contract
 * account, whether it is the co-applicant's BP, the e-mail and mobile phone a verification code can
 * go to, and the element's raw JSON (passed on to the verification screens as SEARCH_BP_DATA_KEY).
 */
class CommChannel {
    /**
     * Fields default to empty strings and false. disabled is declared nullable but is never null,
     * because it returns coAppBp.
     */
    var bp: String = ""
    var contractAccount: String = ""
    var coAppBp: Boolean = false
    var email: String = ""
    var mobilePhone: String = ""
    var userId: String = ""
    var rawJson: String = ""

    // The same values under the names the verification screens, dialogs and observers use.

    @set:JvmName("setIsCoAppBp")
    var isCoAppBp: Boolean
        get() = coAppBp
        set(value) {
            coAppBp = value
        }

    var json: String
        get() = rawJson
        set(value) {
            rawJson = value
        }

    /** The ISCoAppBP flag: ServiceDialogs.findFirstMatchingBp(list, true) picks the co-applicant's BP. */
    val primary: Boolean
        get() = coAppBp

    /** The ISCoAppBP flag: the applicant's own channel is the one with disabled == false. */
    val disabled: Boolean?
        get() = coAppBp

    val text: String
        get() = bp

    val emailAddress: String
        get() = email

    val phone: String
        get() = mobilePhone

    val phoneNumber: String
        get() = mobilePhone

    val bpData: String
        get() = rawJson
}
