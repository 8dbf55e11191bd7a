/*
 * Models one address suggestion, which parse fills from a JSON object and alias getters expose
 * under the names the address form reads. The aliases read the backing fields at call time, so a
 * later change to a field shows through them. parse never sets selected, so it starts false.
 * displayText joins house number, street and apartment with spaces, then region and postal code
 * with a space, and the groups with commas, dropping blank parts and their separators. For
 * example, "12", "Main St", "", "Springfield", "IL", "62701" gives "12 Main St, Springfield, IL
 * 62701".
 */
package account

import org.json.JSONObject

/**
 * One address suggestion returned by VALIDATE_MAILING_ADDRESS_TAG (a bare JSON array); the same
 * keys are sent back when a suggestion is re-validated.
 */
class AccountItem {
    @JvmField var region: String = ""
    @JvmField var postalCode: String = ""
    @JvmField var poBox: String = ""
    @JvmField var city: String = ""
    @JvmField var street: String = ""
    @JvmField var apartmentNo: String = ""
    @JvmField var houseNo: String = ""
    @JvmField var country: String = ""
    @JvmField var selectedLine: String = ""
    /** Odd ("O") or even ("E") side of the house-number range. */
    @JvmField var primarySide: String = ""
    /** Odd ("O") or even ("E") side of the apartment-number range. */
    @JvmField var secondarySide: String = ""
    @JvmField var rangeType: String = ""
    @JvmField var rangeLow: String = ""
    @JvmField var rangeHigh: String = ""
    @JvmField var description: String = ""
    @JvmField var status: String = ""
    @JvmField var selected: Boolean = false

    val line1: String get() = houseNo
    /** The selected address line sent back as Sel_Line. */
    val line: String get() = selectedLine
    val line2: String get() = street
    val lineOptional: String get() = apartmentNo
    val zipCode: String get() = postalCode
    val stateCode: String get() = region
    val countryCode: String get() = country

    /** Lowest house number of the suggested range. */
    val minValue: String get() = rangeLow
    /** Highest house number of the suggested range. */
    val maxValue: String get() = rangeHigh

    /** The suggestion as one line, as shown in the verification list. */
    val displayText: String
        get() = listOf(listOf(houseNo, street, apartmentNo).filter { it.isNotBlank() }.joinToString(" "),
            city, listOf(region, postalCode).filter { it.isNotBlank() }.joinToString(" "))
            .filter { it.isNotBlank() }.joinToString(", ")

    companion object {
        // Builds a fresh item on every call. optString returns an empty string for a missing key
        // and the text form of a non-string value, so every field comes out non-null.
        fun parse(json: JSONObject): AccountItem = AccountItem().apply {
            region = json.optString("Region")
            postalCode = json.optString("PostalCode")
            poBox = json.optString("PoBox")
            city = json.optString("City")
            street = json.optString("Street")
            apartmentNo = json.optString("Apartment_No")
            houseNo = json.optString("House_No")
            country = json.optString("Country")
            selectedLine = json.optString("Sel_Line")
            primarySide = json.optString("Primary_Side")
            secondarySide = json.optString("Secondary_Side")
            rangeType = json.optString("RangeType")
            rangeLow = json.optString("RangeLow")
            rangeHigh = json.optString("RangeHigh")
            description = json.optString("Description")
            status = json.optString("Status")
        }
    }
}
