/*
 * A plain process-wide flag with no listeners; readers see whatever value was set last.
 */
package appearance

/**
 * Whether the current configuration is in night mode; set by BaseActivity.onCreate and read when
 * toolbars and dialogs pick their colors.
 */
object DarkModeState {
    /**
     * Starts false, so reads made before the first set report light mode.
     */
    @JvmStatic
    var enabled: Boolean = false

    /** The same flag, under the name the option pickers read. */
    val isDarkModeEnabled: Boolean
        get() = enabled
}
