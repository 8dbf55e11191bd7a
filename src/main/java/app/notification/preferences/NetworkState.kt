/*
 * Tracks progress only; neither constant tells success from failure.
 */
package app.notification.preferences

/** Whether a preference save is under way (LOADING) or has been answered (LOADED). */
enum class NetworkState {
    LOADING,
    LOADED
}
