/*
 * Pairs an enrollment id with a message as an immutable value with generated equality.
 */
package app.billing5

data class DorriNexEnrollUnEnrollData(
    val enrollId: String,
    val message: String
)
