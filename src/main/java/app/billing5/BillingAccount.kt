/*
 * Holds one billing account's fields and moves them between forms. parseList builds accounts from
 * a JSON array, while writeToParcel and CREATOR.createFromParcel copy an account through an
 * Android Parcel. The two parcel methods must handle the same fields in the same order, because a
 * Parcel carries no field names. parseList never sets description or extraFlag, so parsed accounts
 * keep their defaults for those fields.
 */
package app.billing5

import android.os.Parcel
import android.os.Parcelable
import app.model2.PaymentMethod
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

class BillingAccount() : Parcelable {
    /**
     * Stays null unless IsTextEnroll was true in the JSON or the parcel carried a method.
     */
    var paymentMethod: PaymentMethod? = null
    var textBeforeDue = ""
    var description = ""
    var nickName = ""
    var userId = ""
    var accountNumber = ""
    var utilityAccountNumber = ""
    var bpNumber = ""
    var textEnrolled = false
    var address = ""
    var isDorriNexVerified = false
    var isAutoPayEnrolled = false
    var extraFlag = false
    var textPhone = ""
    var token = ""

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing the order here, or adding or removing a field, without the same change in
     * createFromParcel shifts every later value. Booleans go out as one byte, 1 for true and 0 for
     * false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeString(textBeforeDue)
        parcel.writeString(description)
        parcel.writeString(nickName)
        parcel.writeString(userId)
        parcel.writeString(accountNumber)
        parcel.writeString(utilityAccountNumber)
        parcel.writeString(bpNumber)
        parcel.writeByte(if (textEnrolled) 1 else 0)
        parcel.writeString(address)
        parcel.writeByte(if (isDorriNexVerified) 1 else 0)
        parcel.writeByte(if (isAutoPayEnrolled) 1 else 0)
        parcel.writeByte(if (extraFlag) 1 else 0)
        parcel.writeString(textPhone)
        parcel.writeString(token)
    }

    /**
     * Android looks up a static field named CREATOR, and this named companion supplies it. The
     * companion also hosts the JSON parser.
     */
    companion object CREATOR : Parcelable.Creator<BillingAccount> {
        /**
         * Makes one account per JSONObject element and skips any other element, such as a null or
         * a string, so the list can be shorter than the array. Missing keys yield empty strings or
         * false through the opt getters.
         */
        fun parseList(jSonArray: JSONArray, ): ArrayList<BillingAccount> {
            val accountList = ArrayList<BillingAccount>(jSonArray.length())

            for (i in 0 until jSonArray.length()) {
                val jsonObject = jSonArray.opt(i)
                if (jsonObject !is JSONObject)
                    continue

                val billingAccount = BillingAccount()
                billingAccount.textBeforeDue = jsonObject.optString("TextBeforeDue")
                billingAccount.textEnrolled = jsonObject.optBoolean("IsTextEnroll")
                billingAccount.isDorriNexVerified = jsonObject.optBoolean("IsDorriNexVerified")
                billingAccount.isAutoPayEnrolled = jsonObject.optBoolean("IsAutoPayEnroll")
                // A payment method is attached only when IsTextEnroll is true, and it is always of
                // type BANK. Otherwise paymentMethod stays null.
                if (billingAccount.textEnrolled) {
                    val tempPaymentMethod = PaymentMethod("BANK", "")
                    tempPaymentMethod.paymentProfileId = jsonObject.optString("PaymentProfileId")
                    tempPaymentMethod.setBankOrCardId(jsonObject.optString("BankId"))
                    tempPaymentMethod.paymentMethodText = jsonObject.optString("PaymentMethodText")
                    billingAccount.paymentMethod = tempPaymentMethod
                }
                billingAccount.nickName = jsonObject.optString("NickName")
                billingAccount.address = jsonObject.optString("Address")
                billingAccount.userId = jsonObject.optString("UserID")
                billingAccount.utilityAccountNumber = jsonObject.optString("UtilityAccountNumber")
                billingAccount.accountNumber = jsonObject.optString("AccountNumber")
                billingAccount.bpNumber = jsonObject.optString("BPNumber")
                billingAccount.textPhone = jsonObject.optString("TextPhone")
                billingAccount.token = jsonObject.optString("Token")
                accountList.add(billingAccount)
            }
            return accountList
        }

        /**
         * Reads in exactly the order writeToParcel wrote. A null string becomes an empty one so
         * the non-null fields keep their defaults, and any nonzero byte counts as true.
         */
        override fun createFromParcel(parcel: Parcel): BillingAccount {
            val billingAccount = BillingAccount()
            // The PaymentMethod class loader lets the nested Parcelable be rebuilt.
            billingAccount.paymentMethod = parcel.readParcelable(PaymentMethod::class.java.classLoader)
            billingAccount.textBeforeDue = parcel.readString() ?: ""
            billingAccount.description = parcel.readString() ?: ""
            billingAccount.nickName = parcel.readString() ?: ""
            billingAccount.userId = parcel.readString() ?: ""
            billingAccount.accountNumber = parcel.readString() ?: ""
            billingAccount.utilityAccountNumber = parcel.readString() ?: ""
            billingAccount.bpNumber = parcel.readString() ?: ""
            billingAccount.textEnrolled = parcel.readByte().toInt() != 0
            billingAccount.address = parcel.readString() ?: ""
            billingAccount.isDorriNexVerified = parcel.readByte().toInt() != 0
            billingAccount.isAutoPayEnrolled = parcel.readByte().toInt() != 0
            billingAccount.extraFlag = parcel.readByte().toInt() != 0
            billingAccount.textPhone = parcel.readString() ?: ""
            billingAccount.token = parcel.readString() ?: ""
            return billingAccount
        }

        override fun newArray(size: Int): Array<BillingAccount?> {
            return arrayOfNulls(size)
        }
    }
}
