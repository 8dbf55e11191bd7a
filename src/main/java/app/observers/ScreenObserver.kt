/*
 * Lets one Observer class serve several screens. The constructor fixes which screen type target is
 * cast to and which type each emission is cast to. Each branch first closes the screen's progress
 * dialog, then stores the value on the screen or reacts to it. A kind that is not listed ignores
 * the value. The casts throw when target or value has another type, so each instance must be
 * observing the LiveData whose values match its kind. Kind 4 hands the profile to showProfile,
 * which fills the edit fields before it builds the list rows.
 */
package app.observers

import account2.AccountProfile
import account2.SecurityQuestionField
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.deleteprofile.MyProfileFragment
import app.deleteprofile.ProfileItemClickListener
import app.deleteprofile.ProfileListAdapter
import app.installment.ui.ExtensionReviewFragment
import app.installment.ui.PaymentArrangementsFragment
import app.messages.MessagingFragment
import app.payment.PaymentPlanEnrolledData
import app.sample.NotificationData
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.sdgeemr.R
import usage.chart2.UsageSnapshotFragment

/**
 * Routes one LiveData emission to the screen selected by [kind]: 1 DorriNexFragment2 (account
 * balance), 3 MessagingFragment (inbox), 4 MyProfileFragment (profile detail), 5
 * ExtensionReviewFragment (final extension answer), 6 PaymentArrangementsFragment (request
 * error), 10 UsageSnapshotFragment (request status). [target] must be the screen that kind names.
 */
class ScreenObserver(val target: Any, val kind: Int) : Observer<Any?> {

    /**
     * Kind 1 ignores value entirely. The other kinds cast value to a non-null type, so a null
     * emission throws for them.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                // The balance answer ends the edit click: the enrollment is opened for editing
                // with the current Text to Pay data, and the status is fetched again on return.
                val fragment = target as DorriNexFragment2
                fragment.dismissDialog()
                // This is set before the context check, so it stays true even when no module is
                // opened.
                fragment.needsRefresh = true
                val context = fragment.context ?: return
                val bundle = Bundle()
                // Without an account the bundle goes out empty; the launch is not skipped.
                fragment.account?.let { bundle.putParcelable("com.pelnelio.scm.DORRINEX_DATA", it) }
                ModuleRouter.launchModule(context, "ENROLL_TEXT_TO_PAY", bundle)
            }
            3 -> {
                // The inbox replaces the message list, which is then shown through the filters
                // currently chosen.
                val fragment = target as MessagingFragment
                val inbox = value as NotificationData
                fragment.dismissDialog()
                // The new items are stored before applyFilter runs, so the filters are applied to
                // this inbox and not to the previous one.
                fragment.message = inbox.items
                fragment.applyFilter(fragment.selectedFilters)
            }
            4 -> showProfile(target as MyProfileFragment, value as AccountProfile)
            5 -> {
                // An accepted extension shows its success sheet; a refused one leaves the review
                // open.
                val fragment = target as ExtensionReviewFragment
                val data = value as PaymentPlanEnrolledData
                fragment.dismissDialog()
                // There is no else branch: a refused extension only has its dialog closed.
                if (data.isEnrolled) {
                    fragment.showExtensionSuccess()
                }
            }
            6 -> {
                val fragment = target as PaymentArrangementsFragment
                val error = value as ErrorResponse
                fragment.dismissDialog()
                // A detached fragment stops here after closing its dialog, so neither a snackbar
                // nor an alert is shown.
                val activity = fragment.activity ?: return
                // No network (102) and time-out (103) offer a retry of the arrangements request;
                // any other error is shown in an alert.
                if (error.statusCode == 102 || error.statusCode == 103) {
                    // The snackbar stays until it is acted on, and its retry calls
                    // loadPaymentExtension on the same fragment.
                    SnackbarHelper.show(
                        activity,
                        error.message,
                        Snackbar.LENGTH_INDEFINITE,
                        SessionUtils.getStringRes(R.string.ML_RETRY),
                        View.OnClickListener { fragment.loadPaymentExtension() }
                    )
                } else {
                    ScmAlertDialog.showDialog(error.message, activity)
                }
            }
            10 -> {
                // A request of the snapshot screen finished; a failed one shows its message.
                val fragment = target as UsageSnapshotFragment
                val info = value as RequestStatusInfo
                fragment.dismissDialog()
                val activity = fragment.activity ?: return
                // Example: successStatus "1" shows nothing; "0" with the message "Timed out" shows
                // that text in an alert; "0" with an empty message shows nothing.
                if (!info.successStatus.equals("1", ignoreCase = true) && ViewUtils.hasText(info.message)) {
                    ScmAlertDialog.showDialog(info.message, activity)
                }
            }
        }
    }

    /**
     * Keeps the loaded profile values on the screen and lists them: one row per editable value
     * (the row's count is the field kind the item click listener opens), then the two-step
     * verification switch, the more-options row and sign out.
     */
    private fun showProfile(fragment: MyProfileFragment, profile: AccountProfile) {
        // The old and new user names both start as the loaded name, so they differ only once
        // newUserName is edited.
        fragment.dismissDialog()
        fragment.oldUserName = profile.userName
        fragment.newUserName = profile.userName
        fragment.newMobileNumber = profile.mobilePhone
        fragment.newHomePhoneNumber = profile.homePhone
        fragment.newWorkPhoneNumber = profile.workPhone
        fragment.newPrimaryEmail = profile.emailId
        fragment.newSecondaryEmail = profile.alternateEmailId

        // All eight value rows share one view type and differ only by count, title and value.
        val rowType = ProfileListAdapter.ProfileItemViewHolder.viewType
        // The list order is the display order. The password and security question rows show a
        // fixed mask instead of a value.
        val rows = listOf(
            Triple(0, R.string.ML_USERNAME, profile.userName),
            Triple(7, R.string.ML_PASSWORD, "********"),
            Triple(8, R.string.ML_SECURITY_QUESTION, "********"),
            Triple(5, R.string.ML_EMAIL, profile.emailId),
            Triple(6, R.string.ML_SECONDARY_EMAIL, profile.alternateEmailId),
            Triple(2, R.string.ML_MOBILE_PHONE, profile.mobilePhone),
            Triple(3, R.string.ML_HOME_PHONE, profile.homePhone),
            Triple(10, R.string.ML_WORK_PHONE, profile.workPhone)
        )
        // The edit dialog of a text row needs its blank and invalid messages.
        val messages = mapOf(
            0 to (R.string.ML_ENTER_VALID_USER_NAME to R.string.ML_ENTER_VALID_USER_NAME),
            5 to (R.string.ML_BLANK_PRIMARY_EMAIL to R.string.ML_ENTER_VALID_PRI_EMAIL),
            6 to (R.string.ML_INVALID_EMAIL to R.string.ML_INVALID_EMAIL),
            2 to (R.string.ML_MOBILE_PHONE_EMPTY to R.string.ML_MOBILE_PHONE_INVALID),
            3 to (R.string.ML_PHONE_EMPTY to R.string.ML_ENTER_PHONE_NUMBER),
            10 to (R.string.ML_PHONE_EMPTY to R.string.ML_ENTER_PHONE_NUMBER)
        )
        val items = ArrayList<SecurityQuestionField>()
        // index is the row's position in items. Counts that have no entry in messages, namely 7
        // and 8, get empty blank and invalid texts.
        rows.forEachIndexed { index, (count, title, value) ->
            val (blank, invalid) = messages[count]?.let { (b, i) -> fragment.getLocalizedString(b) to fragment.getLocalizedString(i) } ?: ("" to "")
            items.add(SecurityQuestionField(rowType, count, fragment.getLocalizedString(title), value,
                blankErrorMessage = blank, invalidErrorMessage = invalid, index = index))
        }
        // The switch is on only when twoStepFlag is exactly "1"; any other value, including null,
        // leaves it off. With eight rows already present, this row gets index 8, the more-options
        // row 9 and sign out 10.
        items.add(
            SecurityQuestionField(
                ProfileListAdapter.tfaViewType, 4, null, "", index = items.size,
                selected = profile.twoStepFlag == "1"
            )
        )
        items.add(SecurityQuestionField(ProfileListAdapter.youMayAlsoWantViewType, 0, null, "", index = items.size))
        items.add(SecurityQuestionField(ProfileListAdapter.signOutViewType, 0, null, "", index = items.size))

        // Without a context the fields above stay set, but the list is not replaced.
        val context = fragment.context ?: return
        // A new adapter replaces the old one each time a profile arrives, and its click listener
        // wraps this same fragment.
        fragment.binding.rcvMyAccount.adapter =
            ProfileListAdapter(context, items, ProfileItemClickListener(fragment))
    }
}
