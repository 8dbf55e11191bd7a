/*
 * Holds a rating prompt's dialog and a builder of its text, button, visibility and colour
 * settings, with companion helpers that read and write stored preferences. The builder keeps some
 * settings under two names: alias properties such as isCancelable, dialogFor, positiveMessage and
 * negativeMessage read and write the plain fields behind them, so a change made through either
 * name is seen through the other. recordFirstLogin writes today's date only while nothing is
 * stored, so repeat calls keep the first stored value.
 */
package app.dialogs2

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.cache.PreferenceStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import text.StringUtils

class AppRatingDialog(private val activity: Activity) {
    /**
     * Stays null until a dialog is assigned; dismiss does nothing while it is null.
     */
    var dialog: Dialog? = null

    /** The activity the dialog is shown in. */
    val context: Activity
        get() = activity
    fun dismiss() {
        if (dialog != null) dialog!!.dismiss()
    }

    class AppRatingBuilder(val activity: Activity) {

        var title = ""
        var message = ""
        /**
         * Holds the positive button's text despite the setter-like name; positiveMessage reads and
         * writes this same field.
         */
        var setPositiveButton = ""
        var setNegativeButton = ""

        var cancelable = true
        var positiveClickListener: View.OnClickListener? = null
        var negativeClickListener: View.OnClickListener? = null
        var showRatingBar = false
        var showFeedback = false

        var showLater = false

        var showCloseButton = false

        // The builder under the names the rating prompt (RateAppDialogListener) sets and reads.
        @set:JvmName("setIsCancelable")
        var isCancelable: Boolean
            get() = cancelable
            set(value) {
                cancelable = value
            }

        /** The prompt's message text. */
        var dialogFor: String
            get() = message
            set(value) {
                message = value
            }

        var positiveMessage: String
            get() = setPositiveButton
            set(value) {
                setPositiveButton = value
            }

        var negativeMessage: String
            get() = setNegativeButton
            set(value) {
                setNegativeButton = value
            }

        var isPositiveVisible = false
        var isNegativeVisible = false

        /** Whether the button text takes the theme's primary text colour. */
        var isPositivePrimaryColor = false
        var isNegativePrimaryColor = false
    }

    companion object {
        fun recordFirstLogin() {
            // A null or empty stored value counts as not recorded, so the date is written once and
            // later calls leave it unchanged.
            val firstLoginDate = PreferenceStore.getPreference("FIRST_LOGIN_DATE", "") as String?
            if (firstLoginDate == null || StringUtils.isEmpty(
                    firstLoginDate
                )
            ) {
                // 2 and 2 is 2, which is non-zero, so this is always true and the date is always
                // formatted in UTC.
                val isUtc: Boolean = (2 and 2) != 0
                val date = Date()
                // Two-digit month and day, then a four-digit year, joined by dashes; Locale.US
                // keeps the digits ASCII whatever the device locale is.
                val format = SimpleDateFormat("MM-dd-yyyy", Locale.US)
                if (isUtc) {
                    format.timeZone = TimeZone.getTimeZone("UTC")
                }
                val firstLoginDateStr: String = format.format(date)
                PreferenceStore.setPreference("FIRST_LOGIN_DATE", firstLoginDateStr)
            }
        }

        /**
         * The stored value is cast to Number, so any numeric type converts through toInt; a
         * non-numeric stored value throws ClassCastException.
         */
        fun getDisplayCount(): Int = (PreferenceStore.getPreference("DISPLAY_COUNT", 0) as Number).toInt()
    }
}
