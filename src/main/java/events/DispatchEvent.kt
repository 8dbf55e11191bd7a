package events

/**
 * One event, as passed to DispatchListener.dispatch.
 */
open class DispatchEvent
