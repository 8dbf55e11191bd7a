/*
 * Routes a click to one of many screens. Each listener is built with a target object and an
 * integer actionId. onClick picks the branch for that id, casts target to the screen type that
 * branch expects and calls into it. Ids 0 to 23 each have their own branch, and any other id,
 * negative or above 23, falls to the JalsaFenFragment branch. Callers must pair each id with a
 * target of the matching type, because a mismatch throws ClassCastException when the click
 * arrives, not when the listener is built.
 */
package app.click

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import app.electricvehicle.ElectricVehicleFragment2
import app.electricvehicle.AddElectricVehicleFragment
import com.pelnelio.scm.module.switch_account.view.NoOpCallback as PricingPlanCancelListener
import app.enrollment.PricingPlanFragment
import app.enrollment.PlanSelectListener as PricingPlanSelectionListener
import app.installment.ui.SelectInstallmentFragment
import app.messages.NewMessageFragment
import app.ixvevia.AddressData
import app.notification.preferences.ProgressFragment
import app.notification.preferences.QuietHourFragment
import app.draletro.FilterDialog
import app.draletro.ReportOutageFragment
import app.requesttracker.RequestTrackerFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.datepicker.AddressFormFragment
import app.usage.ProjectedUsageFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import form.validation.FormValidator
import app.observers.PayBillStepOneFragment
import app.cache.PreferenceStore
import ui.menu.MenuItem
import ui.menu.PopupMenu
import outage.legend.OutageLegendViews
import review.SingleTextFieldDialogFragment as ReviewFragment
import site.access.SiteAccessCodeFragment
import site.access.ValidationResultListener
import ui.stopservice.StopServiceReviewFragment
import textinput.filteredText
import usage.chart2.MeterItemSelectionListener as MeterChooserListener
import usage.chart2.UsageFragment
import jalsafen.JalsaFenFragment
import app.smarthome.ui.MenuSelectionListener as ThermostatMenuListener
import com.pelnelio.scm.module.switch_account.view.NoOpCallback
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The two constructor values are the only state and are read only inside onClick, so one instance
 * can serve several views and behaves the same for each.
 */
class ActionClickListener2(val target: Any, val actionId: Int) : View.OnClickListener {
    /**
     * The clicked view is used only by branch 21, which takes its context and anchors a popup to
     * it.
     */
    override fun onClick(it: View) {
        when (actionId) {
            // Each with block makes the cast target the receiver, so unqualified calls inside a
            // branch resolve to members of that screen type.
            0 -> with(target as Activity) {
                // Hide the multiple messages dialog and toolbar
                findViewById<View>(R.id.llToolbarDialogForMultipleMessage).visibility = android.view.View.GONE
                findViewById<View>(R.id.globalMessageToolbarLayout).visibility = android.view.View.GONE
            }
            1 -> with(target as PayBillFragment) {
                // Remember today's date (UTC) as the "not now" date
                val putKeepCurrentDate = "MM-dd-yyyy"
                val today = Date()
                val dateFormat = SimpleDateFormat(putKeepCurrentDate, Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val currentDate = dateFormat.format(today)
                // The value is stored before finishWithResult, so it is saved by the time the
                // screen closes with RESULT_OK and no data.
                PreferenceStore.setPreference("NOT_NOW_DATE", currentDate)
                finishWithResult(Activity.RESULT_OK, null)
            }
            2 -> with(target as PayBillStepOneFragment) {
                setSelectedOption(0);
            }
            3 -> with(target as ReviewFragment) {
                // The callback gets the review id, the filtered text or an empty string when the
                // field is null, the fragment itself and the constant 2; with no callback nothing
                // is reported, but the dismiss check below still runs.
                callback?.onResult(
                    reviewId, textField?.filteredText ?: "", this,
                    2
                )
                // When shouldDismiss is false, the dialog stays open after reporting.
                if (shouldDismiss) {
                    dismiss()
                }
            }
            4 -> with(target as ElectricVehicleFragment2) {
                val fragment = AddElectricVehicleFragment()
                // The new fragment gets an empty, non-null arguments Bundle before it is pushed.
                fragment.arguments = Bundle()
                pushFragment(1003, fragment)
            }
            5 -> with(target as ProjectedUsageFragment) {
                // With no infoIconClick set, the click does nothing.
                infoIconClick?.perform()
            }
            6 -> with(target as NewMessageFragment) {
                // The keyboard is hidden only when the binding has a root layout, and this happens
                // before the filter dialog is pushed.
                binding.rootLayout?.let { ViewUtils.hideKeyboard(it) }
                val bundle = Bundle()
                val fragment = FilterDialog()
                fragment.listener = null
                fragment.arguments = bundle
                pushFragment(1002, fragment)
            }
            7 -> with(target as ProgressFragment) {
                updateProgress(progress)
            }
            8 -> with(target as QuietHourFragment) {
                dismiss()
            }
            9 -> with(target as OutageLegendViews) {
                // When no sheet behavior exists, the click changes nothing.
                sheetBehavior?.state = 4
            }
            10 -> with(target as ReportOutageFragment) {
                // A detached fragment has no activity, so the back press is skipped.
                activity?.onBackPressed()
            }
            11 -> with(target as SelectInstallmentFragment) {
                // Without a selected plan the localized error is shown and actionHandler is never
                // asked to proceed.
                if (selectedPlan == null) {
                    showMessage(SessionUtils.getStringRes( R.string.ML_SELECT_PAYMENT_PLAN_ERROR))
                } else {
                    actionHandler?.proceed()
                }
            }
            12 -> with(target as ChoosePaymentMethodFragment) {
                listener?.onSessionReset()
            }
            // Opens a single-choice list of the fragment's meters with selectedMeter preselected.
            // The choice goes to a PricingPlanSelectionListener bound to this fragment, and cancel
            // goes to a new PricingPlanCancelListener.
            13 -> with(target as PricingPlanFragment) {
                val selectionListener = PricingPlanSelectionListener(this)
                val doneText = SessionUtils.getStringRes( R.string.ML_DONE)
                var selectedItems = arrayListOf<ListItem>()
                val buttonTitle = getLocalizedString(R.string.ML_SELECT)
                val doneButtonTitle = SessionUtils.getStringRes( R.string.ML_SELECT)
                // meters!! throws NullPointerException if meters is null.
                val optionItems = meters!!
                // With no selected meter the dialog opens with an empty selection list.
                selectedMeter?.let {
                    selectedItems = arrayListOf<ListItem>(it)
                }
                val cancelListener = PricingPlanCancelListener()
                val fragmentManager = requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                // Page title and button title both come from ML_SELECT, one through the fragment
                // and one through SessionUtils.
                bundle.putString("extra_page_title", buttonTitle)
                bundle.putString("extra_button_title", doneButtonTitle)
                bundle.putParcelableArrayList("extra_option_items", optionItems)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                // These bundle keys configure ItemSelectionDialogFragment: single choice, nav
                // button style 1, search off and an empty hint.
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                // Listeners are set on the dialog instance, not passed in the bundle.
                dialog.singleChoiceListener = selectionListener
                dialog.cancelListener = cancelListener
                dialog.show(fragmentManager, "ItemSelectionDialogFragment")
            }
            14 -> with(target as RegistrationFragment) {
                submitRegistration()
            }
            15 -> with(target as TfaSendVerificationCodeFragment) {
                // This click only shows a prompt to pick a way to receive the code.
                showMessage(getLocalizedString(R.string.ML_SELECT_METHOD_TO_RECIEVE_CODE))
            }
            16 -> with(target as AddressFormFragment) {
                // Only the first of the four options ends up marked, which goes with the address
                // type set below.
                binding.option1.isSelected = true
                binding.option2.isSelected = false
                binding.option3.isSelected = false
                binding.option4.isSelected = false

                // Address data is created when missing so its type can be set; if navigator or its
                // data is null, these lines change nothing.
                if (navigator?.data?.address == null) {
                    navigator?.data?.address = AddressData()
                }
                navigator?.data?.address?.addressType = "EM"
                // The email is read from the input text at click time.
                navigator?.data?.email = binding.inputView.text.toString()
            }
            17 -> with(target as SiteAccessCodeFragment) {
                // Validation runs only while the fragment has a context, and results go to a
                // ValidationResultListener for this fragment.
                context?.let {
                    val validator = FormValidator(it)
                    validator.callback = ValidationResultListener(this)
                    // searchPopup!! throws NullPointerException if the popup is null.
                    validator.validate(searchPopup!!.listenerHolder)
                }
            }
            18 -> with(target as RequestTrackerFragment) {
                loadRequests()
            }
            19 -> with(target as StartServiceFragment2) {
                // The alert needs the hosting activity, so nothing is shown when the fragment is
                // detached.
                activity?.let {
                    // Arguments are passed in the order message, activity, then heading.
                    ScmAlertDialog.showDialog(
                        this.getLocalizedString(R.string.ML_STOP_SERVICE_EMERGENCY_MSG),
                        it,
                        this.getLocalizedString(R.string.ML_STOP_SERVICE_EMERGENCY_MSG_HEADING)
                    )
                }
            }
            20 -> with(target as StopServiceReviewFragment) {
                submitStopService()
            }
            21 -> with(target as AddThermostatFragment) {
                val context = it.context
                // The clicked view gives the menu its context and serves as its anchor.
                val menu = PopupMenu(context, it)
                // Three fixed entries, each with an id, an English label and null as the third
                // argument.
                menu.setItems(arrayListOf(
                    MenuItem("ADD_DEVICE", "Add new device", null),
                    MenuItem("EDIT_PREDD", "Edit Preferences", null),
                    MenuItem("REMOVE_DEVICE", "Remove Device", null)
                ))
                // this@with is the AddThermostatFragment, so the listener reports the chosen entry
                // back to it.
                menu.itemClickListener = ThermostatMenuListener(this@with)
                menu.show()
            }
            22 -> with(target as EditMailingAddressFragment) {
                showItemSelectionDialog()
            }
            // Builds the same single-choice dialog as branch 13, but with a fixed "Choose Meter"
            // title, ML_Common_Done as the button text and NoOpCallback for cancel.
            23 -> with(target as UsageFragment) {
                val selectionListener = MeterChooserListener(this)
                val doneText = SessionUtils.getStringRes( R.string.ML_DONE)
                var selectedItems = arrayListOf<ListItem>()
                val buttonTitle = SessionUtils.getStringRes( R.string.ML_Common_Done)
                // meters!! throws NullPointerException if meters is null.
                val optionItems = meters!!
                // With no selected meter the dialog opens with an empty selection list.
                selectedMeter?.let {
                    selectedItems = arrayListOf<ListItem>(it)
                }
                val cancelListener = NoOpCallback()
                val fragmentManager = requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", "Choose Meter")
                bundle.putString("extra_button_title", buttonTitle)
                bundle.putParcelableArrayList("extra_option_items", optionItems)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                dialog.singleChoiceListener = selectionListener
                dialog.cancelListener = cancelListener
                dialog.show(fragmentManager, "ItemSelectionDialogFragment")
            }
            else -> with(target as JalsaFenFragment) {
                loadJalsaFen()
            }
        }
    }
}
