package app.listeners

import android.graphics.drawable.Drawable

class NavItemData(
    val id: String,
    val label: String,
    val icon: Drawable?,
    var checked: Boolean
) {
    /**
     * Defaults to enabled and visible until a caller changes them.
     */
    var enabled = true
    var visible = true

    /** id under the name the bottom navigation's tap handling compares. */
    val itemId: String
        get() = id

    override fun toString(): String {
        return "ID: $id, Label: $label"
    }
}
