package app.account

import app.util2.ViewUtils
import java.io.Serializable
import org.json.JSONObject
import v8.b_2

/**
 * Each property carries its JSON key in a b_2 annotation, and fromJson reads the same keys by
 * hand, so a renamed key must change in both places. Defaults are "" or false or 0, so a fresh
 * instance never holds null in the non-null fields.
 */
class AccountInfo : Serializable {
    @b_2("UserName")
    var userName: String = ""
    @b_2("Name")
    var name: String = ""
    @b_2("UserID")
    var userId: String = ""
    @b_2("Address")
    var address: String = ""
    @b_2("AccountNumber")
    var accountNumber: String = ""
    @b_2("LoginToken")
    var loginToken: String = ""
    @b_2("MeterType")
    var meterType: String = ""
    @b_2("CustomerTypeDesc")
    var customerTypeDesc: String = ""
    @b_2("HomeInfoStatus")
    var homeInfoStatus: Boolean = false
    @b_2("LanguageCode")
    var languageCode: String = ""
    @b_2("STATUS")
    var status: String = ""
    @b_2("EmailID")
    var emailId: String = ""
    @b_2("CustomerNo")
    var customerNumber: String = ""
    @b_2("UtilityAccountNumber")
    var utilityAccountNumber: String = ""
    @b_2("DefaultPaymentType")
    var defaultPaymentType: String = ""
    @b_2("UptoDecimalPlaces")
    var uptoDecimalPlaces: Int = 0
    @b_2("RoleId")
    var roleId: String = ""
    @b_2("PaymentMode")
    var paymentMode: String = ""
    @b_2("IsDefaultAccount")
    var defaultAccount: Boolean = false
    /**
     * The key spelling "PrimeryContactNumber" must match the payload exactly; correcting it would
     * leave this field empty.
     */
    @b_2("PrimeryContactNumber")
    var primaryContactNumber: String = ""
    @b_2("FirstName")
    var firstName: String = ""
    @b_2("LastName")
    var lastName: String = ""
    @b_2("AlternateContactNumber")
    var alternateContactNumber: String = ""
    @b_2("AlternateEmailID")
    var alternateEmailId: String = ""
    @b_2("DOB")
    var dateOfBirth: String = ""
    @b_2("BPNumber")
    var bpNumber: String = ""
    @b_2("WorkPhone")
    var workPhone: String = ""
    @b_2("NickName")
    var nickName: String = ""
    /**
     * From here on the fields are nullable only because sessionToken can take a null fallback.
     * optString itself returns "" for a missing key, never null.
     */
    @b_2("LastLoginAttempt")
    var lastLoginAttempt: String? = ""
    @b_2("FirstTimeLogin")
    var firstTimeLogin: String? = ""
    @b_2("IsPYDAccount")
    var pydAccount: String? = ""
    @b_2("SessionToken")
    var sessionToken: String? = ""
    @b_2("IsTFAEnabled")
    var tfaEnabled: String? = ""
    @b_2("RegToken")
    var regToken: String? = ""
    @b_2("GigyaAssertion")
    var gigyaAssertion: String? = ""
    @b_2("PhvToken")
    var phvToken: String? = ""
    @b_2("ProviderAssertion")
    var providerAssertion: String? = ""
    @b_2("PhoneNumber")
    var phoneNumber: String? = ""
    @b_2("Uid")
    var uid: String? = ""
    @b_2("RememberTFA")
    var rememberTfa: String? = ""
    @b_2("IsMobileLogin")
    var mobileLogin: String? = ""
    @b_2("MaskedPhone")
    var maskedPhone: String? = ""
    @b_2("MaskedEmailID")
    var maskedEmailId: String? = ""

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject, fallbackSessionToken: String?): AccountInfo {
            val info = AccountInfo()
            info.userName = json.optString("UserName")
            info.userId = json.optString("UserID")
            info.name = json.optString("Name")
            info.address = json.optString("Address")
            info.accountNumber = json.optString("AccountNumber")
            info.loginToken = json.optString("LoginToken")
            info.meterType = json.optString("MeterType")
            info.customerTypeDesc = json.optString("CustomerTypeDesc")
            // optBoolean also accepts the strings "true" and "false", so a flag sent as text still
            // parses. Any other value gives false.
            info.homeInfoStatus = json.optBoolean("HomeInfoStatus")
            info.languageCode = json.optString("LanguageCode")
            info.status = json.optString("STATUS")
            info.emailId = json.optString("EmailID")
            info.customerNumber = json.optString("CustomerNo")
            info.utilityAccountNumber = json.optString("UtilityAccountNumber")
            info.defaultPaymentType = json.optString("DefaultPaymentType")
            // optInt coerces numeric strings, so "2" gives 2, while a missing or non-numeric value
            // gives 0.
            info.uptoDecimalPlaces = json.optInt("UptoDecimalPlaces")
            info.roleId = json.optString("RoleId")
            info.paymentMode = json.optString("PaymentMode")
            info.defaultAccount = json.optBoolean("IsDefaultAccount")
            info.primaryContactNumber = json.optString("PrimeryContactNumber")
            info.firstName = json.optString("FirstName")
            info.lastName = json.optString("LastName")
            info.alternateContactNumber = json.optString("AlternateContactNumber")
            info.alternateEmailId = json.optString("AlternateEmailID")
            info.bpNumber = json.optString("BPNumber")
            info.workPhone = json.optString("WorkPhone")
            info.nickName = json.optString("NickName")
            info.lastLoginAttempt = json.optString("LastLoginAttempt")
            info.firstTimeLogin = json.optString("FirstTimeLogin")
            info.pydAccount = json.optString("IsPYDAccount")
            info.sessionToken = json.optString("SessionToken")
            // keep the caller's token when the response carries none
            if (ViewUtils.isBlankText(info.sessionToken)) {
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
            return info
        }
    }
}
