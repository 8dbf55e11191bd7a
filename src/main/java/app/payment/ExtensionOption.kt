/*
 * Subclasses supply both texts and the Parcelable code; isSelected is plain mutable state that is
 * false until set.
 */
package app.payment

import android.os.Parcelable

/**
 * An extension choice shown in the extension list: a title, a subtitle and whether it is the
 * selected row.
 */
abstract class ExtensionOption : Parcelable {

    var isSelected: Boolean = false

    abstract fun getTitle(): String?

    abstract fun getSubtitle(): String
}
