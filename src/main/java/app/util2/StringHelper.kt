package app.util2

/** Text checks under the names the registration dispatcher (app.ui.actions.ViewClickListener) uses. */
object StringHelper {
    /** True when text holds something other than blanks (ViewUtils.hasText). */
    @JvmStatic
    fun hasValue(text: CharSequence?): Boolean = ViewUtils.hasText(text?.toString())
}
