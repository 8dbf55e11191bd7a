/*
 * A process-wide flag that starts false. @JvmField makes it a plain static field for Java callers.
 */
package pinning

/**
 * Set when the login screen was opened because certificate pinning failed with an outdated app
 * (IS_PINNING_EXPIRED_KEY).
 */
object PinningStatus {
    @JvmField
    var isExpired: Boolean = false
}
