/*
 * Immutable event carrying an integer subject used for routing and an optional payload.
 */
package app.events

data class SCMEvent(val subject: Int, val data: Any? = null)
