/*
 * A single-method event callback; being a fun interface, it can be written as a lambda.
 */
package events

/**
 * Receives the events that ListenerDispatchTask hands to each subscribed listener.
 */
fun interface DispatchListener {
    fun dispatch(event: DispatchEvent)
}
