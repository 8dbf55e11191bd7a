/*
 * Holds one meter at a service address as a Serializable value. Read-only aliases map the field
 * names the screens use onto the few stored fields.
 */
package app.flags

import java.io.Serializable

/**
 * One meter at a service address, as the meter-detail responses (by premise or by account) list
 * it. meterType is "E" for electric and "G" for gas.
 */
class AddressItem : Serializable {
    /**
     * Every field defaults to an empty string, never null.
     */
    var meterNo: String = ""
    var meterType: String = ""
    var installation: String = ""
    var currentRate: String = ""
    var contract: String = ""
    var accountNumber: String = ""
    /** The default rate that the start-service eligibility answer gives for this installation. */
    var defRate: String = ""

    // The meter's fields under the names the service screens read.
    val serviceType: String
        get() = meterType
    /**
     * The three type aliases always return meterType, so a write to meterType changes all of them.
     */
    val utilityType: String
        get() = meterType
    val typeCode: String
        get() = meterType
    val meterNumber: String
        get() = meterNo
    val rateCategory: String
        get() = currentRate
    val installationId: String
        get() = installation
}
