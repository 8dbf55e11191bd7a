/*
 * Holds one service account read from an "AccountList" JSON entry. parse fills every field except
 * selected and serviceAddress, and it stores the whole entry in accountJson. data, businessPartner
 * and contractAccount only hand back existing fields under other names. The nested MailingAddress
 * is built from the entry's "MailingAddress" object when one is present, and both format methods
 * share the companion's joining rule. Both fromJson overloads lead to parse, so the key names are
 * kept in parse and in MailingAddress.fromJson alone.
 */
package serviceaccount

import org.json.JSONObject

/**
 * One service account of the signed-in user, as listed by GET_SERVICE_ADDRESS_TAG ("AccountList").
 * The entry's own JSON is kept in accountJson, which screens pass on to each other as an argument.
 */
class ServiceAccount {
    var userId: String = ""
    var accountNumber: String = ""
    var utilityAccountNumber: String = ""
    var bpNumber: String = ""
    var nickName: String = ""
    var address: String = ""
    var isDefaultAccount: Boolean = false
    var isPaperless: Boolean = false
    /**
     * Filled from the "MeterType" key, not from a key of its own name.
     */
    var serviceType: String = ""
    var roleId: String = ""
    /**
     * Kept as the raw "IsPYDAccount" string, not converted to a Boolean.
     */
    var pydAccount: String = ""
    /**
     * Stays null when the entry has no "MailingAddress" object.
     */
    var mailingAddress: MailingAddress? = null
    /**
     * parse never sets this, so every parsed account starts unselected.
     */
    var selected: Boolean = false
    /**
     * Set last in parse from the whole entry, so it also carries keys that no field maps.
     */
    var accountJson: String = ""
    /** The premise of the service address ("PremiseId"), sent when an outage is reported for it. */
    var premiseId: String = ""
    /** The account's service addresses, as the request tracker's manage-requests reply lists them. */
    var serviceAddress: ArrayList<app.flags.ServiceAddress>? = null

    /** The account's JSON under the name the request tracker passes on (SERVICE_ACCOUNT_DATA_KEY). */
    val data: String
        get() = accountJson

    /** The business partner (BP) number, as the request tracker names it. */
    val businessPartner: String
        get() = bpNumber

    /** The contract account, which is the utility account number. */
    val contractAccount: String
        get() = utilityAccountNumber

    /** The service address as shown in the account pickers. */
    fun displayAddress(): String = address

    /** The mailing address of an account, in the fields of the UpdateMailingAddress request. */
    class MailingAddress {
        var addressType: String = ""
        var line1: String = ""
        var line2: String = ""
        var lineOptional: String = ""
        var city: String = ""
        var stateCode: String = ""
        var countryCode: String = ""
        var zipCode: String = ""
        var poBox: String = ""

        /** The non-blank parts joined on one line, or street and place on two lines. */
        fun format(multiLine: Boolean): String = format(line1, line2, lineOptional, city, stateCode, zipCode, multiLine)

        companion object {
            /** An address's non-blank parts joined on one line, or street and place on two lines. */
            fun format(line1: String, line2: String, lineOptional: String, city: String, stateCode: String,
                       zipCode: String, multiLine: Boolean): String {
                // Blank parts are dropped before joining. For example, "12", "Main St", "" gives
                // "12 Main St", and "Springfield", "IL", "62701" gives "Springfield, IL, 62701";
                // on one line the result is "12 Main St, Springfield, IL, 62701". If every part is
                // blank, the result is "".
                val street = listOf(line1, line2, lineOptional).filter { it.isNotBlank() }.joinToString(" ")
                val place = listOf(city, stateCode, zipCode).filter { it.isNotBlank() }.joinToString(", ")
                return listOf(street, place).filter { it.isNotBlank() }.joinToString(if (multiLine) "\n" else ", ")
            }

            // A key missing from the object leaves "" in its field, because optString falls back
            // to an empty string.
            fun fromJson(json: JSONObject): MailingAddress = MailingAddress().apply {
                addressType = json.optString("Type")
                line1 = json.optString("HouseNum1")
                line2 = json.optString("Street")
                lineOptional = json.optString("HouseNum2")
                city = json.optString("City1")
                stateCode = json.optString("Region")
                countryCode = json.optString("Country")
                zipCode = json.optString("PostCode1")
                poBox = json.optString("PoBox")
            }
        }
    }

    companion object {
        /** Reads one "AccountList" entry; the keys are those of the app's account JSON (AccountInfo). */
        fun parse(json: JSONObject): ServiceAccount = ServiceAccount().apply {
            // optString and optBoolean give "" and false for missing keys, so a partial entry
            // still parses without throwing.
            userId = json.optString("UserID")
            accountNumber = json.optString("AccountNumber")
            utilityAccountNumber = json.optString("UtilityAccountNumber")
            bpNumber = json.optString("BPNumber")
            nickName = json.optString("NickName")
            address = json.optString("Address")
            isDefaultAccount = json.optBoolean("IsDefaultAccount")
            isPaperless = json.optBoolean("IsPaperless")
            serviceType = json.optString("MeterType")
            roleId = json.optString("RoleId")
            pydAccount = json.optString("IsPYDAccount")
            mailingAddress = json.optJSONObject("MailingAddress")?.let { MailingAddress.fromJson(it) }
            premiseId = json.optString("PremiseId")
            accountJson = json.toString()
        }

        /**
         * Same as parse.
         */
        fun fromJson(json: JSONObject): ServiceAccount = parse(json)

        /**
         * Throws JSONException when the text is not a JSON object.
         */
        fun fromJson(json: String): ServiceAccount = parse(JSONObject(json))
    }
}
