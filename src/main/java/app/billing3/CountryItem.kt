/*
 * Models one country as a selectable list entry that can travel in a Parcel or be parsed from
 * JSON. fromJson splits the combined country ID into a code and a second part, and findCountry
 * matches user text against any of the four text fields. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package app.billing3

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem
import org.json.JSONObject

class CountryItem() : ListItem() {
    var countryId: String = ""
        private set

    @JvmField
    var countryCode: String = ""

    var countryIdPart: String = ""
        private set

    /**
     * Always reads back countryCode, whatever value is assigned to it.
     */
    override var optionId: String = ""
        get() {
            return countryCode
        }

    override var subtitle: String = ""
        get() {
            return ""
        }

    var countryName: String = ""

    /**
     * Reads in the exact order writeToParcel writes (ID, code, part, name); a null string from the
     * parcel becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        countryId = parcel.readString() ?: ""
        countryCode = parcel.readString() ?: ""
        countryIdPart = parcel.readString() ?: ""
        countryName = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getTitle(): String {
        return countryName
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(countryId)
            writeString(countryCode)
            writeString(countryIdPart)
            writeString(countryName)
        }
    }

    companion object {
        @JvmField
        val CREATOR = CountryCreator()

        // The creator's lookup, called on the class by the mailing-address screen.
        fun findCountry(items: ArrayList<CountryItem>, idOrName: String): CountryItem? = CREATOR.findCountry(items, idOrName)
    }

    class CountryCreator : Parcelable.Creator<CountryItem> {
        override fun newArray(size: Int): Array<CountryItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): CountryItem {
            return CountryItem(parcel)
        }

        fun fromJson(json: JSONObject): CountryItem {
            val item = CountryItem()
            item.run {
                countryId = json.optString("CountryID")
                // CountryID must contain a '|', or the split has one element and index 1 throws;
                // for "A|B|C" the code is "A", the part is "B", and countryId keeps the whole
                // text.
                countryCode = json.optString("CountryID").split("|")[0]
                countryIdPart = json.optString("CountryID").split("|")[1]
                countryName = json.optString("CountryName")
            }
            return item
        }

        /**
         * Linear scan comparing trimmed, case-insensitive text with all four fields; the first
         * item in list order that matches wins, and null means nothing matched.
         */
        fun findCountry(items: ArrayList<CountryItem>, idOrName: String): CountryItem? {
            for (i in items.indices) {
                if (items[i].countryId.trim().equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].countryCode.trim().equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].countryIdPart.trim().equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].countryName.trim().equals(idOrName.trim(), ignoreCase = true)
                ) {
                    return items[i]
                }
            }
            return null
        }

    }

}
