/*
 * Models a state as a selectable list entry that can be parceled, built from a code and an
 * abbreviation, or parsed from JSON. Both builders store a key of the form "code|abbreviation",
 * which findState compares first, then the abbreviation, code and name. The list shows the name as
 * the title and the code as the option ID.
 */
package app.billing3

import android.os.Parcel
import android.os.Parcelable
import app.selection.ListItem
import org.json.JSONObject

class StateItem : ListItem {
    @JvmField
    var stateCode: String = ""

    var stateAbbreviation: String = ""
        private set

    /**
     * Nullable unlike the other fields: getTitle turns null into an empty title, and a parcel
     * round trip brings a null back as an empty string.
     */
    var stateName: String? = ""

    var stateKey: String = ""

    override var optionId: String = ""
        get() {
            return stateCode
        }

    override var subtitle: String = ""
        get() {
            return ""
        }

    constructor() : super()
    /**
     * Must read in the same order writeToParcel writes: code, abbreviation, name, key.
     */
    constructor(parcel: Parcel) : this() {
        stateCode = parcel.readString() ?: ""
        stateAbbreviation = parcel.readString() ?: ""
        stateName = parcel.readString() ?: ""
        stateKey = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun getTitle(): String {
        return stateName ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(stateCode)
            writeString(stateAbbreviation)
            writeString(stateName)
            writeString(stateKey)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StateCreator()

        // The creator's builders, called on the class by the mailing-address screen.
        fun create(code: String, abbreviation: String, name: String): StateItem = CREATOR.create(code, abbreviation, name)

        fun findState(items: ArrayList<StateItem>, idOrName: String): StateItem? = CREATOR.findState(items, idOrName)
    }

    class StateCreator : Parcelable.Creator<StateItem> {
        override fun newArray(size: Int): Array<StateItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): StateItem {
            return StateItem(parcel)
        }

        fun create(code: String, abbreviation: String, name: String): StateItem {
            val item = StateItem()
            item.run {
                // Same layout as the JSON StateID, so a state made here and one parsed from JSON
                // with the same parts get equal keys; create("X", "Y", name) gives "X|Y".
                stateKey = "$code|$abbreviation"
                stateCode = code
                stateAbbreviation = abbreviation
                stateName = name
            }

            return item
        }

        fun fromJson(json: JSONObject): StateItem {
            val item = StateItem()
            item.run {
                stateKey = json.optString("StateID")
                // StateID needs a '|': without one, the split has a single element and index 1
                // throws.
                stateCode = json.optString("StateID").split("|")[0]
                stateAbbreviation = json.optString("StateID").split("|")[1]
                stateName = json.optString("StateName")
            }
            return item
        }

        fun findState(items: ArrayList<StateItem>, idOrName: String): StateItem? {
            for (i in items.indices) {
                if (items[i].stateKey.trim()
                        .equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].stateAbbreviation.trim()
                        .equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].stateCode.trim().equals(idOrName.trim(), ignoreCase = true) ||
                    items[i].stateName?.trim().equals(idOrName.trim(), ignoreCase = true)
                ) {
                    return items[i]
                }
            }
            return null
        }

    }

}
