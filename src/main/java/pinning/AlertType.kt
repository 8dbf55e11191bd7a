/*
 * Has a single constant, so code that switches on it has only UPDATE to handle.
 */
package pinning

/**
 * Kind of alert shown by ScmAlertDialog; UPDATE asks the user to update the app.
 */
enum class AlertType {
    UPDATE
}
