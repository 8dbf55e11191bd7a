/*
 * Wraps an array of enum constants as a read-only list whose contains and indexOf go straight to
 * the element's ordinal slot instead of scanning.
 */
package app.enums

import java.io.Serializable
import kotlin.enums.EnumEntries

/**
 * Representation of [EnumEntries] as a read-only [java.util.List] that uses [E.ordinal] as the index in the list.
 */
internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        // A slot past the array end yields null and so false, and the identity check rejects a
        // constant whose ordinal slot holds a different constant.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal).takeIf { it === element }?.ordinal ?: -1
    }

    override fun lastIndexOf(element: E): Int =
        indexOf(element)

}
