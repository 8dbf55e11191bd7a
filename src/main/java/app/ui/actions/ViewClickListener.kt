/*
 * Routes one click to one of many screen actions. The constructor fixes a target object and an
 * integer kind, and onClick casts the target to the type that kind expects before acting on it.
 * Each kind is therefore tied to one target type, and a mismatched pair fails with a
 * ClassCastException only when the click happens. The actions include opening system settings,
 * closing screens, asking a host to navigate, building single-choice selection dialogs from Bundle
 * arguments, and choosing which registration fields to validate. No state is kept between clicks,
 * and each value is read from the target at click time.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.click.BaseActivity
import app.installment.ui.ExtensionDateFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentDateDialogFragment
import app.observers.PaymentDateSelectionAdapter
import app.deleteprofile.DeleteProfileFragment
import app.deleteprofile.ProfileListAdapter
import app.inviteuser.GuestUserFragment
import app.notification.preferences.UsageAlertFragment
import app.registration.RegistrationStep4Fragment
import app.registration.RegistrationStepFiveValidator
import app.securityquestion.SecurityQuestionFragment
import app.securityquestion.SecurityQuestionSelectHandler
import app.startservice.DropdownSelectionListener
import app.util2.DateUtils
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import app.util2.StringHelper
import com.pelnelio.mediapicker.ui.camera.CameraActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.outage.view.OutageListFragment
import com.pelnelio.scm.module.service.startservice.view.DepositRequiredFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import app.callbacks.FirstNoOpTask as ItemSelectionCallback
import app.callbacks.FirstNoOpTask as ServiceSelectionCallback
import kotlin.jvm.internal.Ref
import payment.card.BankDetailFragment
import site.access.PowerYourDriveFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
internal class ViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    /**
     * The clicked view is forwarded only by kind 3, and every other branch ignores it.
     */
    override fun onClick(v: View?) {
        // Kind 7 has no branch of its own, so it and any other unlisted value reach the else
        // branch, which needs a FragmentActivity target.
        when (kind) {
            0 -> (target as CameraActivity).let { activity ->
                // Opens the app's system settings page
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", activity.packageName, null)
                )
                intent.addCategory("android.intent.category.DEFAULT")
                // NEW_TASK starts the settings screen in its own task, NO_HISTORY drops it from
                // the back stack once the user leaves, and EXCLUDE_FROM_RECENTS keeps it off the
                // recents screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                activity.startActivity(intent)
            }
            // Closes the hosting activity directly, and this branch sets no result first.
            1 -> (target as BaseActivity).finish()
            // The dialog is read from the ref's element when the click happens, so it may be
            // assigned after this listener is built, and a null element skips the dismissal.
            2 -> ((target as Ref.ObjectRef<*>).element as ScmAlertDialog?)?.let { alert -> alert.alertDialog.dismiss() }
            3 -> (target as PayBillStepOneFragment).moreWaysListener.onClick(v)
            // The picker opens only while the fragment has a context. It is bounded by the
            // fragment's minDate and maxDate, preselects selectedDate, and reports the pick
            // through an adapter that wraps the fragment.
            4 -> (target as PaymentDateDialogFragment).let { if (it.context != null) DateUtils.showDatePicker(it.childFragmentManager, PaymentDateSelectionAdapter(it), minDate = it.minDate, maxDate = it.maxDate, currentParsedDate = it.selectedDate) }
            5 -> (target as SecurityQuestionFragment).let { fragment ->
                val selectHandler = SecurityQuestionSelectHandler(fragment)
                ResourceStrings.getStringRes(R.string.ML_DONE)
                val emptySelection = ArrayList<ListItem>()
                val pageTitle = ResourceStrings.getStringRes(R.string.ML_SECURITY_QUESTION)
                val buttonTitle = ResourceStrings.getStringRes(R.string.ML_SELECT)
                val questions = fragment.questions
                val selectedQuestion = fragment.selectedQuestion
                val selectionListener = ItemSelectionCallback()
                // With a current question, the dialog opens with it preselected, and otherwise the
                // empty list leaves nothing selected.
                val selectedItems = if (selectedQuestion != null) arrayListOf(selectedQuestion) else emptySelection
                // requireActivity throws when the fragment is detached, so this branch relies on
                // clicks arriving only while it is attached.
                val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                val option = ItemSelectionDialogFragment(null)
                // The configuration travels as fragment arguments and describes a single-choice
                // list of the questions with search off, titled with the two localized strings
                // above.
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", buttonTitle)
                bundle.putParcelableArrayList("extra_option_items", questions)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                // The arguments are attached before show so that they are in place when the dialog
                // fragment is created.
                option.arguments = bundle
                option.singleChoiceListener = selectHandler
                option.cancelListener = selectionListener
                // Kind 18 shows its dialog under this same tag.
                option.show(supportFragmentManager, "ItemSelectionDialogFragment")
            }
            6 -> (target as GuestUserFragment).openGuestUserDialog(null)
            8 -> (target as LoginActivity).logPreloginPayment(0)
            // Goes back through the activity's back handling and does nothing when the fragment
            // has no activity.
            9 -> (target as DeleteProfileFragment).let { it.activity?.onBackPressed() }
            // Makes the adapter rebind every visible row from its current data.
            10 -> (target as ProfileListAdapter).notifyDataSetChanged()
            11 -> (target as UsageAlertFragment).dismiss()
            // Asks the host callback to open the outage report with empty arguments, and nothing
            // happens when no callback is available.
            12 -> (target as OutageListFragment).getCommCallback()?.openModule("OUTAGE_REPORT", Bundle())
            // Reports the selected date first and then closes through the view model, and either
            // call is skipped when its receiver is null.
            13 -> (target as ExtensionDateFragment).let { instance -> instance.listener?.onDateSelected(instance.selectedDate); instance.viewModel?.onClose() }
            14 -> (target as BankDetailFragment).let { instance ->
                if (!instance.forUpdate) {
                    instance.targetFragment?.onActivityResult(instance.targetRequestCode, Activity.RESULT_CANCELED, null)
                    instance.listener?.onSessionPaused()
                } else {
                    instance.listener?.onSessionEnded()
                }
            }
            15 -> (target as RegistrationStep4Fragment).let {
                    val context = it.context
                    // Nothing is validated without a context. Otherwise each validator field is
                    // dereferenced with !!, so all five must be set or the click throws a
                    // NullPointerException.
                    if (context != null) {
                        // The callback is set before any validate call so that the outcome reaches
                        // a RegistrationStepFiveValidator wrapping the fragment.
                        val validator = FormValidator(context)
                        validator.callback = RegistrationStepFiveValidator(it)
                        // Optional fields are validated only when they hold a value
                        val secondary = StringHelper.hasValue(it.secondaryEmailValidator!!.getInputText())
                        val home = StringHelper.hasValue(it.homeValidator!!.getInputText())
                        val work = StringHelper.hasValue(it.workValidator!!.getInputText())
                        // The eight branches cover every filled or empty combination of the three
                        // optional fields, and primary email and mobile are in each one. For
                        // example, filling only home gives secondary false, home true and work
                        // false, so the home-only branch validates primary email, mobile and home.
                        if (secondary && home && work) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.secondaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.homeValidator!!.listenerHolder,
                                it.workValidator!!.listenerHolder
                            )
                        } else if (secondary && home) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.secondaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.homeValidator!!.listenerHolder
                            )
                        } else if (secondary && work) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.secondaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.workValidator!!.listenerHolder
                            )
                        } else if (home && work) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.homeValidator!!.listenerHolder,
                                it.workValidator!!.listenerHolder
                            )
                        } else if (secondary) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.secondaryEmailValidator!!.listenerHolder
                            )
                        } else if (home) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.homeValidator!!.listenerHolder
                            )
                        } else if (work) {
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder,
                                it.workValidator!!.listenerHolder
                            )
                        } else {
                            // With no optional field filled, only the two required inputs are
                            // checked.
                            validator.validate(
                                it.primaryEmailValidator!!.listenerHolder,
                                it.mobileValidator!!.listenerHolder
                            )
                        }
                    }
                }
            // Requests navigation to the access-code step with no arguments, and nothing happens
            // when no listener is set.
            16 -> (target as PowerYourDriveFragment).listener?.navigateTo("SITE_ACCESS_CODE", null)
            17 -> (target as DepositRequiredFragment).let { fragment ->
                fragment.getCommCallback()?.let {
                    val bundle = Bundle()
                    bundle.putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                    bundle.putBoolean("IS_STOP_TRANSFER_KEY", false)
                    it.navigateTo("SERVICE_DATE", bundle)
                }
            }
            18 -> (target as ServiceYourInformationFragment).let { fragment ->
                val selected1 = DropdownSelectionListener(fragment)
                ResourceStrings.getStringRes(R.string.ML_DONE)
                val emptySelection = ArrayList<ListItem>()
                // The page title comes from the fragment's own localized lookup, while the button
                // title comes from the shared string helper.
                val pageTitle = fragment.getLocalizedString(R.string.ML_SELECT)
                val buttonTitle = ResourceStrings.getStringRes(R.string.ML_DONE)
                // The !! here means the suffix list must be loaded before this click, or the click
                // throws.
                val suffixes = fragment.suffixes!!
                val selectedSuffix = fragment.selectedSuffix
                val selected = ServiceSelectionCallback()
                val nameArr = if (selectedSuffix != null) arrayListOf(selectedSuffix) else emptySelection
                val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                val option = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", buttonTitle)
                bundle.putParcelableArrayList("extra_option_items", suffixes)
                bundle.putParcelableArrayList("extra_selected_items", nameArr)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                option.arguments = bundle
                option.singleChoiceListener = selected1
                option.cancelListener = selected
                option.show(supportFragmentManager, "ItemSelectionDialogFragment")
            }
            else -> (target as FragmentActivity).let {
                // Two back-stack entries are popped. Each popBackStack call is queued and runs
                // later rather than immediately, and a pop with an empty back stack does nothing.
                it.supportFragmentManager.popBackStack()
                it.supportFragmentManager.popBackStack()
            }
        }
    }

}
