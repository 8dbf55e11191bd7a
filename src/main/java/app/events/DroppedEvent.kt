/*
 * Holds the reason codes used when an event is dropped undelivered.
 */
package app.events

/** An event that was dropped instead of delivered, and why. */
class DroppedEvent {
    enum class Reason {
        MAX_RETRIES_REACHED
    }
}
