/*
 * CreationExtras with a writable map, seeded with a copy of the initial entries.
 */
package viewmodel

internal class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: Key<T>) =
        extras[key] as T?

    fun <T> set(key: Key<T>, t: T) {
        // Setting an existing key replaces its earlier value.
        extras[key] = t
    }
}
