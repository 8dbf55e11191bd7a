/*
 * Routes one click to one of many screen actions. The constructor stores an untyped target and an
 * integer id, and onClick casts the target to the type that id expects and then calls into it.
 * Callers must pair each id with a matching target type: a mismatch throws ClassCastException at
 * click time, and any id without its own branch falls to the last branch, which expects a
 * ServiceAccountDetailFragment. Several branches build further listeners or dialogs around the
 * same target, so control goes on through those objects. Nothing is kept between clicks beyond the
 * two constructor values.
 */
package app.click

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.scm.module.outage.view.OutageMapFragment
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import site.access.ReviewFragment
import account2.SecurityQuestionField
import billing.BillingDelegate
import app.bill.chart.GlobalMessageDelegate
import app.account4.ContractRecord
import app.deleteprofile.DeleteProfileFragment
import app.deleteprofile.ProfileListAdapter
import app.dialogs2.ConfirmDialogListener
import app.electricvehicle.ElectricVehicleFragment
import app.electricvehicle.AddElectricVehicleFragment
import app.installment.ui.ExtensionReviewFragment
import app.inviteuser.GuestUserDateListener
import app.inviteuser.InviteUserFragment
import app.messages.MessageFilterDialogFragment
import app.observers.ClickDispatcher2 as AlertActionHandler
import app.observers.ClickDispatcher
import app.observers.PayBillStepOneFragment
import app.observers.DorriNexFragment
import app.observers.DorriNexFragment2
import outage.MapTypeSelector
import app.notification.preferences.NotificationPreferenceFragment2
import app.registration.RegistrationStep5Fragment
import review.AddressPickerDialog
import review.SuccessFailDialog
import app.selection.ItemSelectionDialogFragment
import services.ui.ServicesFragment
import app.startservice.CreateOnlineAccountFragment
import app.startservice.RegistrationFormValidator
import ui.stopservice.AccountListFragment
import stopservice.StopServiceCallback
import text.StringUtils
import androidx.core.content.ContextCompat
import app.util2.CancelRequestCallback as ClickRouter
import app.util2.DateUtils
import app.util2.ModuleResources
import app.util2.PhoneFormatter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import form.validation.FieldValidation
import form.validation.FormValidator
import textinput.validation
import widget.ClickHandler
import kotlin.jvm.internal.Ref
import java.util.Date

/**
 * Click listener shared by several screens; [clickId] selects the action run on [target].
 */
class ClickDispatcher2(val target: Any?, val clickId: Int) : View.OnClickListener {

    /**
     * Each branch reads the target's state when the click happens, so selections, checkbox states
     * and bindings reflect that moment rather than the time the listener was created.
     */
    override fun onClick(view: View) {
        when (clickId) {
            // Opens the service account screen only while the fragment has an attached activity;
            // when attachedActivity is null the click is ignored.
            0 -> {
                val f = target as BaseFragment2
                val activity = f.attachedActivity
                if (activity != null) {
                    val bundle = Bundle()
                    val request = ServiceAccountActivity.createIntent(bundle, "SERVICE_ACCOUNTS", activity)
                    activity.startActivity(request)
                }
            }
            // With one or more items selected, the selection is confirmed and reported. In
            // single-choice mode only the first item goes out, so two selected items report just
            // index 0. If nothing is selected, single-choice mode shows a snackbar and confirms
            // nothing, while multi-choice mode confirms and reports the empty list. A null
            // listener means nothing is reported.
            1 -> {
                val f = target as ItemSelectionDialogFragment
                if (f.selectedItems.size > 0) {
                    f.confirmSelection()
                    if (!f.multiChoice) {
                        f.singleChoiceListener?.onItemSelected(f.selectedItems[0])
                    } else {
                        f.multiChoiceListener?.onItemsSelected(f.selectedItems)
                    }
                } else if (!f.multiChoice) {
                    // The binding's container must be a CoordinatorLayout; any other root type
                    // makes this cast throw.
                    SnackbarHelper.showView(f.binding.container as CoordinatorLayout, SessionUtils.getStringResource(R.string.please_select_atleast_one))
                } else {
                    f.confirmSelection()
                    f.multiChoiceListener?.onItemsSelected(f.selectedItems)
                }
            }
            2 -> {
                val f = target as MonthPicker
                // The !! throws NullPointerException if no cancel listener was set on the picker.
                f.cancelListener!!.onCancel()
            }
            3 -> {
                val f = target as DorriNexFragment
                f.listener?.onAction()
            }
            4 -> {
                val f = target as PayBillStepOneFragment
                f.binding.submitButton.performClick()
            }
            5 -> {
                val f = target as DorriNexFragment2
                val activity = f.activity
                if (activity != null) {
                    // Only the positive button gets a listener here, an AlertActionHandler built
                    // with this fragment and id 2.
                    ScmAlertDialog.showDialog(
                        f.getLocalizedString(R.string.ML_UNENROLL_TEXT_TO_PAY_CONFIRMATION_MESSAGE),
                        activity,
                        f.getLocalizedString(R.string.ML_UNENROLL_TEXT_TO_PAY_TITLE),
                        positiveText = f.getLocalizedString(R.string.ML_UNENROLL),
                        positiveListener = AlertActionHandler(f, 2),
                        negativeText = f.getLocalizedString(R.string.ML_CANCEL),
                        keepOpen = true
                    )
                }
            }
            6 -> {
                // Uses a nullable cast, so a null target does nothing, but a non-null target of
                // another type still throws.
                val l = target as BillingDelegate.Callback?
                l?.onAction()
            }
            7 -> {
                // Passes 3 and the dialog to the callback carried in the dialog's args; it does
                // nothing if args or the callback is null.
                val f = target as SuccessFailDialog
                val args = f.args
                if (args != null) {
                    val cb = args.callback
                    cb?.onActionSelected(3, f)
                }
            }
            8 -> {
                val f = target as AddElectricVehicleFragment
                val intent = Intent()
                // The vehicle's JSON is returned to the caller in the result Intent under the
                // VEHICLE extra key, with RESULT_OK.
                intent.putExtra("com.pelnelio.scm.VEHICLE", f.vehicleJson())
                f.finishWithResult(Activity.RESULT_OK, intent)
            }
            9 -> {
                val f = target as InviteUserFragment
                // The keyboard is hidden first so it does not cover the date picker. The root view
                // may be null, and then this step is skipped.
                val root: View? = f.binding.coordinatorLayout
                if (root != null) {
                    ViewUtils.hideKeyboard(root)
                }
                if (f.context != null) {
                    // The picker opens at today (MaterialDatePicker.todayInUtcMilliseconds()), and the fragment's current
                    // accessDate is passed separately as the preselected day.
                    val timeStamp: Long = MaterialDatePicker.todayInUtcMilliseconds()
                    // GuestUserDateListener wraps the fragment and receives the chosen date. The
                    // picker is shown on the child fragment manager, so it follows the fragment's
                    // lifecycle.
                    DateUtils.showDatePicker(f.childFragmentManager, GuestUserDateListener(f), "Choose Access Period", Date(timeStamp), selectedDate = f.accessDate)
                }
            }
            10 -> {
                val f = target as GlobalMessageDelegate.GlobalMessageModuleData
                // Delegates closing of the global message to the listener stored in the module
                // data.
                f.clickListener.onClose()
            }
            11 -> {
                val f = target as LoginActivity
                val type = "Forgot Password"
                // This branch always asks for the "Forgot Password" feature, whatever the
                // activity's current state.
                f.onFeatureSelected(type)
            }
            12 -> {
                val f = target as LoginHelpFragment
                // loginHelpFor 1 maps to "Forgot Password" and 2 to "Forgot Username". Any other
                // value returns from onClick without calling setSelectedOption.
                val type = when (f.loginHelpFor) {
                    1 -> "Forgot Password"
                    2 -> "Forgot Username"
                    else -> return
                }
                f.setSelectedOption(type)
            }
            13 -> {
                // Follows the same rules as branch 1, but reports single choices to filterListener
                // and multiple choices to selectionListener.
                val f = target as MessageFilterDialogFragment
                if (f.selectedItems.size > 0) {
                    f.confirmSelection()
                    if (!f.multiChoice) {
                        f.filterListener?.onItemSelected(f.selectedItems[0])
                    } else {
                        f.selectionListener?.onItemsSelected(f.selectedItems)
                    }
                } else if (!f.multiChoice) {
                    // binding!! throws if the dialog's view binding has already been cleared.
                    SnackbarHelper.showView(f.binding!!.container as CoordinatorLayout, SessionUtils.getStringResource(R.string.please_select_atleast_one))
                } else {
                    f.confirmSelection()
                    f.selectionListener?.onItemsSelected(f.selectedItems)
                }
            }
            14 -> {
                val f = target as DeleteProfileFragment
                f.activity?.onBackPressed()
            }
            15 -> {
                val f = target as ProfileListAdapter
                // A new field built from constant arguments is handed to the listener on every
                // click; nothing happens if the adapter has no listener.
                val securityQuestionField: SecurityQuestionField = SecurityQuestionField(5, 12, "", "")
                f.listener?.onItemClick(securityQuestionField)
            }
            16 -> {
                val f = target as NotificationPreferenceFragment2
                // The fragment passes itself as the result, so the listener can read whatever
                // state it needs.
                f.listener?.onResult(f)
            }
            17 -> {
                // Builds and shows a bottom dialog for choosing the map type. Nothing is shown if
                // the fragment has no context.
                val f = target as OutageMapFragment
                val context = f.context
                if (context != null) {
                    val listener = MapTypeSelector(f)
                    // The ObjectRef lets each option listener be given the same dialog instance
                    // that is created on the next lines.
                    val dialogRef = Ref.ObjectRef<Dialog>()
                    val dialog = Dialog(context, R.style.DialogSlideAnim)
                    dialogRef.element = dialog
                    dialog.requestWindowFeature(1)
                    dialog.setContentView(R.layout.map_type_layout)
                    val wlp = WindowManager.LayoutParams()
                    // Copying the window's current attributes keeps the dialog's defaults, so only
                    // gravity, width and height change. The !! throws if the dialog has no window.
                    wlp.copyFrom(dialog.window!!.getAttributes())
                    // Gravity.BOTTOM keeps the sheet at the foot of the
                    // screen to match the slide animation style.
                    wlp.gravity = Gravity.BOTTOM
                    // 350 dp becomes pixels through the app-wide display metrics: at density 2.0
                    // the width is 700 px.
                    wlp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350f, GlobalAccess.context.getResources().getDisplayMetrics()).toInt()
                    // The height follows the layout's content.
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                    dialog.getWindow()!!.setAttributes(wlp)
                    // Cancelable, so the dialog can also be cancelled without choosing any option.
                    dialog.setCancelable(true)
                    // Each lookup casts to TextView; a view id missing from map_type_layout yields
                    // null and makes the cast throw.
                    val txtMap = dialog.findViewById(R.id.txtMap) as TextView
                    val txtSat = dialog.findViewById(R.id.txtSatellite) as TextView
                    val txtHybrid = dialog.findViewById(R.id.txtHybrid) as TextView
                    val txtCancel = dialog.findViewById(R.id.txtCancel) as TextView
                    // Map, satellite and hybrid each get a different listener type that shares the
                    // dialog reference and the MapTypeSelector; cancel gets only the dialog
                    // reference.
                    txtMap.setOnClickListener(ClickRouter(dialogRef, listener, 5))
                    txtSat.setOnClickListener(ConfirmDialogListener(dialogRef, listener, 5))
                    txtHybrid.setOnClickListener(ClickHandler(dialogRef, listener, 3))
                    txtCancel.setOnClickListener(ClickDispatcher(dialogRef, 11))
                    dialog.show()
                }
            }
            18 -> {
                val f = target as ExtensionReviewFragment
                // Delegates submission of the extension to the review fragment.
                f.submitExtension()
            }
            19 -> {
                val f = target as PDFViewerActivity
                f.finish()
            }
            20 -> {
                val f = target as RegistrationStep1Fragment
                f.proceed()
            }
            21 -> {
                val f = target as RegistrationStep5Fragment
                // Registration is submitted only when the agree checkbox is ticked; otherwise the
                // terms message is shown and nothing is submitted.
                val binding = f.binding
                if (binding.agreeCheckBox.isChecked) {
                    f.submitRegistration()
                } else {
                    f.showMessage(f.getLocalizedString(R.string.ML_ACCET_TERMS_AND_CONDITION))
                }
            }
            22 -> {
                val f = target as FragmentActivity
                // Any FragmentActivity target is simply finished.
                f.finish()
            }
            23 -> {
                val f = target as ReviewFragment
                f.activity?.onBackPressed()
            }
            24 -> {
                val f = target as CreateOnlineAccountFragment
                val binding = f.binding
                // The terms checkbox must be ticked before any field is validated.
                if (!binding.termsCheckBox.isChecked) {
                    f.showMessage(f.getLocalizedString(R.string.ML_ACCET_TERMS_AND_CONDITION))
                } else {
                    val context = f.context
                    if (context != null) {
                        val listener = RegistrationFormValidator(f)
                        val formValidator = FormValidator(context)
                        // The callback is set before validate runs, so the results reach the
                        // fragment through RegistrationFormValidator.
                        formValidator.callback = listener
                        // Username, password, confirm-password and mobile are validated in that
                        // order; each field is accessed with !!, so a missing field throws before
                        // validation starts.
                        val fv = arrayOf<FieldValidation>(f.usernameField!!.validation, f.passwordField!!.validation, f.confirmPasswordField!!.validation, f.mobileField!!.validation)
                        formValidator.validate(*fv)
                    }
                }
            }
            25 -> {
                val f = target as AccountListFragment
                // Nothing happens when the fragment has no accountData.
                if (f.accountData != null) {
                    val option = f.addressItems
                    var enableMoveOut = false
                    if (option != null) {
                        // enableMoveOut turns true at the first address item whose serviceType
                        // equals "G", ignoring case, and the loop stops there. For types ["E",
                        // "g"] it turns true at index 1. A null or empty list leaves it false.
                        for (i in option.indices) {
                            if (StringUtils.equalsIgnoreCase(option[i].serviceType, "G", true)) {
                                enableMoveOut = true
                                break
                            }
                        }
                    }
                    if (enableMoveOut) {
                        // The picker needs an activity; without one the click does nothing, and
                        // proceed is not called either.
                        if (f.activity != null) {
                            val callback = StopServiceCallback(f)
                            val title = ModuleResources.getModuleTitle(f.type)
                            // Three options with ids "1", "2" and "3" are built, each with its own
                            // icon text, color and label. StopServiceCallback receives the choice.
                            val addressPickerItems: MutableList<AddressPickerDialog.AddressOption> = ArrayList()
                            val helpers = SessionUtils.Helpers
                            var iconText = helpers.getStringResource(R.string.sdge_icon_right)
                            var color = ContextCompat.getColor(GlobalAccess.context, R.color.icon_color_green)
                            var text = helpers.getStringRes(R.string.ML_YES_DISCONNECT_APPLIANCES)
                            addressPickerItems.add(AddressPickerDialog.AddressOption("1", iconText, color, text))
                            iconText = helpers.getStringResource(R.string.sdge_icon_close)
                            color = ContextCompat.getColor(GlobalAccess.context, R.color.red)
                            text = helpers.getStringRes(R.string.ML_NO_DISCONNECT_APPLIANCES)
                            addressPickerItems.add(AddressPickerDialog.AddressOption("2", iconText, color, text))
                            iconText = helpers.getStringResource(R.string.sdge_icon_info_outlined)
                            // Color.parseColor throws IllegalArgumentException if colorHex is not
                            // a valid color string.
                            color = Color.parseColor(PhoneFormatter.colorHex)
                            text = helpers.getStringRes(R.string.ML_I_AM_NOT_SURE)
                            addressPickerItems.add(AddressPickerDialog.AddressOption("3", iconText, color, text))
                            AddressPickerDialog.AddressPickerBuilder()
                                    .setTitle(title)
                                    .setMessage(helpers.getStringRes(R.string.ML_DURING_YOUR_MOVE_WILL_DISCONNECT_APPLIANCES))
                                    .setItems(addressPickerItems)
                                    .setShowFooter(false)
                                    .show(f.childFragmentManager, callback)
                        }
                    } else {
                        // When no item matched, option "3" is preselected on the record before
                        // proceeding. For STOP_SERVICE the record comes from the view model's
                        // data, and for TRANSFER_SERVICE from the adapter's data button. Any other
                        // type selects nothing, but proceed still runs.
                        var option1: ContractRecord? = null
                        if (StringUtils.equalsIgnoreCase(f.type, "STOP_SERVICE", true)) {
                            val vM = f.serviceRequestViewModel
                            option1 = vM?.data
                            if (option1 != null) {
                                option1.select("3")
                            }
                        } else if (StringUtils.equalsIgnoreCase(f.type, "TRANSFER_SERVICE", true)) {
                            val adapter = f.serviceAccountAdapter
                            // This is a nullable cast: a null button leaves option1 null, but a
                            // non-null value of another type throws.
                            option1 = adapter?.data?.button as ContractRecord?
                            if (option1 != null) {
                                option1.select("3")
                            }
                        }
                        f.proceed()
                    }
                }
            }
            26 -> {
                val f = target as ServicesFragment
                val type = f.documentType
                // The progress indicator is shown before loadLetterDetail starts, and the document
                // type read above is the one loaded.
                f.showProgress()
                f.documentType = type
                val vM = f
                vM.loadLetterDetail(type)
            }

            else -> {
                // Every id without its own branch ends here, so this target must be a
                // ServiceAccountDetailFragment.
                val f = target as ServiceAccountDetailFragment
                f.loadServiceAccounts(false)
            }
        }
    }
}
