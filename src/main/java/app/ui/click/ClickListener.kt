/*
 * Routes one View click to one of many screen-specific actions, chosen by the integer kind fixed
 * at construction. Each branch casts target to the type that kind expects, so a wrong pairing
 * throws ClassCastException only when the view is tapped. A branch either calls methods on the
 * target, builds and shows a dialog, starts an activity, or finishes the screen with a result.
 * Nothing is kept between clicks except the two constructor values, so every tap on one listener
 * runs the same branch.
 */
package app.ui.click

import site.access.AccessCodeAdapter
import maintenance.ActionClickListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import payment.card.CardDetailFragment
import payment.card.CardExpiryDialog
import payment.card.ShareMenuListener
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import links.AppConstants
import app.datepicker.AppointmentDetailFragment
import app.datepicker.ApplianceReviewCallback
import info.InfoFragment
import app.installment.ui.PaymentArrangementsFragment
import app.inviteuser.InviteUserFragment
import java.util.Calendar
import app.observers.BillHistoryDetailFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentDateDialogFragment
import app.permission.PermissionRequester as PermissionHelper
import app.ui.click.PermissionRequester as CameraPermissionCallback
import app.notification.preferences.QuietHourFragment
import review.ReviewDetailsFragment
import app.startservice.CreateOnlineAccountFragment
import ui.stopservice.StopServiceReviewFragment
import usage.chart2.UsageSnapshotFragment
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import app.util2.ViewUtils
import form.validation.FormValidator

// Click handler shared by several screens: kind selects the action, target is the screen it acts on.
class ClickListener (val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * Runs on each tap. Kind 6, negative values and values above 20 are not listed, so they fall
     * to the final branch and are treated as an InfoFragment.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Asks for camera permission for the picker activity. The callback gets the same
            // activity and a one-element array holding the same permission string.
            0 -> {
                val activity = target as MediaPickerActivity
                val permissions = arrayOf("android.permission.CAMERA")
                PermissionHelper.requestPermission(activity, "android.permission.CAMERA", CameraPermissionCallback(activity, permissions))
            }
            1 -> {
                val fragment = target as BillHistoryDetailFragment
                val clickedBill = fragment.billData
                // The PDF download starts only when ViewUtils.hasText accepts the invoice id.
                // Otherwise the localized no-invoice message is shown.
                if(ViewUtils.hasText(clickedBill?.invoiceId))
                    fragment.downloadBillPdf(clickedBill?.invoiceId!!)
                else
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
            }
            // Delegates to a static handler on CurrentBillFragment, passing this fragment and 0.
            2 -> { CurrentBillFragment.handleClick(target as CurrentBillFragment, 0) }
            3 -> {
                val fragment = target as PayBillStepOneFragment
                // The allowed range runs from the moment of the tap to 90 calendar days later.
                // Tapping on day 0 allows choices up to day 90.
                val minDate = Calendar.getInstance().time
                val maxDate = Calendar.getInstance().apply { add(Calendar.DATE, 90) }.time

                PaymentDateDialogFragment(null).apply {
                    arguments = Bundle().apply {
                        // The selected date is stored only when the fragment already has one. With
                        // no earlier choice, the bundle holds only the min and max keys.
                        fragment.selectedDate?.let {
                            putLong("SELECTED_DATE_KEY", it.time)
                        }
                        putLong("MIN_DATE_KEY", minDate.time)
                        putLong("MAX_DATE_KEY", maxDate.time)
                    }
                }.show(fragment.childFragmentManager, "PaymentDateDialogFragment")
            }
            // If callback is null, the tap does nothing.
            4 -> { (target as ReviewDetailsFragment).callback?.onTermsClicked() }
            5 -> {
                (target as InviteUserFragment).apply {
                    // The screen finishes with RESULT_OK when inviteUser is set and
                    // RESULT_CANCELED otherwise. Both results carry an empty Intent.
                    if (inviteUser != null) finishWithResult(Activity.RESULT_OK,Intent()) else finishWithResult(Activity.RESULT_CANCELED,Intent()) }
            }
            7 -> {
                (target as LoginActivity).apply {
                    // The web URL opens in the app's own browser activity, with a localized title
                    // taken from the string resource.
                    val url = AppConstants.webUrl
                    @StringRes val titleResource: Int =  R.string.ML_SDGE
                    val title = getLocalizedString(titleResource)
                    // start browser activity within the app itself for webview
                    val intent = Intent(this, SCMBrowserActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", url)
                    intent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
                    // keep this as empty here
                    intent.putExtra("com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY", "")
                    startActivity(intent)
                }
            }
            8 -> {
                (target as LoginHelpFragment).apply {
                    // loginHelpFor 1 sends a username request and 2 sends a password request. Any
                    // other value does nothing on tap.
                    when (loginHelpFor) {
                        1 -> {
                            // The text of emailField is passed as accountNumber. Both this field
                            // and zipField must exist and return non-null text, or the !! throws.
                            val accountNumber: String = emailField?.getFilteredText()!!
                            val zipCode: String = zipField?.getFilteredText()!!
                            // The phoneField text may be missing. ViewUtils.trimOrEmpty turns it
                            // into the third argument.
                            val zipCode1: String? = phoneField?.getFilteredText()
                            requestForgetUserName(
                                accountNumber, zipCode,
                                ViewUtils.trimOrEmpty(zipCode1)
                            )
                        }
                        2 -> {
                            // The email must be non-null before requestForgotPassword is called,
                            // because of the !! below.
                            val email: String? = emailField?.getFilteredText()
                            requestForgotPassword(email!!)
                        }
                    }
                    Unit
                }
            }
            9 -> { (target as QuietHourFragment).dismiss() }
            10 -> {
                (target as PaymentArrangementsFragment).apply {
                    // The plan data is cleared first, so the reload starts from an empty state.
                    clearPlanData()
                    loadPlanData()
                }
            }
            11 -> {
                (target as CardDetailFragment).apply {
                    // The expiry dialog is built from the clicked view's context. Its listener
                    // wraps this fragment.
                    CardExpiryDialog(v.context, ShareMenuListener(this)).show()
                }
            }
            // The verify step runs only while isSubmitting is true. Otherwise the tap is ignored.
            12 -> { (target as TfaVerifyCodeFragment).apply { if(isSubmitting) handleVerifyClick() } }
            13 -> {
                (target as AppointmentDetailFragment).apply {
                    // When the fragment has no context, the click does nothing.
                    context?.let {
                        val formValidator = FormValidator(it)
                        // Validation results go to ApplianceReviewCallback, which wraps this
                        // fragment.
                        formValidator.callback = ApplianceReviewCallback(this)
                        // A checked box adds technicianField to the validated set, making three
                        // fields instead of two. Every listed field must be non-null because of
                        // the !!.
                        if (binding.checkBox.isChecked)
                            formValidator.validate(
                                *arrayOf(
                                    fullNameField!!.listenerHolder,
                                    phoneField!!.listenerHolder,
                                    technicianField!!.listenerHolder
                                )
                            )
                        else
                            formValidator.validate(
                                *arrayOf(
                                    fullNameField!!.listenerHolder,
                                    phoneField!!.listenerHolder
                                )
                            )
                    }
                }
            }
            14 -> {
                (target as AccessCodeAdapter).apply {
                    // The adapter's context must be an Activity for this cast. The positive button
                    // runs ActionClickListener.unenrollAction, while the negative button only has
                    // a Cancel label.
                    ScmAlertDialog.showDialog(
                        message = ResourceStrings.getStringRes(R.string.ML_REMOVE_CHARGING_SITE),
                        activity = context as Activity,
                        title = ResourceStrings.getStringRes(R.string.ML_REMOVE_CHARGING_STATION),
                        positiveText = ResourceStrings.getStringRes(R.string.ML_UNENROLL),
                        positiveListener = ActionClickListener.unenrollAction,
                        negativeText = ResourceStrings.getStringRes(R.string.ML_CANCEL)
                    )
                }
            }
            15 -> {
                (target as CreateOnlineAccountFragment).apply {
                    // Shows a fixed informational message with no title or button texts given.
                    // requireActivity throws if the fragment is not attached.
                    ScmAlertDialog.showDialog(
                        message = "Your mobile number is used to securely identify your Northwind Energy account. It\u2019s how we contact you with important updates like power outages in your area.",
                        activity = requireActivity()
                    )
                }
            }
            16 -> {
                (target as StopServiceReviewFragment).apply {
                    // The stop-service request is submitted directly, with no confirmation step in
                    // this branch.
                    submitStopService()
                }
            }
            17 -> {
                (target as AddThermostatFragment).apply {
                    // The toggle happens only when deviceDetail exists and showRoomOptions is
                    // true. showThermostatOptions must be non-null because of the !! below.
                    if (deviceDetail != null && deviceDetail?.showRoomOptions!!) {
                        deviceDetail?.showThermostatOptions =
                            !deviceDetail?.showThermostatOptions!!
                        // After the flag flips, for example from false to true, the options are
                        // refreshed to match the new value.
                        refreshThermostatOptions()
                    }
                }
            }
            18 -> {
                (target as EditMailingAddressFragment).apply {
                    // If the fragment is detached, activity is null and nothing happens.
                    activity?.onBackPressed()
                }
            }
            // Dismisses the host dialog only if one is set.
            19 -> { (target as ServiceAccountDetailFragment).hostDialog?.dismiss() }
            // Reloads the usage summary each time it is tapped.
            20 -> { (target as UsageSnapshotFragment).loadUsageSummary() }
            else -> {
                (target as InfoFragment).apply {
                    // selectedKey is saved before resetViews and restored after it. Whatever the
                    // reset does to the key, the SSO fetch then uses the value from before the
                    // click.
                    val toggleState = selectedKey
                    resetViews()
                    selectedKey = toggleState
                    ssoViewModel.fetchSsoDetails(selectedKey)
                }
            }
        }
    }
}
