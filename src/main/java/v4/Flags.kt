/*
 * Lambda-friendly interface for a flag whose value reads as a Long.
 */
package v4

/**
 * A flag value that can be read as a long.
 */
fun interface Flags {
    fun longValue(): Long
}
