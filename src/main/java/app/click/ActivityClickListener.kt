/*
 * Turns taps into actions on many screens: each listener holds an untyped target object and an
 * integer kind, and onClick casts the target to the type that kind expects before calling into it.
 * Because of the cast, a listener built with a kind and a target of the wrong type throws
 * ClassCastException on the first click, not when it is built. Kinds 10 and 11 open the same
 * single-choice ItemSelectionDialogFragment, filled from different fragment fields. Any kind
 * outside 0 to 18 takes the HanFragment branch.
 */
package app.click

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.pelnelio.scm.module.switch_account.view.NoOpCallback
import app.api2.ErrorResponse
import payment.card.BankDetailFragment
import com.pelnelio.scm.module.switch_account.view.NoOpCallback as DefaultItemCallback
import app.changepassword.ChangePasswordFragment
import com.pelnelio.sdgeemr.R
import app.enrollment.EnrollPricingPlanFragment
import app.han.HanFragment
import app.installment.ui.InstallmentReviewFragment
import selvania.SelvaNiaFragment
import message.MessageDetailFragment
import app.messages.MessageDetailFragment as NeMessageDetailFragment
import app.observers.loadMessages
import app.draletro.ReportOutageFragment
import app.paperless.PaperlessBillingFragment
import app.observers.PayBillStepOneFragment
import app.observers.PaymentAmountDialogFragment
import app.notification.preferences.EmailItemSelectionListener as EmailOptionSelectionListener
import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.TertiaryOptionSelectListener as TextOptionSelectionListener
import app.notification.preferences.UsageAlertFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.requesttracker.ServiceDateFragment
import app.startservice.TurnOnServiceFragment
import app.transfer.review.TransferServiceReviewFragment
import app.util2.ModuleRouter
import app.util2.SessionUtils

/**
 * target is cast anew on every click, and kind selects the branch in onClick; for example,
 * BaseActivity.buildToolbar passes itself with kind 0 so that the toolbar back icon calls its
 * onBackPressed.
 */
class ActivityClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as BaseActivity).onBackPressed()
            1 -> {
                val frag = target as MessageDetailFragment
                // Only a message whose status is 1 fires action 3, with both extra arguments null;
                // any other status, or a null messageItem, does nothing.
                if (frag.messageItem?.status == 1) {
                    frag.actionListener?.onAction(3, null, null)
                }
            }
            2 -> SessionUtils.openLoginWithPinningExpired(target as Activity)
            3 -> {
                // The tag is compared, but no action follows.
                if ((target as ErrorResponse).requestTag == "GET_AUTOPAY_ENROLL_TAG") {
                }
            }
            4 -> (target as PayBillStepOneFragment).navigator?.close()
            5 -> (target as PaymentAmountDialogFragment).dismiss()
            6 -> {
                val frag = target as ChangePasswordFragment
                frag.clickListener?.onItemClicked(frag.item, frag)
            }
            7 -> {
                val frag = target as PaperlessBillingFragment
                // requireContext would throw on a detached fragment, so the module is launched
                // only while a context exists; the layout swap below runs either way.
                if (frag.context != null) {
                    ModuleRouter.launchModule(frag.requireContext(), "ENROLL_PAPERLESS_BILLING", null)
                }
                // Shows the enrolled layout and hides the enroll layout straight after the launch
                // request, without waiting for any result from the module.
                frag.binding.enrolledLayout.llEnrolled.visibility = View.VISIBLE
                frag.binding.enrollLayout.rootView?.visibility = View.GONE
            }
            8 -> (target as SelvaNiaFragment).onContinueClicked()
            9 -> (target as NeMessageDetailFragment).loadMessages(false)
            10 -> {
                val frag = target as NotificationPreferenceFragment2
                val listener = TextOptionSelectionListener(frag)
                // Evaluated but unused.
                SessionUtils.getStringRes(R.string.ML_DONE)
                val noSelection = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val pageTitle = SessionUtils.getStringRes(R.string.ML_TEXT)
                val buttonTitle = SessionUtils.getStringRes(R.string.ML_DONE)
                // The !! throws NullPointerException if the fragment has no text options loaded.
                val options = frag.textOptions!!
                val selected = frag.selectedTextOption
                val itemCallback = NoOpCallback()
                // The dialog expects a list of preselected items, so a single current choice is
                // wrapped in a one-item list; with no choice the empty list is passed.
                val selectedItems = if (selected != null) arrayListOf(selected) else noSelection
                val fragmentManager = frag.requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", buttonTitle)
                // Options and selections travel as parcelable lists in the arguments bundle, and
                // the flags set a single choice, navigation button style 1, no search and an empty
                // search hint.
                bundle.putParcelableArrayList("extra_option_items", options)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                // The listener and callback are set as fields rather than placed in the bundle, so
                // they are only present on this dialog instance.
                dialog.selectionListener = listener
                dialog.itemCallback = itemCallback
                dialog.show(fragmentManager, "ItemSelectionDialogFragment")
            }
            11 -> {
                val frag = target as UsageAlertFragment
                val listener = EmailOptionSelectionListener(frag)
                // Evaluated but unused.
                SessionUtils.getStringRes(R.string.ML_DONE)
                val noSelection = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val pageTitle = SessionUtils.getStringRes(R.string.ML_EMAIL)
                val buttonTitle = SessionUtils.getStringRes(R.string.ML_DONE)
                // Mirrors kind 10 with the email fields, and the same !! throws
                // NullPointerException when emailOptions is null. DefaultItemCallback is
                // NoOpCallback under an import alias, so both kinds pass the same callback type.
                val options = frag.emailOptions!!
                val selected = frag.selectedEmailOption
                val itemCallback = DefaultItemCallback()
                val selectedItems = if (selected != null) arrayListOf(selected) else noSelection
                val fragmentManager = frag.requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", buttonTitle)
                bundle.putParcelableArrayList("extra_option_items", options)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                dialog.selectionListener = listener
                dialog.itemCallback = itemCallback
                dialog.show(fragmentManager, "ItemSelectionDialogFragment")
            }
            12 -> (target as ReportOutageFragment).onSubmitClicked()
            13 -> (target as InstallmentReviewFragment).onSubmitClicked()
            14 -> (target as BankDetailFragment).onSaveClicked()
            15 -> {
                val frag = target as EnrollPricingPlanFragment
                val binding = frag.binding
                // Enrollment is submitted only when the terms box is checked; otherwise the
                // localized accept-terms message is shown and nothing is sent.
                if (!binding.termsCheckBox.isChecked())
                    frag.showMessage(frag.getLocalizedString(R.string.ML_ACCET_TERMS_AND_CONDITION))
                else
                    frag.submitEnrollment()
            }
            16 -> (target as ServiceDateFragment).onContinueClicked()
            17 -> (target as TurnOnServiceFragment).showStep(1)
            18 -> (target as TransferServiceReviewFragment).onSubmitClicked()
            else -> {
                val frag = target as HanFragment
                val messageRes: Int
                // Three outcomes: meter selected and box checked loads the meter list and fetches
                // user details for that meter, then returns before any message; meter selected but
                // box unchecked shows ML_PLS_SELECT_TC; no meter shows ML_PLS_SELECT_ONE_METER.
                if (frag.selectedMeter != null) {
                    if (frag.binding.checkBox.isChecked()) {
                        frag.loadMeterList()
                        // The !! relies on the null check above; selectedMeter is read again here,
                        // not captured.
                        frag.hanViewModel.getUserDetailsByMeter(frag.selectedMeter!!.meterNumber)
                        return
                    }
                    messageRes = R.string.ML_PLS_SELECT_TC
                } else {
                    messageRes = R.string.ML_PLS_SELECT_ONE_METER
                }
                frag.showMessage(frag.getLocalizedString(messageRes))
            }
        }
    }
}
