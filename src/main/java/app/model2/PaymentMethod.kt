/*
 * Holds one saved payment method, either a card or a bank account according to the type string,
 * with its flags, display text and the fields for that kind. Callers build it from a server JSON
 * object through fromJson, which always yields a BANK entry, or rebuild it from a Parcel through
 * CREATOR after writeToParcel. getDisplayName and label turn the fields into user-facing text:
 * they prefer paymentMethodText, and otherwise show the account or card number masked to its last
 * four characters. writeToParcel and createFromParcel must keep the same field order, because a
 * Parcel carries no field names.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.click.TextBuilder
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

/**
 * type is compared with the exact, case-sensitive strings "BANK" and "CARD" everywhere; any other
 * value makes the id setter a no-op, the id getter return "" and label return "NA".
 */
class PaymentMethod(
    val type: String, // CARD or BANK
    var paymentProfileId: String  ) : Parcelable {

    var isDefault: Boolean = false
    var isAutoPayEnrolled: Boolean = false
    var isDorriNexEnrolled: Boolean = false

    /**
     * cardId is private, so outside code reaches it only through getBankOrCardId/setBankOrCardId;
     * an id set while type is BANK goes to bankId instead.
     */
    private var cardId: String = ""
    var cardNumber: String = ""
    var nameOnCard: String = ""
    var expiryDate: String = ""
    var cvv: String = ""

    var bankId: String = ""
    var bankCode: String = ""
    /**
     * The JvmName renames keep these generated String setters from clashing on the JVM with the
     * explicit setRoutingNumber/setBankName/setAccountNumber below, which take String? and compile
     * to the same signatures.
     */
    @set:JvmName("putRoutingNumber") var routingNumber: String = ""
    @set:JvmName("putBankName") var bankName: String = ""
    @set:JvmName("putAccountNumber") var accountNumber: String = ""

    var paymentMethodText: String = ""
    /**
     * sortOrder is neither written to the Parcel nor read from JSON, so it is 1 on any object
     * built by createFromParcel or fromJson.
     */
    var sortOrder: Int = 1

    /**
     * Picks the id field that matches type; for a type other than BANK or CARD it returns "".
     */
    fun getBankOrCardId(): String {
        return when (type) {
            "BANK" -> bankId
            "CARD" -> cardId
            else -> ""
        }
    }

    /**
     * A null id is stored as ""; for a type other than BANK or CARD the value is dropped.
     */
    fun setBankOrCardId(bankOrCardId: String?) {
        when (type) {
            "BANK" -> bankId = bankOrCardId.orEmpty()
            "CARD" -> cardId = bankOrCardId.orEmpty()
        }
    }

    /**
     * Nullable entry point: null becomes "", so label can take length and substring of the field
     * without a null check.
     */
    fun setRoutingNumber(mBankRTE: String?) {
        routingNumber = mBankRTE.orEmpty()
    }

    fun setBankName(mBankName: String?) {
        bankName = mBankName.orEmpty()
    }

    fun setAccountNumber(mPaymentAccountNumber: String?) {
        accountNumber = mPaymentAccountNumber.orEmpty()
    }

    /**
     * Precedence: non-blank paymentMethodText, then a masked number, then "". The default marker
     * is added only in the first branch, and only when isDefault and appendDefault are both true,
     * e.g. "Checking (Default)". Example of the second branch: BANK with bankName "First" and
     * accountNumber "123456789" gives "First Bank - 6789".
     */
    fun getDisplayName(appendDefault: Boolean): String {
        return when {
            ViewUtils.hasText(paymentMethodText) -> {
                var result = paymentMethodText
                if (isDefault && appendDefault) {
                    result += " (" + SessionUtils.getStringRes(R.string.ML_DEFAULT) + ")"
                }
                result
            }
            // Reached only when paymentMethodText is blank. Either number being present is enough
            // to enter, and the type then chooses which number label masks.
            ViewUtils.hasText(accountNumber) || ViewUtils.hasText(cardNumber) -> {
                when (type) {
                    "BANK" -> bankName + " " + label
                    "CARD" -> label
                    else -> "NA"
                }
            }
            else -> ""
        }
    }

    /**
     * Prefix plus the last four characters of the number; a number shorter than 4 is shown whole.
     * For example, "4111111111111111" gives "Card - 1111", "12" gives "Card - 12" and "" gives
     * "Card - ".
     */
    val label: String
        get() {
            val builder = java.lang.StringBuilder()

            if (type == "BANK") {
                builder.append("Bank - ")
                if (accountNumber.length < 4) builder.append(accountNumber)
                else builder.append(accountNumber.substring(accountNumber.length - 4))
            } else if (type == "CARD") {
                builder.append("Card - ")
                if (cardNumber.length < 4) builder.append(cardNumber)
                else builder.append(cardNumber.substring(cardNumber.length - 4))
            } else {
                return "NA"
            }
            return builder.toString()
        }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Lists only the type and card fields; the bank fields and flags are left out.
     */
    override fun toString(): String {
        val sb = TextBuilder.newBuilder("Type: ").append(type)
        sb.append("\nCard Number: ").append(cardNumber)
        sb.append("\nName On Card: ").append(nameOnCard)
        sb.append("\nExpiry Date: ").append(expiryDate)
        sb.append("\nCVV: ").append(cvv)
        return sb.toString()
    }

    /**
     * The write order is the Parcel format. createFromParcel reads in exactly this sequence, so a
     * new field must go at the same position in both. Each boolean is written as one byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(cardNumber)
        dest.writeString(nameOnCard)
        dest.writeString(expiryDate)
        dest.writeString(cvv)
        dest.writeByte((if (isDefault) 1 else 0).toByte())
        dest.writeString(bankCode)
        dest.writeString(routingNumber)
        dest.writeString(bankName)
        dest.writeString(accountNumber)
        dest.writeString(paymentProfileId)
        dest.writeString(paymentMethodText)
        dest.writeByte((if (isAutoPayEnrolled) 1 else 0).toByte())
        dest.writeByte((if (isDorriNexEnrolled) 1 else 0).toByte())
        dest.writeString(bankId)
        dest.writeString(cardId)
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(inParcel: Parcel): PaymentMethod {
            // type is read first, and a null falls back to "CARD". The "" profile id is a
            // placeholder that the read below overwrites.
            val method = PaymentMethod(inParcel.readString() ?: "CARD", "")
            method.cardNumber = inParcel.readString().orEmpty()
            method.nameOnCard = inParcel.readString().orEmpty()
            method.expiryDate = inParcel.readString().orEmpty()
            method.cvv = inParcel.readString().orEmpty()
            // Only the byte 1 reads as true; any other byte gives false.
            method.isDefault = inParcel.readByte() == 1.toByte()
            method.bankCode = inParcel.readString().orEmpty()
            method.routingNumber = inParcel.readString().orEmpty()
            method.bankName = inParcel.readString().orEmpty()
            method.accountNumber = inParcel.readString().orEmpty()
            method.paymentProfileId = inParcel.readString().orEmpty()
            method.paymentMethodText = inParcel.readString().orEmpty()
            method.isAutoPayEnrolled = inParcel.readByte() == 1.toByte()
            method.isDorriNexEnrolled = inParcel.readByte() == 1.toByte()
            method.bankId = inParcel.readString().orEmpty()
            // The companion can set the private cardId directly, whatever the type.
            method.cardId = inParcel.readString().orEmpty()

            return method
        }

        override fun newArray(size: Int): Array<PaymentMethod?> {
            return arrayOfNulls(size)
        }

        /**
         * The JSON keys are read exactly as spelled. optString and optInt give "" and 0 for a
         * missing key, so missing fields end up empty and missing flags false; each flag is true
         * only when its value is exactly 1.
         */
        fun fromJson(json: JSONObject): PaymentMethod {
            val method = PaymentMethod("BANK", json.optString("PaymentProfileId"))
            method.bankId = json.optString("BankId")
            method.bankName = json.optString("BankName")
            method.routingNumber = json.optString("BankRTE")
            method.accountNumber = json.optString("PaymentAccountNumber")
            method.isDefault = json.optInt("IsDefault") == 1
            method.isAutoPayEnrolled = json.optInt("IsAutoPayEnroled") == 1
            method.isDorriNexEnrolled = json.optInt("IsDorriNexEnroled") == 1
            method.paymentMethodText = json.optString("PaymentMethodText")
            return method
        }
    }
}
