/*
 * Value type for one popup menu entry, with equality, hashing and text form all based on id, label
 * and the optional icon text.
 */
package ui.menu

import app.click.TextBuilder

class MenuItem(val id: String, val label: String, val iconText: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MenuItem) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.label != other.label) {
            return false
        }
        if (this.iconText != other.iconText) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val idHash = this.id.hashCode()
        val labelHash = this.label.hashCode()
        // A null iconText hashes to 0 through Kotlin's nullable hashCode, so the result becomes
        // (h(id)*31 + h(label))*31. Equal items always hash alike because equals and hashCode use
        // the same three fields.
        return (idHash * 31 + labelHash) * 31 + this.iconText.hashCode()

    }

    override fun toString(): String {
        val builder = TextBuilder.newBuilder("SCMMenuItem(id=")
        builder.append(this.id)
        builder.append(", label=")
        builder.append(this.label)
        builder.append(", iconText=")
        val finishedResult = TextBuilder.appendChar(builder, this.iconText, ')')
        return finishedResult
    }
}
