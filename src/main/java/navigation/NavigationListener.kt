/*
 * isLoading defaults to false, so only screens that override it ever report loading;
 * handleBackPressed has no default and must be implemented.
 */
package navigation

/**
 * A fragment in the activity's fragmentContainer that wants the back press first. Returns true
 * when it handled the press, so BaseActivity does not pass it on to the system.
 */
interface NavigationListener {
    fun handleBackPressed(): Boolean

    /** True while the screen is still loading its content. */
    fun isLoading(): Boolean = false
}
