/*
 * A single-method converter from any nullable input to a non-null result.
 */
package imageloader

/**
 * Turns one value into another, e.g. a crash report into the bytes to send.
 */
fun interface ReportTransformer {
    fun apply(input: Any?): Any
}
