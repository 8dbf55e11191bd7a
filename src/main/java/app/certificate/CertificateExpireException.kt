/*
 * Exception carrying a numeric code and message, with value equality on both fields. Two instances
 * with the same code and message compare equal and hash alike, ignoring stack trace and cause.
 */
package app.certificate

class CertificateExpireException(
    val code: Int,
    val errorMessage: String
) : Exception(errorMessage) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateExpireException) return false
        if (code != other.code) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the code and the message hash with the usual 31 multiplier.
        var result = code
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "CertificateExpireException(code=$code, errorMessage=$errorMessage)"
    }
}
