/*
 * Routes a single click to one of many screen actions: the constructor stores a target object and
 * a numeric action id, and onClick casts the target to the type that id expects before acting on
 * it. Actions range from closing screens and dialogs and opening system settings or an in-app
 * browser to validating notification, usage-alert and bank-account forms before saving or
 * submitting. The caller must pair each id with a target of the matching type, since a mismatch
 * fails at the cast when the click happens.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.billing.delegate.DelegateListeners
import app.click.BaseActivity
import app.click.ClickDispatcher3
import app.click.DialogClickDispatcher
import links.AppConstants
import app.deleteprofile.ProfileListAdapter
import app.electricvehicle.ElectricVehicleListeners
import app.enrollment.EnrollPricingPlanFragment
import app.installment.ui.DrawerFragment
import selvania.SelvaNiaFragment
import app.messages.MessageDetailFragment
import app.notification.preferences.NotificationListeners
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.UsageAlertFragment
import app.observers.AutoPayFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentDateDialogFragment
import app.outage.OutageFragment
import app.draletro.LocationPermissionHandler
import app.draletro.ReportOutageFragment
import app.selection.ItemSelectListener
import app.securityquestion.SecurityQuestionFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.SelectionItem
import app.ui.listeners.ActionClickDispatcher
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.mediapicker.ui.camera.CameraActivity
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import app.callbacks.FirstNoOpTask
import kotlin.jvm.internal.Ref
import payment.card.BankDetailFragment
import payment.card.SubmitCallback

/**
 * target is typed Any because each action id expects a different type; for id 3 it is a
 * Ref.ObjectRef holding a possibly null ScmAlertDialog.
 */
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                CameraActivity.requestCode
                val activity = target as CameraActivity
                // Opens this app's details page in system settings; the new-task, no-history and
                // exclude-from-recents flags keep that settings screen out of the back stack and
                // the recent tasks.
                val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                activity.startActivity(settingsIntent)
                return
            }
            1 -> {
                BaseActivity.currentActivity
                (target as BaseActivity).finish()
                return
            }
            2 -> {
                (target as Activity).finish()
                return
            }
            3 -> {
                AutoPayFragment.DEFAULT_INDEX
                ((target as Ref.ObjectRef<*>).element as ScmAlertDialog?)?.let { it.alertDialog.dismiss() }
                return
            }
            4 -> {
                PayBillStepOneFragment.DEFAULT_STATE
                (target as PayBillStepOneFragment).continueListener.onClick(view)
                return
            }
            5 -> {
                PaymentDateDialogFragment.DEFAULT_VALUE
                val dialogFragment = target as PaymentDateDialogFragment
                // The listener gets the selected date before the dialog is dismissed; with no
                // listener the dialog still closes.
                dialogFragment.listener?.onDateSelected(dialogFragment.selectedDate)
                dialogFragment.dismiss()
                return
            }
            6 -> {
                SecurityQuestionFragment.DEFAULT_INDEX
                (target as SecurityQuestionFragment).dismiss()
                return
            }
            8 -> {
                SelvaNiaFragment.REQUEST_NONE
                (target as SelvaNiaFragment).loadSelvaNiaData()
                return
            }
            9 -> {
                (target as LoginActivity).logPreloginPayment(0)
                return
            }
            10 -> {
                MessageDetailFragment.defaultTab
                target as MessageDetailFragment
                return
            }
            11 -> {
                ProfileListAdapter.tfaViewType
                (target as ProfileListAdapter).notifyDataSetChanged()
                return
            }
            12 -> {
                val fragment = target as NotificationPreferenceFragment2
                NotificationPreferenceFragment2.DEFAULT_INDEX
                // saves directly unless a newly checked option differs from its stored state
                if (!fragment.binding.textCheckBox.isChecked || fragment.checkedState["TEXT_KEY"] == fragment.binding.textCheckBox.isChecked) {
                    if (!fragment.binding.callCheckBox.isChecked || fragment.checkedState["CALL_KEY"] == fragment.binding.callCheckBox.isChecked) {
                        fragment.saveNotificationPref()
                        return
                    }
                }
                // The positive button is wired to app.click.ClickDispatcher with id 15, and no
                // negative listener is given here; if the fragment has no activity, the click ends
                // with neither a dialog nor a save.
                val agreeListener = app.click.ClickDispatcher(fragment, 15)
                val dialogHost = fragment.activity
                if (dialogHost != null) {
                    val utilsHelper = ScmAlertDialog.Companion
                    utilsHelper.show2(
                        message = SessionUtils.getStringRes(R.string.ML_SAVE_NOTIFICATION_TEXT_CONSENT_MESSAGE),
                        activity = dialogHost,
                        title = SessionUtils.getStringRes(R.string.ML_SAVE_NOTIFICATION_TEXT_CONSENT_TITLE),
                        positiveButtonText = SessionUtils.getStringRes(R.string.ML_I_AGREE),
                        positiveClickListener = agreeListener,
                        negativeButtonText = SessionUtils.getStringRes(R.string.ML_I_DISAGREE)
                    )
                }
                return
            }
            13 -> {
                val fragment = target as UsageAlertFragment
                UsageAlertFragment.DEFAULT_INDEX
                // Checks run in order, and the first failure shows a dialog and stops: a blank
                // threshold, then a threshold below 5, then a newly checked text option that needs
                // consent. For example, "4" is rejected as invalid while "5" passes.
                if (fragment.binding.usageAlertSwitch.isChecked) {
                    if (ViewUtils.isBlankText(fragment.binding.usageAlertThresholdInput.text.toString())) {
                        // With no attached activity the click ends silently, without a dialog or
                        // an update.
                        val activity = fragment.activity ?: return
                        ScmAlertDialog.showDialog(
                            message = SessionUtils.getStringRes(R.string.ML_EMPTY_THRESHOLD),
                            activity = activity,
                            positiveListener = NotificationListeners.noOpListener,
                            negativeListener = NotificationListeners.noOpListener
                        )
                        return
                    }
                    if (Integer.parseInt(fragment.binding.usageAlertThresholdInput.text.toString()) < 5) {
                        val activity = fragment.activity ?: return
                        ScmAlertDialog.showDialog(
                            message = SessionUtils.getStringRes(R.string.ML_INVALID_THRESHOLD),
                            activity = activity,
                            positiveListener = DelegateListeners.okListener,
                            negativeListener = ElectricVehicleListeners.cancelListener
                        )
                        return
                    }
                    if (fragment.binding.textCheckBox.isChecked && fragment.checkedState["TEXT_KEY"] != fragment.binding.textCheckBox.isChecked) {
                        // The consent dialog gets ActionClickDispatcher with id 8 here but
                        // DialogClickDispatcher with id 10 when the switch is off, so the
                        // follow-up depends on the switch state.
                        fragment.showSaveConsentDialog(ActionClickDispatcher(fragment, 8))
                        return
                    }
                } else {
                    if (fragment.binding.textCheckBox.isChecked && fragment.checkedState["TEXT_KEY"] != fragment.binding.textCheckBox.isChecked) {
                        fragment.showSaveConsentDialog(DialogClickDispatcher(fragment, 10))
                        return
                    }
                }
                // Reached only when none of the checks above has shown a dialog.
                fragment.updateUsageAlert()
                return
            }
            14 -> {
                OutageFragment.defaultIndex
                (target as OutageFragment).loadOutages()
                return
            }
            15 -> {
                val fragment = target as ReportOutageFragment
                ReportOutageFragment.DEFAULT_VALUE
                try {
                    // With no addressLocator nothing happens; any exception from the request is
                    // printed and the click ends.
                    fragment.addressLocator?.requestLocation(LocationPermissionHandler(fragment))
                    return
                } catch (exception: Exception) {
                    exception.printStackTrace()
                    return
                }
            }
            16 -> {
                DrawerFragment.actionCode
                val fragment = target as DrawerFragment
                // Passes 2 and the fragment to the drawer state's listener; a null state or
                // listener skips the call.
                fragment.drawerState?.listener?.onAction(2, fragment)
                return
            }
            17 -> {
                BankDetailFragment.placeholder
                val fragment = target as BankDetailFragment
                val binding = fragment.binding
                // There are three outcomes. An unchecked add-account box shows a message. While
                // bankLookupDone is false, pending is set and the routing number is validated.
                // Otherwise the three fields are validated, with SubmitCallback handling the
                // result.
                when {
                    !binding.addBankAccountCheckbox.isChecked -> {
                        fragment.showMessage(fragment.getLocalizedString(R.string.ML_CHECK_ADD_BANK_ACCOUNT_CHECK_BOX))
                    }
                    !fragment.bankLookupDone -> {
                        fragment.pending = true
                        fragment.validateRoutingNumber()
                    }
                    else -> {
                        fragment.context?.run {
                            val validator = FormValidator(this)
                            validator.callback = SubmitCallback(fragment)
                            // The three fields must be non-null here, or the !! throws; with no
                            // context nothing is validated.
                            validator.validate(
                                fragment.routingNumberField!!.listenerHolder,
                                fragment.accountNumberField!!.listenerHolder,
                                fragment.confirmAccountField!!.listenerHolder
                            )
                        }
                    }
                }
                return
            }
            18 -> {
                EnrollPricingPlanFragment.DEFAULT_VALUE
                val fragment = target as EnrollPricingPlanFragment
                fragment.activity?.let {
                    // Skipped when the fragment is not attached to an activity.
                    SCMBrowserActivity.launch(it, AppConstants.termsUrl, fragment.getLocalizedString(R.string.ML_SDGE), "")
                }
                return
            }
            19 -> {
                RegistrationStep1Fragment.defaultValue
                val fragment = target as RegistrationStep1Fragment
                val selectListener = ItemSelectListener(fragment)
                val utils = SessionUtils
                utils.getStringRes(R.string.ML_DONE)
                val list = ArrayList<SelectionItem>()
                ArrayList<SelectionItem>()
                val titlePersonalisationUtility = fragment.getLocalizedString(R.string.ML_VERIFY_ACCOUNT)
                val doneButtonTitle = utils.getStringRes(R.string.ML_NEXT)
                val verifyOptions = fragment.verifyOptions!!
                val selectedVerifyOption = fragment.selectedVerifyOption
                val cancelListener = FirstNoOpTask()
                // Shows a selection dialog of verifyOptions, which must be non-null. The current
                // choice is preselected when there is one, and an empty list is passed otherwise.
                // Picks go to an ItemSelectListener for the fragment.
                ItemSelectionDialogFragment.newInstance(
                    titlePersonalisationUtility,
                    doneButtonTitle,
                    verifyOptions,
                    if (selectedVerifyOption != null) arrayListOf(selectedVerifyOption) else list,
                    false,
                    1,
                    false,
                    ""
                ).apply {
                    setItemSingleSelectListener(selectListener)
                    setCancelClickListener(cancelListener)
                }.show(fragment.requireActivity().supportFragmentManager, "ItemSelectionDialogFragment")
                return
            }
            20 -> {
                TfaVerifyCodeFragment.Companion
                // The code is verified only while the fragment has a context; the cast here lets
                // target be used as TfaVerifyCodeFragment on the next line.
                if ((target as TfaVerifyCodeFragment).context != null) {
                    target.verifyCode()
                }
                return
            }
            21 -> {
                // Unlike id 18, target here is the Activity itself, which is passed straight to
                // the browser launch.
                SCMBrowserActivity.launch(target as Activity, AppConstants.pageUrl, SessionUtils.getStringRes(R.string.ML_SDGE), "")
                return
            }
            else -> {
                EditMailingAddressFragment.Companion
                // Any id without its own branch, including 7 and values above 21, lands here and
                // pops two back-stack entries from the target activity.
                val activity = target as FragmentActivity
                activity.supportFragmentManager.popBackStack()
                activity.supportFragmentManager.popBackStack()
            }
        }
    }
}
