/*
 * Single-method interface that returns a flag's current value as an untyped object.
 */
package v4

/**
 * Supplies the current value of a flag.
 */
fun interface FlagSupplier {
    fun get(): Any
}
