/*
 * Holds one account's profile, token and flag strings, plus an optional mailing address, in a
 * Serializable bean. Instances come either from Gson, through the SerializedName keys, or from
 * fromJson, which copies each key from an org.json object one at a time and falls back to a
 * caller-supplied session token when the response's token is blank. fromJson never reads the
 * address fields, so callers fill them through their setters, and toString renders them as one
 * line through ServiceAccount.MailingAddress.format. The aliases accountId, bpem, accountNumber()
 * and bpNumber() only read existing fields.
 */
package app.account

import app.util2.ViewUtils
import java.io.Serializable
import org.json.JSONObject
import serviceaccount.ServiceAccount
import com.google.gson.annotations.SerializedName

/**
 * Each property carries its JSON key in a SerializedName annotation, and fromJson reads the same keys by
 * hand, so a renamed key must change in both places. Defaults are "" or false or 0, so a fresh
 * instance never holds null in the non-null fields.
 */
class AccountInfo : Serializable {
    @SerializedName("UserName")
    var userName: String = ""
    @SerializedName("Name")
    var name: String = ""
    @SerializedName("UserID")
    var userId: String = ""
    @SerializedName("Address")
    var address: String = ""
    @SerializedName("AccountNumber")
    var accountNumber: String = ""
    @SerializedName("LoginToken")
    var loginToken: String = ""
    @SerializedName("MeterType")
    var meterType: String = ""
    @SerializedName("CustomerTypeDesc")
    var customerTypeDesc: String = ""
    @SerializedName("HomeInfoStatus")
    var homeInfoStatus: Boolean = false
    @SerializedName("LanguageCode")
    var languageCode: String = ""
    @SerializedName("STATUS")
    var status: String = ""
    @SerializedName("EmailID")
    var emailId: String = ""
    @SerializedName("CustomerNo")
    var customerNumber: String = ""
    @SerializedName("UtilityAccountNumber")
    var utilityAccountNumber: String = ""
    @SerializedName("DefaultPaymentType")
    var defaultPaymentType: String = ""
    @SerializedName("UptoDecimalPlaces")
    var uptoDecimalPlaces: Int = 0
    @SerializedName("RoleId")
    var roleId: String = ""
    @SerializedName("PaymentMode")
    var paymentMode: String = ""
    @SerializedName("IsDefaultAccount")
    var isDefaultAccount: Boolean = false
    @SerializedName("PrimeryContactNumber")
    var primaryContactNumber: String = ""
    @SerializedName("FirstName")
    var firstName: String = ""
    @SerializedName("LastName")
    var lastName: String = ""
    @SerializedName("AlternateContactNumber")
    var alternateContactNumber: String = ""
    @SerializedName("AlternateEmailID")
    var alternateEmailId: String = ""
    @SerializedName("DOB")
    var dateOfBirth: String = ""
    @SerializedName("BPNumber")
    var bpNumber: String = ""

    /**
     * This function returns the same field as the accountNumber property. Both can exist because
     * the property compiles to getAccountNumber and this function keeps the name accountNumber on
     * the JVM.
     */
    fun accountNumber(): String = accountNumber

    /**
     * Like accountNumber(), this returns the bpNumber field unchanged.
     */
    fun bpNumber(): String = bpNumber
    @SerializedName("WorkPhone")
    var workPhone: String = ""
    @SerializedName("NickName")
    var nickName: String = ""
    @SerializedName("LastLoginAttempt")
    var lastLoginAttempt: String? = ""
    @SerializedName("FirstTimeLogin")
    var firstTimeLogin: String? = ""
    @SerializedName("IsPYDAccount")
    var pydAccount: String? = ""
    @SerializedName("SessionToken")
    var sessionToken: String? = ""
    @SerializedName("IsTFAEnabled")
    var tfaEnabled: String? = ""
    @SerializedName("RegToken")
    var regToken: String? = ""
    @SerializedName("GigyaAssertion")
    var gigyaAssertion: String? = ""
    @SerializedName("PhvToken")
    var phvToken: String? = ""
    @SerializedName("ProviderAssertion")
    var providerAssertion: String? = ""
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = ""
    @SerializedName("Uid")
    var uid: String? = ""
    @SerializedName("RememberTFA")
    var rememberTfa: String? = ""
    @SerializedName("IsMobileLogin")
    var mobileLogin: String? = ""
    @SerializedName("MaskedPhone")
    var maskedPhone: String? = ""
    @SerializedName("MaskedEmailID")
    var maskedEmailId: String? = ""

    // A mailing address entered on the edit-mailing-address screen travels in this class too, as
    // the "data" JSON handed back to the service-request flows.
    var addressType: String = ""
    /**
     * fromJson never sets this, so it stays false on parsed accounts unless a caller sets it. bpem
     * exposes the same value.
     */
    var forServiceRequest: Boolean = false

    /** The same flag, sent as BPEM with a transfer request whose mailing address differs. */
    val bpem: Boolean
        get() = forServiceRequest
    /**
     * These fields have no SerializedName, so Gson matches them by their Kotlin names. toString
     * passes them to the formatter in the order line1, line2, lineOptional, city, stateCode,
     * zipCode.
     */
    var line1: String = ""
    var line2: String = ""
    var lineOptional: String = ""
    var city: String = ""
    var stateCode: String = ""
    var zipCode: String = ""
    var countryCode: String = ""

    /** The account number under the name some screens read. */
    val accountId: String
        get() = accountNumber

    /**
     * This writes stateCode, the value toString passes to the formatter in fifth place.
     */
    fun setStateAbbreviation(value: String) {
        stateCode = value
    }

    /**
     * This writes countryCode, which toString does not pass to the formatter.
     */
    fun setCountry(value: String) {
        countryCode = value
    }

    /** The mailing address these fields hold, on one line, as the service-request reviews show it. */
    override fun toString(): String =
        ServiceAccount.MailingAddress.format(line1, line2, lineOptional, city, stateCode, zipCode, false)

    companion object {
        // JvmStatic lets Java callers write AccountInfo.fromJson(...) without going through
        // Companion.
        @JvmStatic
        fun fromJson(json: JSONObject, fallbackSessionToken: String?): AccountInfo {
            val info = AccountInfo()
            // optString gives "" for a missing key, so an absent key leaves the field at the same
            // empty string as its default.
            info.userName = json.optString("UserName")
            info.userId = json.optString("UserID")
            info.name = json.optString("Name")
            info.address = json.optString("Address")
            info.accountNumber = json.optString("AccountNumber")
            info.loginToken = json.optString("LoginToken")
            info.meterType = json.optString("MeterType")
            info.customerTypeDesc = json.optString("CustomerTypeDesc")
            // optBoolean gives false when the key is missing, which matches the default.
            info.homeInfoStatus = json.optBoolean("HomeInfoStatus")
            info.languageCode = json.optString("LanguageCode")
            info.status = json.optString("STATUS")
            info.emailId = json.optString("EmailID")
            info.customerNumber = json.optString("CustomerNo")
            info.utilityAccountNumber = json.optString("UtilityAccountNumber")
            info.defaultPaymentType = json.optString("DefaultPaymentType")
            // For example, a response without UptoDecimalPlaces leaves 0 here.
            info.uptoDecimalPlaces = json.optInt("UptoDecimalPlaces")
            info.roleId = json.optString("RoleId")
            info.paymentMode = json.optString("PaymentMode")
            info.isDefaultAccount = json.optBoolean("IsDefaultAccount")
            info.primaryContactNumber = json.optString("PrimeryContactNumber")
            info.firstName = json.optString("FirstName")
            info.lastName = json.optString("LastName")
            info.alternateContactNumber = json.optString("AlternateContactNumber")
            info.alternateEmailId = json.optString("AlternateEmailID")
            info.dateOfBirth = json.optString("DOB")
            info.bpNumber = json.optString("BPNumber")
            info.workPhone = json.optString("WorkPhone")
            info.nickName = json.optString("NickName")
            info.lastLoginAttempt = json.optString("LastLoginAttempt")
            info.firstTimeLogin = json.optString("FirstTimeLogin")
            info.pydAccount = json.optString("IsPYDAccount")
            // This assignment must come before the blank check below, because the check tests the
            // value just read from the response.
            info.sessionToken = json.optString("SessionToken")
            // keep the caller's token when the response carries none
            if (ViewUtils.isBlankText(info.sessionToken)) {
                // fallbackSessionToken may be null, which is why sessionToken is declared String?.
                // A blank response token with a null fallback leaves the field null.
                info.sessionToken = fallbackSessionToken
            }
            info.tfaEnabled = json.optString("IsTFAEnabled")
            info.regToken = json.optString("RegToken")
            info.gigyaAssertion = json.optString("GigyaAssertion")
            info.phvToken = json.optString("PhvToken")
            info.providerAssertion = json.optString("ProviderAssertion")
            info.phoneNumber = json.optString("PhoneNumber")
            info.uid = json.optString("Uid")
            info.rememberTfa = json.optString("RememberTFA")
            info.mobileLogin = json.optString("IsMobileLogin")
            info.maskedPhone = json.optString("MaskedPhone")
            info.maskedEmailId = json.optString("MaskedEmailID")
            // The address fields and forServiceRequest keep their defaults here, so toString on a
            // freshly parsed account formats only empty parts.
            return info
        }
    }
}
