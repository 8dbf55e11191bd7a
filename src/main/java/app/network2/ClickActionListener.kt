/*
 * Holds a target object and an integer kind, and on each click runs the one branch for that kind
 * against the target. The branches re-send a request, advance a question flow, hide a banner,
 * close a screen or open a dialog on the target's fragment manager. No state is kept beyond the
 * two constructor values, so one instance always does the same thing.
 */
package app.network2

import android.app.Activity
import android.view.View
import app.billing.delegate.CompareChargesAdapterDelegate
import app.billing4.MeterInfo
import app.callbacks.FirstNoOpTask
import app.callbacks.HomeDashboardFragment
import app.changepassword.ChangePasswordFragment
import app.deleteprofile.ProfileListAdapter
import app.draletro.ReportOutageFragment
import app.enrollment.PricingQuestionnaireFragment
import app.han.HanFragment
import app.han.HanItemClickHandler
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.PrimaryOptionSelectListener
import app.paperless.EnrollStepOneFragment
import app.paperless.MobileValueListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.util2.SessionUtils
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.sdgeemr.R
import review.SingleTextFieldDialogFragment
import selvania.SelvaNiaFragment

/**
 * Click listener shared by several screens; [kind] selects which handler runs on [target]. Each
 * kind expects one target type; a target of another type throws ClassCastException at the cast.
 */
class ClickActionListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds with no branch, such as 7 or 13, fall through, and the click then does nothing.
        when (kind) {
            // "Learn how to lower" on the compare-charges card asks the screen to refresh.
            4 -> (target as CompareChargesAdapterDelegate.ItemClickListener).onRefreshRequested()
            // The error dialog's button sends the password change again with the stored password.
            5 -> {
                val fragment = target as ChangePasswordFragment
                fragment.changePassword(fragment.newpassword)
            }
            // Kind 6 opens a phone-type field; its blank and invalid messages are the two strings
            // set below.
            6 -> {
                val fragment = target as EnrollStepOneFragment
                // The mobile number is edited in a SingleTextFieldDialogFragment; MobileValueListener
                // writes the submitted value back into the mobile row.
                val build = SingleTextFieldDialogFragment.SingleTextFieldBuilder()
                build.setFieldLabel("Mobile Number")
                // The dialog opens prefilled with the row's current text; a missing view or text
                // starts it empty.
                build.setFieldValue(fragment.mobileValue?.text?.toString() ?: "")
                build.setFieldType(SingleTextFieldDialogFragment.FieldType.PHONE)
                build.setBlankMessage("Please enter mobile number.")
                build.setInvalidMessage("Please enter valid mobile number.")
                // Showing it on childFragmentManager ties the dialog to this fragment rather than
                // to its activity.
                build.show(fragment.childFragmentManager, MobileValueListener(fragment))
            }
            // Confirming level pay enrollment sends the enroll request (option "1").
            8 -> (target as SelvaNiaFragment).fetchOptionOne()
            // Closing the global message banner hides it.
            9 -> (target as HomeDashboardFragment).binding.rlGlobalMessageLayout.visibility = View.GONE
            // Kind 10 needs a ProfileListAdapter and opens SessionUtils.showLogoutDialog on the
            // adapter's context.
            10 -> {
                val adapter = target as ProfileListAdapter
                // The adapter's context must be an Activity, or this cast throws
                // ClassCastException.
                SessionUtils.showLogoutDialog(adapter.context as Activity)
            }
            11 -> {
                val fragment = target as NotificationPreferenceFragment2
                // emailList must be set before this click, or the !! throws.
                val options: ArrayList<ListItem> = fragment.emailList!!
                // The dialog marks selectedEmail as the current choice and passes a pick to
                // PrimaryOptionSelectListener for this fragment.
                ItemSelectionDialogFragment.Builder()
                    .setTitle(SessionUtils.getStringRes(R.string.ML_EMAIL))
                    .setOptions(options, PrimaryOptionSelectListener(fragment), fragment.selectedEmail, FirstNoOpTask())
                    .show(fragment.requireActivity().supportFragmentManager)
            }
            // Retry from the error snackbar loads the service addresses again.
            12 -> (target as ReportOutageFragment).fetchServiceAddress()
            // Retry from the error snackbar loads the payment profiles again.
            14 -> (target as ChoosePaymentMethodFragment).loadPaymentProfiles()
            15 -> {
                val fragment = target as PricingQuestionnaireFragment
                // Done on the last question hands the answers to the callback (flow 3, which the
                // pricing-plan screen saves; skipping is flow 2); Next moves on to the following question.
                if (fragment.isLastQuestion) {
                    // questionList must be non-null here or the !! throws; a null callback makes
                    // Done do nothing.
                    fragment.callback?.onQuestionsDone(3, fragment.questionList!!, fragment)
                } else {
                    // Incremented before the redraw so that showCurrentQuestion reads the new
                    // index, for example moving from index 2 to index 3.
                    fragment.currentIndex++
                    fragment.showCurrentQuestion()
                }
            }
            // Dismissing the eligibility error closes the screen.
            16 -> (target as Activity).finish()
            20 -> {
                // Kind 20 needs a HanFragment; the dialog's title is the localized electric meter
                // label.
                val fragment = target as HanFragment
                // The electric meter row opens a single-choice list of the meters;
                // HanItemClickHandler shows the chosen one.
                val options = ArrayList<ListItem>(fragment.meterList)
                // meterList is copied into a new list for the dialog. selectedMeter must be null
                // or a MeterInfo, or the cast throws.
                ItemSelectionDialogFragment.Builder()
                    .setTitle(fragment.getLocalizedString(R.string.ML_ELECTRIC_METER))
                    .setOptions(options, HanItemClickHandler(fragment), fragment.selectedMeter as MeterInfo?, FirstNoOpTask())
                    .show(fragment.requireActivity().supportFragmentManager)
            }
        }
    }
}
