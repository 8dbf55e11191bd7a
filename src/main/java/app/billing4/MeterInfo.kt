/*
 * Represents one meter of an account as a selectable list item. It is built from a JSON object by
 * fromJson and passed between components as a Parcelable. Its label pairs a localized electric or
 * gas word with the meter number, while the meter number alone serves as its value.
 * filterByMeterType narrows a list to one type.
 */
package app.billing4

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

class MeterInfo : ListItem() {

    var accountNumber = ""
    var contractAccountId = ""
    var contractId = ""

    var meterNumber = ""
    var meterType = ""
    var divisionId = ""
    var installation = ""
    var json = ""

    override fun getLabel(): String {
        // Any type other than E, in either case, is labelled gas, including an empty one. For
        // example, type "e" with number 123 gives the electric string, a space, then 123.
        return (if (meterType.uppercase() == "E") SessionUtils.getStringRes(R.string.ML_ELECTRIC) else SessionUtils.getStringRes(
            R.string.ML_GAS
        )) + " " + meterNumber
    }

    override fun getValue(): String {
        return meterNumber
    }

    override fun getTitle(): String = getLabel()

    override fun getSecondaryText(): String {
        return ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The seven fields are written in the same order that createFromParcel reads them back.
        // json is not written, so it is empty after a parcel round trip.
        dest.writeString(accountNumber)
        dest.writeString(contractAccountId)
        dest.writeString(contractId)
        dest.writeString(meterNumber)
        dest.writeString(meterType)
        dest.writeString(divisionId)
        dest.writeString(installation)
    }

    companion object CREATOR : Parcelable.Creator<MeterInfo> {
        override fun createFromParcel(source: Parcel): MeterInfo {
            val meterInfo = MeterInfo()
            // A null read becomes an empty string, so the fields stay non-null.
            meterInfo.accountNumber = source.readString() ?: ""
            meterInfo.contractAccountId = source.readString() ?: ""
            meterInfo.contractId = source.readString() ?: ""
            meterInfo.meterNumber = source.readString() ?: ""
            meterInfo.meterType = source.readString() ?: ""
            meterInfo.divisionId = source.readString() ?: ""
            meterInfo.installation = source.readString() ?: ""
            return meterInfo
        }

        override fun newArray(size: Int): Array<MeterInfo?> {
            return arrayOfNulls(size)
        }

        fun filterByMeterType(list: ArrayList<MeterInfo>, meterType: String): ArrayList<MeterInfo> {
            val filteredList = ArrayList<MeterInfo>()
            val len = list.size
            for (i in 0 until len) {
                // The match ignores case, so "e" keeps meters whose type is "E". The result is a
                // new list in the input order, and the input list is left unchanged.
                if (list[i].meterType.equals(
                        meterType,
                        true
                    )
                ) {
                    filteredList.add(list[i])
                }
            }
            return filteredList
        }

        fun fromJson(json: JSONObject): MeterInfo {
            val meterInfo = MeterInfo()
            meterInfo.accountNumber = json.optString("AccountNumber")
            meterInfo.contractAccountId = json.optString("ContractAccountID")
            meterInfo.contractId = json.optString("ContractID")
            meterInfo.meterNumber = json.optString("Meterno")
            meterInfo.meterType = json.optString("MeterType")
            meterInfo.divisionId = json.optString("DivisionID")
            meterInfo.installation = json.optString("Installation")
            meterInfo.json = json.toString()
            return meterInfo
        }
    }
}
