/*
 * Three private fields back everything; the no-arg constructor leaves an empty id and title and a
 * null subtitle. The getters are aliases: the id names return optionId, the text names getTitle(),
 * and the description names subtitle. Most are open, so an override changes every alias built on
 * it. CREATOR always rebuilds a plain ListItem.
 */
package app.selection

import android.os.Parcel
import android.os.Parcelable

/**
 * An option of a selection list: a key, the text shown and an optional second line. Items are
 * Parcelable so lists of them travel in Bundles; subclasses with more fields write their own
 * parcels. The other getters read the same three values under the names some screens use.
 */
open class ListItem() : Parcelable {
    private var idText: String = ""
    private var titleText: String = ""
    private var subtitleText: String? = null

    /**
     * subtitle defaults to null, so two-argument callers get no second line.
     */
    constructor(optionId: String, title: String, subtitle: String? = null) : this() {
        idText = optionId
        titleText = title
        subtitleText = subtitle
    }

    open val optionId: String
        get() = idText

    open val subtitle: String?
        get() = subtitleText

    open fun getTitle(): String = titleText

    /** The title under the property name some screens read. */
    val title: String
        @JvmName("titleValue") get() = getTitle()

    /** The label under the property name some screens read. */
    val label: String
        @JvmName("labelValue") get() = getLabel()

    /** The text under the property name some screens read. */
    val text: String
        @JvmName("textValue") get() = getText()

    /** The option id under the name the text-to-pay reminder branch reads. */
    open fun getKey(): String = optionId

    open fun getIdentifier(): String = optionId

    /** The option id under the name the account picker reads. */
    fun getItemId(): String = optionId

    open fun getValue(): String = optionId

    open fun getLabel(): String = getTitle()

    open fun getText(): String = getTitle()

    open fun getCaption(): String = getTitle()

    open fun getDescription(): String? = subtitle

    open fun getSecondaryText(): String? = subtitle

    /** Written in the order optionId, title, subtitle; CREATOR reads them back in that order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The open getters are written, not the fields, so overrides of optionId, getTitle() or
        // subtitle decide what goes into the parcel.
        dest.writeString(optionId)
        dest.writeString(getTitle())
        dest.writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListItem> {
            // orEmpty turns a null id or title into "", but subtitle keeps null. Example: a parcel
            // holding 7, null, null reads back as id 7, title "" and subtitle null.
            override fun createFromParcel(source: Parcel) =
                ListItem(source.readString().orEmpty(), source.readString().orEmpty(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ListItem>(size)
        }
    }
}
