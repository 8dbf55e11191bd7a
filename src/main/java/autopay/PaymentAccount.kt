/*
 * Models a payable account and moves it between server JSON, Android parcels and the app. The
 * companion parses a JSON array into accounts through parseList, and also serves as the Parcelable
 * creator that rebuilds an account from a parcel. writeToParcel and createFromParcel must handle
 * the same fields in the same order, because a parcel stores no field names. Every field is a
 * plain mutable value defaulting to an empty string, false, null or an empty list, so callers fill
 * and read them directly.
 */
package autopay

import android.os.Parcel
import android.os.Parcelable
import app.model2.PaymentMethod
import org.json.JSONArray
import org.json.JSONObject

class PaymentAccount() : Parcelable {

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<PaymentAccount> {
        fun parseList(array: JSONArray): ArrayList<PaymentAccount> {
            val arrayList = ArrayList<PaymentAccount>(array.length())
            val size = array.length()
            for (i in 0 until size) {
                // Entries that are not JSON objects (null, strings, numbers) are skipped, so the
                // result can be shorter than the input array.
                val `object` = array.opt(i) as? JSONObject ?: continue
                val account = PaymentAccount()
                // optString and optBoolean do not throw on a missing key; they yield "" or false,
                // so absent fields keep those defaults.
                account.advDraftDays = `object`.optString("AdvDraftDays")
                // Case-insensitive match, so "O" and "o" both mark a bank account; any other
                // value, including a missing key, gives false.
                account.isBankAccount = `object`.optString("IncomingPaymentMethodID").equals(
                    "O",
                    true
                )
                account.isEsignatureRequired = `object`.optBoolean("IsEsignatureRequried")
                account.dorriNex = `object`.optBoolean("DorriNex")
                // Only bank accounts get a PaymentMethod; for the rest bank stays null and is
                // written to the parcel as null.
                if (account.isBankAccount) {
                    val bank = PaymentMethod("BANK", "")
                    bank.paymentProfileId = `object`.optString("PaymentProfileId")
                    bank.setBankOrCardId(`object`.optString("BankId"))
                    account.bank = bank
                }
                account.nickName = `object`.optString("NickName")
                account.address = `object`.optString("Address")
                account.userId = `object`.optString("UserID")
                account.contractAccount = `object`.optString("ContractAccount")
                account.accountNumber = `object`.optString("AccountNumber")
                account.bpNumber = `object`.optString("BPNumber")
                account.isAccessAllowed = `object`.optBoolean("IsAccessAllowed", false)
                // SelectedCA is copied only when it is a JSON array; any other type or absence
                // leaves selectedCAs empty. Each element goes through optString, so [12, "A"]
                // becomes "12" and "A".
                when(val ca = `object`.opt("SelectedCA")) {
                    is JSONArray -> {
                        val caSize = ca.length()
                        for (ctr in 0 until caSize) {
                            account.selectedCAs.add(ca.optString(ctr))
                        }
                    }
                }
                arrayList.add(account)
            }
            return arrayList
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; reordering either side
         * shifts every later value. Null strings become "" to keep the fields non-null. dateLabel
         * is not in the parcel, so a rebuilt account has it empty.
         */
        override fun createFromParcel(parcel: Parcel): PaymentAccount {
            val account = PaymentAccount()
            // The PaymentMethod class loader is passed so the nested Parcelable can be
            // instantiated.
            account.bank = parcel.readParcelable(PaymentMethod::class.java.classLoader)
            account.advDraftDays = parcel.readString() ?: ""
            account.paymentId = parcel.readString() ?: ""
            account.nickName = parcel.readString() ?: ""
            account.userId = parcel.readString() ?: ""
            account.accountNumber = parcel.readString() ?: ""
            account.contractAccount = parcel.readString() ?: ""
            account.bpNumber = parcel.readString() ?: ""
            // Booleans travel as single bytes: any non-zero byte reads as true, matching the 1 or
            // 0 written by writeToParcel.
            account.isBankAccount = parcel.readByte() != 0.toByte()
            account.address = parcel.readString() ?: ""
            // Fills the account's existing selectedCAs list in place rather than assigning a new
            // one.
            parcel.readStringList(account.selectedCAs)
            account.isEsignatureRequired = parcel.readByte() != 0.toByte()
            account.dorriNex = parcel.readByte() != 0.toByte()
            account.isAccessAllowed = parcel.readByte() != 0.toByte()
            return account
        }

        /**
         * Required by Parcelable.Creator for typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<PaymentAccount?> {
            return arrayOfNulls(size)
        }
    }

    var isEsignatureRequired = false
    var bank: PaymentMethod? = null
    var advDraftDays = ""
    /** The label of the chosen draft-day option, shown on the review step (not sent to the server). */
    var dateLabel = ""
    var paymentId = ""
    var nickName = ""
    var userId = ""
    var accountNumber = ""
    var contractAccount = ""
    var bpNumber = ""
    var isBankAccount = false
    var address = ""
    var selectedCAs = ArrayList<String>()
    var dorriNex = false
    var isAccessAllowed = false

    /**
     * Zero: the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the contract createFromParcel reads back. paymentId is carried even
     * though parseList never sets it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bank, flags)
        parcel.writeString(advDraftDays)
        parcel.writeString(paymentId)
        parcel.writeString(nickName)
        parcel.writeString(userId)
        parcel.writeString(accountNumber)
        parcel.writeString(contractAccount)
        parcel.writeString(bpNumber)
        parcel.writeByte((if (isBankAccount) 1 else 0).toByte())
        parcel.writeString(address)
        parcel.writeStringList(selectedCAs)
        parcel.writeByte((if (isEsignatureRequired) 1 else 0).toByte())
        parcel.writeByte((if (dorriNex) 1 else 0).toByte())
        parcel.writeByte((if (isAccessAllowed) 1 else 0).toByte())
    }
}
