/*
 * Handles the result dialog on the pay-bill screen and decides whether to show an app-rating
 * prompt. For action 1 it reads the rated flag, first-login date, display count and not-now date
 * from PreferenceStore, and it may bump the count or reset the cycle. If the prompt is due, it
 * fills an AppRatingBuilder and builds the dialog's view by hand from those settings. If not, it
 * finishes the fragment with RESULT_OK.
 */
package app.observers

import android.app.Activity
import android.app.Dialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui.click.MultiActionClickListener
import app.click.ActionClickListener2
import review.SuccessFailDialog
import app.cache.PreferenceStore
import app.dialogs2.AppRatingDialog
import app.dialogs2.ConfirmDialogListener
import app.util2.DateUtils
import app.util2.DialogClickListener
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.sdgeemr.R

class RateAppDialogListener(val fragment: PayBillFragment) :
    SuccessFailDialog.ActionListener {

  override fun onActionSelected(action: Int, dialog: SuccessFailDialog) {
      // Every action closes the dialog; only action 1 goes on.
      dialog.dismissDialog()
      if (action == 1) {
        // Decide whether the rating prompt is due.
        val isAppRated = PreferenceStore.getPreference("IS_APP_RATED", false) as Boolean
        // Stays false unless one of the two display-count branches below sets it.
        var showRatingDialog = false
        if (!isAppRated) {
          // Stored dates and today share the MM-dd-yyyy pattern that daysBetweenStrings is given.
          val today = DateUtils.formatCurrentDate("MM-dd-yyyy")
          var firstLoginDate = PreferenceStore.getPreference("FIRST_LOGIN_DATE", "") as String?
          if (firstLoginDate.isNullOrBlank()) {
            // With no stored first-login date, one is recorded and then read again, so the day
            // count below starts from a stored value.
            AppRatingDialog.recordFirstLogin()
            firstLoginDate = PreferenceStore.getPreference("FIRST_LOGIN_DATE", "") as String?
          }
          // The !! throws if the day difference comes back null.
          val daysSinceFirstLogin = DateUtils.daysBetweenStrings(firstLoginDate, today, "MM-dd-yyyy")!!
          // Example: two days after first login nothing shows; from the third day the display
          // count is checked.
          if (daysSinceFirstLogin.toInt() >= 3) {
            // The count is written before the dialog shows, so a count of 2 becomes 3 on the third
            // show and the next check fails.
            if (AppRatingDialog.getDisplayCount() < 3) {
              // After a not-now date is stored, the prompt needs at least one full day since that
              // date.
              val notNowDate = PreferenceStore.getPreference("NOT_NOW_DATE", "") as String?
              if (!notNowDate.isNullOrBlank()) {
                val daysSinceNotNow = DateUtils.daysBetweenStrings(notNowDate, today, "MM-dd-yyyy")!!
                if (daysSinceNotNow.toInt() >= 1) {
                  PreferenceStore.setPreference("DISPLAY_COUNT", AppRatingDialog.getDisplayCount() + 1)
                  showRatingDialog = true
                }
              } else {
                PreferenceStore.setPreference("DISPLAY_COUNT", AppRatingDialog.getDisplayCount() + 1)
                showRatingDialog = true
              }
            } else {
              // When the count has reached 3 and more than 365 days have passed since first login,
              // the cycle resets: the count goes to 0 and a new first login is recorded. The
              // prompt is not shown on this pass.
              val daysSinceFirst = DateUtils.daysBetweenStrings(firstLoginDate, today, "MM-dd-yyyy")!!
              if (daysSinceFirst.toInt() > 365) {
                PreferenceStore.setPreference("FIRST_LOGIN_DATE", "")
                PreferenceStore.setPreference("DISPLAY_COUNT", 0)
                AppRatingDialog.recordFirstLogin()
              }
            }
          }
        }

        // When no prompt shows, the fragment finishes with RESULT_OK. When the prompt shows but
        // the activity is null, nothing further happens.
        if (showRatingDialog) {
          val activity = fragment.activity
          if (activity != null) {
            // Used as a settings holder; the fields below are read back when the dialog's view is
            // built by hand.
            val builder = AppRatingDialog.AppRatingBuilder(activity)
            builder.isCancelable = false
            builder.dialogFor = fragment.resources.getString(R.string.rate_app_message)
            val positiveMessage = fragment.resources.getString(R.string.rate_this_app)
            val positiveClickListener = DialogClickListener(activity, fragment, 1)
            builder.isPositiveVisible = true
            builder.positiveMessage = positiveMessage
            builder.positiveClickListener = positiveClickListener
            builder.isPositivePrimaryColor = true
            val negativeMessage = fragment.resources.getString(R.string.remind_me_later)
            val negativeClickListener = ActionClickListener2(fragment, 1)
            builder.isNegativeVisible = true
            builder.negativeMessage = negativeMessage
            builder.negativeClickListener = negativeClickListener
            builder.isNegativePrimaryColor = false

            // A new Dialog on the rating dialog's own context replaces whatever its dialog field
            // held.
            val ratingDialog = AppRatingDialog(activity)
            ratingDialog.dialog = Dialog(ratingDialog.context)
            val dialogView = LayoutInflater.from(ratingDialog.context).inflate(R.layout.rate_app_dailog, null)
            ratingDialog.dialog?.setContentView(dialogView)
            ratingDialog.dialog?.setCancelable(builder.isCancelable)
            val leftButton = dialogView.findViewById<TextView>(R.id.txtLeftButton)
            val centerButton = dialogView.findViewById<TextView>(R.id.txtCenterButton)
            val rightButton = dialogView.findViewById<TextView>(R.id.txtRightButton)
            dialogView.findViewById<TextView>(R.id.txtMessage).text = builder.dialogFor

            // The left button carries the positive action and the right button the negative one;
            // the center button is always hidden.
            var leftVisibility: Int
            if (builder.isPositiveVisible) {
              leftButton.text = builder.positiveMessage
              leftButton.setOnClickListener(MultiActionClickListener(ratingDialog, builder, 2))
              if (builder.isPositivePrimaryColor) {
                val value = TypedValue()
                // The theme color is used only when the attribute resolves to a color int;
                // otherwise -1 is passed.
                ratingDialog.context.theme.resolveAttribute(R.attr.scmTextColorPrimary, value, true)
                val type = value.type
                leftButton.setTextColor(
                    if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1)
              }
              leftVisibility = View.VISIBLE
            } else {
              leftVisibility = View.GONE
            }
            leftButton.visibility = leftVisibility
            centerButton.visibility = View.GONE

            var rightVisibility = View.VISIBLE
            if (builder.isNegativeVisible) {
              rightButton.text = builder.negativeMessage
              rightButton.setOnClickListener(ConfirmDialogListener(ratingDialog, builder, 0))
              // isNegativePrimaryColor is set false above, so the right button keeps its layout
              // color.
              if (builder.isNegativePrimaryColor) {
                val value = TypedValue()
                ratingDialog.context.theme.resolveAttribute(R.attr.scmTextColorPrimary, value, true)
                val type = value.type
                rightButton.setTextColor(
                    if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1)
              }
            } else {
              rightVisibility = View.GONE
            }
            rightButton.visibility = rightVisibility

            val window = ratingDialog.dialog?.window
            // Both -1 values are MATCH_PARENT, so the window fills the screen; with a null
            // background, only the layout's own background is drawn.
            window?.setLayout(-1, -1)
            window?.setBackgroundDrawable(null)
            ratingDialog.dialog?.show()
          }
        } else {
          fragment.finishWithResult(Activity.RESULT_OK, null)
        }
      }

  }

}
