/*
 * Routes one View click to one of many screen-specific handlers, chosen by the integer action
 * fixed when the listener is built. Each instance holds a single target and action, and onClick
 * casts target to the type that action expects before calling into it, so the pairing must match
 * or the cast fails when the user taps. Several branches only open a confirmation or selection
 * dialog and pass the follow-up to another listener, so the real work happens on a later click.
 * Any action outside 0 to 21 falls through to the HanFragment browser branch.
 */
package app.network2

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import site.access.YourInformationFragment
import app.bill.chart.UsageOverviewDelegate
import app.callbacks.HomeDashboardFragment
import app.callbacks.FirstNoOpTask
import app.click.ActivityClickListener
import app.click.DispatchClickListener
import links.AppConstants
import app.currency.CurrencyFormatter
import app.enrollment.PricingQuestionnaireFragment
import app.greenbutton.download.GreenButtonDownloadFragment
import app.han.HanFragment
import selvania.SelvaNiaFragment
import app.notification.preferences.NotificationPreferenceFragment2
import app.observers.AutoPayFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentAmountDialogFragment
import app.paperless.EmailValueListener
import app.paperless.EnrollStepOneFragment
import app.changepassword.ChangePasswordFragment
import app.payment.AccountBalance
import app.registration.RegistrationStep3Fragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.startservice.ServiceItemSelectListener
import app.startservice.TurnOnServiceFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.showKeyboard
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import com.pelnelio.scm.module.switch_account.view.SwitchAccountFragment
import com.pelnelio.sdgeemr.R
import java.util.ArrayList
import review.SingleTextFieldDialogFragment

/**
 * Click listener shared by several screens; [action] selects which handler runs on [target].
 */
class ClickDispatcher(val target: Any?, val action: Int) : View.OnClickListener {
    /**
     * The branch is chosen by action alone and the clicked view is never read, so one listener
     * type can serve buttons on unrelated screens.
     */
    override fun onClick(view: View) {
        // Branches cast with as, so a target of the wrong type, or null where a non-null type is
        // expected, throws at click time rather than at construction; branch 9 uses a nullable
        // cast, so a null target there does nothing.
        when (action) {
            0 -> SessionUtils.openLoginWithPinningExpired(target as Activity)
            1 -> {
                val autoPayFragment = target as AutoPayFragment
                val activity: FragmentActivity? = autoPayFragment.activity
                // With no attached activity the dialog is skipped and the tap has no effect;
                // unenrolment itself only happens if the user confirms, through
                // DispatchClickListener with code 3 on the same fragment.
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        autoPayFragment.getLocalizedString(R.string.ML_UNENROLL_AUTO_PAY_CONFIRMATION_MESSAGE),
                        activity,
                        autoPayFragment.getLocalizedString(R.string.ML_UNENROLL_AUTO_PAY_TITLE),
                        positiveText = autoPayFragment.getLocalizedString(R.string.ML_UNENROLL),
                        positiveListener = DispatchClickListener(autoPayFragment, 3),
                        negativeText = autoPayFragment.getLocalizedString(R.string.ML_CANCEL)
                    )
                }
            }
            2 -> (target as BillingHistoryFragment).let { billingHistoryFragment ->
                billingHistoryFragment.loadPaymentActivity()
            }
            3 -> {
                val payBillStepOneFragment = target as PayBillStepOneFragment
                // The checks run in order (amount, then payment method, then date), so only the
                // first failure's message is shown. A null amountDue counts as 0.0, and the
                // negated >= also rejects NaN; for example, 0.50 becomes 0.5, fails, and shows the
                // amount error even if no method or date has been chosen.
                val amount = if (!((payBillStepOneFragment.amountDue?.toDouble() ?: 0.0) >= 1.0)) {
                    payBillStepOneFragment.showMessage(payBillStepOneFragment.getLocalizedString(R.string.ML_AMOUNT_ERROR))
                    false
                } else if (payBillStepOneFragment.selectedPaymentMethod == null) {
                    payBillStepOneFragment.showMessage(payBillStepOneFragment.getLocalizedString(R.string.ML_PLS_SELECT_BANK_ACCOUNT))
                    false
                } else {
                    if (payBillStepOneFragment.paymentDate == null) {
                        payBillStepOneFragment.showMessage(payBillStepOneFragment.getLocalizedString(R.string.ML_PLS_SELECT_PAYMENT_DATE))
                        false
                    } else {
                        true
                    }
                }
                // amount is the pass or fail flag from the checks above, not a money value.
                if (amount) {
                    // An existing AccountBalance is reused, so any fields already set on it are
                    // kept; a new one is created only when none exists yet.
                    if (payBillStepOneFragment.paymentData == null) {
                        payBillStepOneFragment.paymentData = AccountBalance()
                    }
                    val accountBalance: AccountBalance? = payBillStepOneFragment.paymentData
                    if (accountBalance != null) {
                        // amountDue is converted again here instead of reusing the value that was
                        // validated.
                        accountBalance.amount = payBillStepOneFragment.amountDue?.toDouble() ?: 0.0
                    }
                    val accountBalance2: AccountBalance? = payBillStepOneFragment.paymentData
                    if (accountBalance2 != null) {
                        accountBalance2.paymentDate = payBillStepOneFragment.paymentDate
                    }
                    if (accountBalance2 != null) {
                        accountBalance2.paymentMethod = payBillStepOneFragment.selectedPaymentMethod
                    }
                    // The presenter runs only after amount, date and method have all been copied
                    // in, so it sees a complete payment; if presenter is null, nothing is
                    // submitted.
                    payBillStepOneFragment.presenter?.execute()
                }
            }
            4 -> (target as PaymentAmountDialogFragment).let { paymentAmountDialogFragment ->
                if (paymentAmountDialogFragment.selectedAmountType != 3) {
                    paymentAmountDialogFragment.selectedAmountType = 3
                    paymentAmountDialogFragment.updateSelection()
                } else {
                    paymentAmountDialogFragment.binding.amountEditText?.requestFocus()
                    paymentAmountDialogFragment.binding.amountEditText?.showKeyboard(paymentAmountDialogFragment.context)
                }
            }
            5 -> {
                val changePasswordFragment = target as ChangePasswordFragment
                // Passes the fragment's own newpassword value back to it; any checks on that value
                // are left to changePassword.
                changePasswordFragment.changePassword(changePasswordFragment.newpassword)
            }
            6 -> {
                val enrollStepOneFragment = target as EnrollStepOneFragment
                // Email is validated through a shown SingleTextFieldDialogFragment; the EmailValueListener receives
                // the outcome, so this click itself does not act on the email.
                val build = SingleTextFieldDialogFragment.SingleTextFieldBuilder()
                build.setFieldLabel("Email")
                val emailValue: TextView? = enrollStepOneFragment.emailValue
                // Pre-fills the dialog with the current email text, or leaves it empty when the
                // view or its text is null.
                build.setFieldValue(emailValue?.text?.toString() ?: "")
                build.setFieldType(SingleTextFieldDialogFragment.FieldType.EMAIL)
                build.setBlankMessage("Please enter email.")
                build.setInvalidMessage("Please enter valid email.")
                val childFragmentManager: FragmentManager = enrollStepOneFragment.childFragmentManager
                // Shown on the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                build.show(childFragmentManager, EmailValueListener(enrollStepOneFragment))
            }
            7 -> {
                val greenButtonDownloadFragment = target as GreenButtonDownloadFragment
                greenButtonDownloadFragment.showDatePicker(false)
            }
            8 -> (target as HomeDashboardFragment).onButtonClick()
            9 -> {
                val overviewDelegate = target as UsageOverviewDelegate.UsageClickListener?
                overviewDelegate?.onClick()
            }
            10 -> {
                val selvaNiaFragment = target as SelvaNiaFragment
                // The localized message contains an [AMOUNT] token that is replaced with the
                // formatted enrollment amount. enrollmentData must be non-null here, or the !!
                // throws before any dialog appears.
                val replace: String = selvaNiaFragment.getLocalizedString(R.string.ML_UNENROLL_LEVEL_PAY_MESSAGE).replace(
                    "[AMOUNT]",
                    CurrencyFormatter.formatAmount(
                        selvaNiaFragment.enrollmentData!!.amount,
                        2
                    )
                )
                val activity: FragmentActivity? = selvaNiaFragment.activity
                // Confirming goes to ActivityClickListener with code 8 on the same fragment;
                // without an attached activity nothing is shown.
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        replace,
                        activity,
                        selvaNiaFragment.getLocalizedString(R.string.ML_SURE_TO_UNENROLL),
                        positiveText = selvaNiaFragment.getLocalizedString(R.string.ML_UNENROLL),
                        positiveListener = ActivityClickListener(selvaNiaFragment, 8),
                        negativeText = selvaNiaFragment.getLocalizedString(R.string.ML_CANCEL)
                    )
                }
            }
            11 -> (target as NotificationPreferenceFragment2).dismiss()
            12 -> (target as ChoosePaymentMethodFragment).let { choosePaymentMethodFragment ->
                choosePaymentMethodFragment.loadPaymentProfiles()
            }
            13 -> {
                val alertDialogFragment = target as PricingQuestionnaireFragment
                // Nothing happens when no callback is set. When one is set, questionList must be
                // non-null or the !! throws, and the fragment passes itself so the listener can
                // act on it.
                val listener: PricingQuestionnaireFragment.OnQuestionsDoneListener? = alertDialogFragment.callback
                if (listener != null) {
                    listener.onQuestionsDone(
                        2,
                        alertDialogFragment.questionList!!,
                        alertDialogFragment
                    )
                }
            }
            14 -> {
                val registrationStep3Fragment = target as RegistrationStep3Fragment
                registrationStep3Fragment.showMessage(registrationStep3Fragment.getLocalizedString(R.string.ML_PASSWORD_CRITERIA))
            }
            15 -> {
                // Finishes the whole hosting activity, not only a fragment inside it.
                val activity = target as FragmentActivity
                activity.finish()
            }
            16 -> (target as YourInformationFragment).let { yourInformationFragment ->
                val moduleHost = yourInformationFragment.moduleHost
                // Without a module host the tap is ignored. The bundle marks the mailing-address
                // module as part of a service request, names the module to open next, turns off
                // start-for-result and sets the screen title from the localized string.
                if (moduleHost != null) {
                    val stringRes: String = SessionUtils.getStringRes(R.string.ML_YOUR_INFORMATION)
                    val bundle = Bundle()
                    bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle.putString("NEXT_MDULE_ID_KEY", "VERIFY_EMAIL_ADDRESS")
                    bundle.putBoolean("IS_START_ACTIVITY_FOR_RESULT", false)
                    bundle.putString("SCREEN_TITLE_KEY", stringRes)
                    moduleHost.openModule("EDIT_MAILING_ADDRESS", bundle)
                }
            }
            17 -> (target as AddAdditionalAccountHolderFragment).let { addAdditionalAccountHolderFragment ->
                val itemSelectListener = ServiceItemSelectListener(addAdditionalAccountHolderFragment)
                SessionUtils.getStringRes(R.string.ML_DONE)
                val emptySelection = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val pageTitle: String = addAdditionalAccountHolderFragment.getLocalizedString(R.string.ML_SELECT)
                val buttonTitle: String = SessionUtils.getStringRes(R.string.ML_DONE)
                // optionItems must be loaded before this tap or the !! throws; the current
                // relation, if there is one, is passed as the preselected option.
                val optionItems: ArrayList<ListItem> = addAdditionalAccountHolderFragment.optionItems!!
                val selectedRelation: ListItem? = addAdditionalAccountHolderFragment.selectedRelation
                val barGrowRunnable = FirstNoOpTask()
                val selectedItems: ArrayList<ListItem> =
                    if (selectedRelation != null) arrayListOf(selectedRelation) else emptySelection
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this branch can only run while the fragment is attached. The dialog is hosted
                // by the activity's fragment manager, not the fragment's child manager.
                val supportFragmentManager: FragmentManager =
                    addAdditionalAccountHolderFragment.requireActivity()
                        .supportFragmentManager
                // Cancelling the dialog does nothing (FirstNoOpTask); selecting an item goes to
                // ServiceItemSelectListener.
                ItemSelectionDialogFragment.Builder()
                    .setTitle(pageTitle)
                    .setOptions(optionItems, itemSelectListener, selectedRelation, barGrowRunnable)
                    .show(supportFragmentManager)
            }
            18 -> {
                val startServiceFragment = target as StartServiceFragment
                startServiceFragment.showOptions(2)
            }
            19 -> {
                val turnOnServiceFragment = target as TurnOnServiceFragment
                turnOnServiceFragment.navigateToReview(2)
            }
            20 -> {
                val switchAccountFragment = target as SwitchAccountFragment
                val accountSwitchInterface: SwitchAccountFragment.AccountSwitchInterface? =
                    switchAccountFragment.listener
                // The listener, if set, is told about the switch before y() runs; y() is called
                // even when no listener is set.
                if (accountSwitchInterface != null) {
                    accountSwitchInterface.onAccountSwitched()
                }
                switchAccountFragment.y()
            }
            21 -> {
                // This click has no action.
            }
            else -> (target as HanFragment).let { hanFragment ->
                val activity: FragmentActivity? = hanFragment.activity
                // Any action other than 0 to 21 lands here, so the target must be a HanFragment.
                // Without an attached activity no browser opens; otherwise the browser is launched
                // with AppConstants.BROWSER_URL, a localized title and an empty last argument.
                if (activity != null) {
                    SCMBrowserActivity.launch(
                        activity,
                        AppConstants.BROWSER_URL,
                        hanFragment.getLocalizedString(R.string.ML_SDGE),
                        ""
                    )
                }
            }
        }
    }
}
