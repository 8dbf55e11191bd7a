/*
 * Immutable pair of an enrollment id and a message string, compared by value.
 */
package autopay

data class AutoPayEnrollUnEnrollData(
    val enrollId: String,
    val message: String
)
