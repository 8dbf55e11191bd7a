/*
 * Pairs a host pattern with its pin strings, with equality and hashing based on the array's
 * contents rather than its reference.
 */
package app.network

internal data class CertificatePinData(val pattern: String, val pins: Array<String>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CertificatePinData

        if (pattern != other.pattern) return false
        if (!pins.contentEquals(other.pins)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        // Uses contentHashCode so that equal instances get equal hashes, matching the
        // contentEquals check in equals.
        result = 31 * result + pins.contentHashCode()
        return result
    }
}
