/*
 * Routes a click to one of twenty handlers chosen by an integer code fixed at construction, each
 * of which casts the stored target to the type that code expects and acts on it. A listener is
 * built with a target and a code, and every click runs the matching `when` branch once. Any code
 * outside 0–19 falls through to the usage view holder branch. The casts do not check the code, so
 * a target whose type does not fit its code throws a ClassCastException on click. Some branches
 * open dialogs whose buttons are wired to a new `ClickDispatcher` with its own target and code, so
 * one click can lead to a further dispatch.
 */
package app.click

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.bill.chart.ConfirmDialog
import app.billing.delegate.BillingDelegate
import app.billing5.BillingAccount
import app.currency.CurrencyFormatter
import review.SuccessFailDialog
import app.forgotpassword.ForgotPasswordFragment
import app.installment.ui.PaymentArrangementsFragment
import app.inviteuser.InviteUserFragment
import app.inviteuser.UserRoleFragment
import app.messages.MessageFilterDialogFragment
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.UsageAlertFragment
import app.observers.AutoPayFragment
import app.observers.PayBillStepOneFragment
import app.observers.DorriNexFragment
import app.observers.DorriNexFragment2
import app.selection.ItemSelectionDialogFragment
import app.ui.click.ClickDispatcher
import app.ui.click.getAmount
import app.ui.click.items
import usage.chart2.UsageOverviewAdapter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import loginhelp.listeners.MultiFieldValidationCallback
import loginhelp.listeners.SingleFieldValidationCallback
import pdf.viewer.actions.PdfActionHandler
import ui.menu.MenuItem
import ui.menu.PopupMenu

/**
 * Click listener that runs the handler selected by [action] on [target].
 */
class DispatchClickListener(
    private val target: Any?,
    private val action: Int,
) : View.OnClickListener {
    /**
     * Only codes 3 and 6 pass `view` on, and code 19 anchors a popup to it, so code 19 needs a
     * non-null view. Every other branch ignores it.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val fragment = target as BaseFragment2
                // If no activity is attached, the back press is silently skipped.
                fragment.attachedActivity?.onBackPressed()
            }

            1 -> {
                val fragment = target as ItemSelectionDialogFragment
                // The dialog is dismissed before the optional cancel listener is told, so the
                // listener runs with the dialog already closed.
                fragment.dismiss()
                fragment.cancelListener?.onCancel()
            }

            2 -> {
                val monthPicker = target as MonthPicker
                // The date-set listener must be assigned before the click, or the `!!` throws.
                monthPicker.dateSetListener!!.onDateSet()
            }

            3 -> {
                AutoPayFragment.handleClick(target as AutoPayFragment, view)
            }

            4 -> {
                val fragment = target as DorriNexFragment
                // The payment method is checked before the reminder, so at most one message is
                // shown. When both are missing, only the bank-account message appears and the step
                // does not advance.
                var isPaymentMethodSelected = true
                if (fragment.paymentMethod == null) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_PLS_SELECT_BANK_ACCOUNT))
                    isPaymentMethodSelected = false
                } else if (fragment.selectedReminder == null) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_DORRINEX_PAYMENT_DATE_ERROR))
                    isPaymentMethodSelected = false
                }
                if (isPaymentMethodSelected) {
                    // The billing object is created only when absent, so an existing one keeps
                    // fields this branch does not overwrite.
                    if (fragment.dorriNexData == null) {
                        fragment.dorriNexData = BillingAccount()
                    }
                    fragment.dorriNexData?.paymentMethod = fragment.paymentMethod
                    // The reminder's key and title fill the text fields, with empty strings as the
                    // fallback when the reminder gives null.
                    fragment.dorriNexData?.textBeforeDue = fragment.selectedReminder?.getKey() ?: ""
                    fragment.dorriNexData?.description = fragment.selectedReminder?.getTitle() ?: ""
                    fragment.dorriNexData?.textPhone = fragment.accountNumber
                    // The next step is requested only after all four fields are copied, so the
                    // listener sees the completed data.
                    fragment.listener?.onNextStep()
                }
            }

            5 -> {
                val fragment = target as PayBillStepOneFragment
                val callback = fragment.getCommCallback()
                // With no communication callback the click does nothing.
                if (callback != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("IS_SAVE_FOR_INTERACTION_KEY", true)
                    callback.openModule("BILLING_PAYMENT_ARRANGE_MENT", bundle)
                }
            }

            6 -> {
                DorriNexFragment2.handleClick(target as DorriNexFragment2, view)
            }

            // The nullable cast means a null target makes the click a no-op instead of throwing.
            7 -> {
                (target as BillingDelegate.Listener?)?.onItemClick()
            }

            8 -> {
                val dialog = target as SuccessFailDialog
                // The value 2 identifies the button reported to the dialog's callback.
                dialog.args?.callback?.onActionSelected(2, dialog)
            }

            9 -> {
                val fragment = target as InviteUserFragment
                // The keyboard is hidden only when the binding exposes a coordinator layout.
                fragment.binding.coordinatorLayout?.let {
                    ViewUtils.hideKeyboard(it)
                }
                val role = fragment.selectedRole
                val arg = Bundle()
                // With no role selected, the role screen gets an empty argument bundle.
                if (role != null) {
                    arg.putParcelable("com.pelnelio.scm.SELECTED_ROLE", role)
                }
                val f = UserRoleFragment()
                val bundle = Bundle()
                // The arguments are copied into a second bundle before being attached to the new
                // fragment.
                bundle.putAll(arg)
                f.arguments = bundle
                fragment.pushFragment(1001, f)
            }

            // As with code 7, a null target just skips the negative callback.
            10 -> {
                (target as ConfirmDialog.ConfirmCallback?)?.onNegativeClick()
            }

            11 -> {
                val loginActivity = target as LoginActivity
                loginActivity.onFeatureSelected("Forgot Username")
            }

            12 -> {
                val fragment = target as LoginHelpFragment
                // When `loginHelpFor` is 1, two fields are checked: the email field if the reset
                // mode is 1, otherwise the phone field, plus the zip field. When it is 2, only the
                // email field is checked. Any other value does nothing. A detached fragment
                // returns early, and each field used must be non-null.
                if (fragment.loginHelpFor == 1) {
                    val context = fragment.context ?: return
                    val formValidator = FormValidator(context)
                    // The callback is set before `validate` runs, so the outcome reaches the
                    // fragment through that callback.
                    formValidator.callback = MultiFieldValidationCallback(fragment)
                    formValidator.validate((if (fragment.getResetMode() == 1) fragment.emailField!!.listenerHolder else fragment.phoneField!!.listenerHolder), fragment.zipField!!.listenerHolder)
                } else if (fragment.loginHelpFor == 2) {
                    val context = fragment.context ?: return
                    val formValidator = FormValidator(context)
                    formValidator.callback = SingleFieldValidationCallback(fragment)
                    formValidator.validate(fragment.emailField!!.listenerHolder)
                }
            }

            13 -> {
                val fragment = target as MessageFilterDialogFragment
                fragment.dismiss()
                // The dialog is dismissed first, then the filter delegate, if any, is told about
                // the cancel.
                fragment.filterAdapterDelegate?.onCancel()
            }

            14 -> {
                val fragment = target as NotificationPreferenceFragment2
                fragment.listener?.onResult(fragment)
            }

            15 -> {
                val fragment = target as UsageAlertFragment
                fragment.listener?.onFragmentReady(fragment)
            }

            16 -> {
                val fragment = target as OutageMapFragment
                val communicator = fragment.getCommCallback()
                // Navigation goes through the fragment's communicator with an empty bundle.
                // Without a communicator, nothing happens.
                communicator?.navigateTo("OUTAGE_REPORT", Bundle())
            }

            17 -> {
                val fragment = target as PaymentArrangementsFragment
                // The balance message replaces the `[AMOUNT]` token with the formatted amount of
                // the first detail item, so this branch expects at least one item. Choosing Yes
                // dispatches code 10 on the same fragment through `ClickDispatcher`. No has no
                // listener and only closes the dialog.
                ScmAlertDialog.showDialog(
                    message = fragment.getLocalizedString(R.string.ML_BALANCE_DUE).replace("[AMOUNT]", CurrencyFormatter.formatAmount(fragment.helper.data.details.items[0].getAmount(), 2)),
                    activity = fragment.requireActivity(),
                    title = SessionUtils.getStringRes(R.string.ML_CANCEL_PAYMENT_EXTENSION),
                    positiveText = SessionUtils.getStringRes(R.string.ML_YES),
                    positiveListener = ClickDispatcher(fragment, 10),
                    negativeText = SessionUtils.getStringRes(R.string.ML_NO)
                )
            }

            18 -> {
                val fragment = target as ForgotPasswordFragment
                fragment.findAccount()
            }

            19 -> {
                val fragment = target as PDFViewerActivity
                // The popup is anchored to the clicked view and offers two actions. The chosen
                // item is handled by `PdfActionHandler`, which is bound to the viewer activity.
                val context = view!!.context
                val popup = PopupMenu(context, view)
                val items = ArrayList<MenuItem>()
                items.add(MenuItem("com.pelnelio.scm.DOWNLOAD", "Download", null))
                items.add(MenuItem("com.pelnelio.scm.SHARE", "Share", null))
                popup.setItems(items)
                popup.itemClickListener = PdfActionHandler(fragment)
                popup.show()
            }

            else -> {
                // This branch catches every code not listed above, including negative values.
                val viewHolder = target as UsageOverviewAdapter.UsageViewHolder
                // The dialog's activity comes from the view bill button's context, so that button
                // must be non-null and its context must be an Activity.
                ScmAlertDialog.showDialog(
                    message = SessionUtils.getStringRes(R.string.ML_VIEW_FOR_THIS_MONTH), activity = viewHolder.viewBillButton!!.context as Activity
                )
            }
        }
    }
}
