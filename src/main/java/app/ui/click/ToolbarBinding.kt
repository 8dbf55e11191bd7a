/*
 * Routes clicks from many screens through one View.OnClickListener. The integer kind picks a
 * branch, and target is cast to the type that branch expects, so a kind paired with the wrong
 * target throws ClassCastException at click time. Most branches call straight into the target to
 * dismiss, go back, reload or save, while a few first build intents, dialogs or validators.
 * Branches 6, 7 and 10 cast to a nullable type and do nothing for a null target. Any kind outside
 * 0 to 16 falls into the usage-history branch.
 */
package app.ui.click

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import app.callbacks.FirstNoOpTask
import app.billing3.CountryItem
import app.bill.chart.BottomSheetActions
import app.bill.chart.ConfirmDialog
import app.changepassword.ChangePasswordFragment
import app.currency.CurrencyFormatter
import app.datepicker.AddressFormFragment
import app.enrollment.PricingPlanFragment
import app.greenbutton.download.GreenButtonDownloadFragment
import app.messages.NewMessageFragment
import app.ixvevia.AddressData
import app.notification.preferences.QuietHourFragment
import app.observers.EnrollAutoPayStepOneFragment
import app.observers.PaymentAmountDialogFragment
import app.payment.list.PaymentMethodAdapter
import app.cache.PreferenceStore
import app.registration.PasswordValidationListener
import app.registration.RegistrationStep3Fragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import form.validation.FieldValidation
import form.validation.FormValidator
import site.access.SuccessDialog
import switch_account.callbacks.ItemClearListener
import usage.chart2.UsageHistoryFragment
import java.util.Calendar

/**
 * Each instance serves one view: kind is a val fixed at construction, so every click on that view
 * runs the same branch against the same target.
 */
class ToolbarBinding(val target: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> { // MediaPickerActivity
                val media = target as MediaPickerActivity
                // Targets this app's page in the system app-details settings, identified by a
                // package-scheme URI built from the activity's own package name.
                val readPermissionIntent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", media.packageName, null)
                )
                readPermissionIntent.addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK runs settings in its own task, while NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list once the
                // user leaves it.
                readPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                readPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                readPermissionIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                media.startActivity(readPermissionIntent)
            }
            1 -> { // ScmAlertDialog
                val alert = target as ScmAlertDialog
                // Delegates to the close icon's own click handler, so closing takes the same path
                // as tapping the cross.
                alert.icCrossIcon.performClick()
            }
            2 -> { // EnrollAutoPayStepOneFragment
                val fragment = target as EnrollAutoPayStepOneFragment
                val safeContext = fragment.requireActivity()
                // Logged-in users go to the payment method activity with a bundle, and everyone
                // else goes straight to the new payment method screen without one.
                val methodIntent = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                    val params = Bundle()
                    val paymentMethod = fragment.paymentMethod
                    // With an existing payment method, the bundle carries it and marks the flow as
                    // an update; without one, only the manage-account flag is set, to false.
                    if (paymentMethod != null) {
                        params.putParcelable("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethod)
                        params.putBoolean("com.pelnelio.scm.FOR_UPDATE", true)
                    }
                    params.putBoolean("MANAGE_ACCOUNT_KEY", false)
                    PaymentMethodActivity.createIntent(safeContext, params)
                } else {
                    Intent(safeContext, NewPaymentMethodActivity::class.java)
                }
                // Started from the fragment rather than the activity, so the result for request
                // code 1001 is delivered to this fragment.
                fragment.startActivityForResult(methodIntent, 1001)
            }
            3 -> { // PaymentAmountDialogFragment
                val fragment = target as PaymentAmountDialogFragment
                // The dollar sign is removed first, then the rest of the text goes through
                // CurrencyFormatter.stripNonNumeric; a null field text fails at the !!.
                val strippedAmount =
                    CurrencyFormatter.stripNonNumeric(fragment.binding.amountInput?.text?.toString()!!.replace("$", "", false))
                // otherAmount is overwritten from the field on every click, even when another
                // amount type is selected.
                fragment.otherAmount = ViewUtils.parseDoubleOrDefault(strippedAmount)
                // Type 1 pays the total, type 2 the due amount, and any other type the typed
                // amount; for example, type 2 with dueAmount 40.0 resolves to 40.0 whatever was
                // typed.
                val resolvedAmount = when (fragment.selectedAmountType) {
                    1 -> fragment.totalAmount
                    2 -> fragment.dueAmount
                    else -> fragment.otherAmount
                }

                // A zero or negative amount keeps the dialog open and shows the minimum-amount
                // error in its container. A positive amount dismisses the dialog first, then hands
                // the amount and its type to the listener, which may be null.
                if (resolvedAmount > 0) {
                    fragment.dismiss()
                    fragment.paymentListener?.onAmountSelected(resolvedAmount, fragment.selectedAmountType)
                } else {
                    SnackbarHelper.showView(
                        fragment.binding.container, ResourceStrings.getStringRes(R.string.ML_AMOUNT_MIN_VALUE_ERROR)
                    )
                }
            }
            4 -> { // ChangePasswordFragment
                val fragment = target as ChangePasswordFragment
                fragment.dismiss()
            }
            5 -> { // GreenButtonDownloadFragment
                val fragment = target as GreenButtonDownloadFragment
                // Goes back through the host activity; when the fragment is detached, activity is
                // null and the click does nothing.
                fragment.activity?.onBackPressed()
            }
            6 -> { // ConfirmDialog.ConfirmCallback
                // With the nullable cast, a null callback makes this click a no-op instead of
                // throwing.
                val callback = target as ConfirmDialog.ConfirmCallback?
                callback?.onViewBillClick()
            }
            7 -> { // BottomSheetActions.DismissListener
                val listener = target as BottomSheetActions.DismissListener?
                listener?.onDismiss()
            }
            8 -> { // NewMessageFragment
                val fragment = target as NewMessageFragment
                fragment.activity?.onBackPressed()
            }
            9 -> { // QuietHourFragment
                val fragment = target as QuietHourFragment
                fragment.savePreferences()
            }
            10 -> { // PaymentMethodAdapter.SelectionCallback
                val callback = target as PaymentMethodAdapter.SelectionCallback?
                callback?.onSelected()
            }
            11 -> { // PricingPlanFragment
                val fragment = target as PricingPlanFragment
                fragment.loadData()
            }
            12 -> { // RegistrationStep3Fragment
                val fragment = target as RegistrationStep3Fragment
                // With no context, as when the fragment is detached, no validation runs.
                fragment.context?.let { safeContext ->
                    val handler = FormValidator(safeContext)
                    // The listener receives the outcome of validating all three fields. Each field
                    // must already be bound, since the !! below throws for any null one.
                    handler.callback = PasswordValidationListener(fragment)
                    val validations: Array<FieldValidation> = arrayOf(
                        fragment.usernameField!!.listenerHolder,
                        fragment.passwordField!!.listenerHolder,
                        fragment.confirmPasswordField!!.listenerHolder
                    )
                    // validate takes varargs, so the array is spread into it in username,
                    // password, confirm order.
                    handler.validate(*validations)
                }
            }
            13 -> { // TfaSendVerificationCodeFragment
                val fragment = target as TfaSendVerificationCodeFragment
                fragment.sendVerificationCode()
            }
            14 -> { // AddressFormFragment
                val fragment = target as AddressFormFragment
                // Makes the fourth option the only selected one by clearing the other three first.
                fragment.binding.firstTypeOption.setSelected(false)
                fragment.binding.secondTypeOption.setSelected(false)
                fragment.binding.thirdTypeOption.setSelected(false)
                fragment.binding.adTypeOption.setSelected(true)
                // Creates an empty AddressData only when navigator data exists but has no address,
                // so the code assignment below has an object to write to. With no navigator or no
                // data, every later step is skipped by the safe calls.
                fragment.navigator?.data?.address
                    ?: fragment.navigator?.data?.let { holder ->
                        holder.address = AddressData()
                    }
                // Sets the fixed code "AD" on the address before the typed text is applied.
                fragment.navigator?.data?.address?.code = "AD"

                // Pushes the current address field text into the navigator data after the code has
                // been set.
                fragment.navigator?.data?.updateAddress(fragment.binding.addressText.text.toString())
                return
            }
            15 -> { // SuccessDialog
                val dialog = target as SuccessDialog
                // Reports action 1 with the dialog itself to the builder's callback; a missing
                // builder or callback makes this a no-op.
                dialog.builder?.callback?.onAction(1, dialog)
            }
            16 -> { // EditMailingAddressFragment
                val fragment = target as EditMailingAddressFragment
                // Assigned below as the picker's single-choice listener, so it receives the chosen
                // item.
                val listener = ItemClearListener(fragment)
                ResourceStrings.getStringRes(R.string.ML_DONE)
                val options = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val pageTitle = fragment.getLocalizedString(R.string.ML_COUNTRY)
                val buttonTitle = ResourceStrings.getStringRes(R.string.ML_SELECT)
                // The unchecked cast requires countryList to actually be an ArrayList, since
                // putParcelableArrayList takes one.
                val optionItems = fragment.countryList as ArrayList<CountryItem>
                val selectedCountry = fragment.selectedCountry
                val cancelListener = FirstNoOpTask()
                // The current country, when set, becomes the only preselected item; otherwise an
                // empty list is passed, so nothing starts selected.
                val selectedItems = if (selectedCountry != null) arrayListOf<ListItem>(selectedCountry) else options
                val fragManager = fragment.requireActivity().supportFragmentManager
                val picker =
                    ItemSelectionDialogFragment(null)
                // These arguments configure a single-choice picker with search off, navigation
                // button style 1 and the given page and button titles. They are set before show so
                // the dialog can read them when it is created.
                val configArgs = Bundle()
                configArgs.putString("extra_page_title", pageTitle)
                configArgs.putString("extra_button_title", buttonTitle)
                configArgs.putParcelableArrayList("extra_option_items", optionItems)
                configArgs.putParcelableArrayList("extra_selected_items", selectedItems as ArrayList<out Parcelable>)
                configArgs.putBoolean("extra_is_multi_choice", false)
                configArgs.putInt("extra_nav_button_style", 1)
                configArgs.putBoolean("extra_enable_search", false)
                configArgs.putString("extra_search_hint", "")
                picker.setArguments(configArgs)
                // Listeners go straight onto the dialog instance, not into its arguments bundle.
                picker.singleChoiceListener = listener
                picker.cancelListener = cancelListener
                // The tag identifies this dialog in the activity's fragment manager.
                picker.show(fragManager, "ItemSelectionDialogFragment")
            }
            else -> { // UsageHistoryFragment
                val fragment = target as UsageHistoryFragment
                // Steps back from the bill date: "D" moves back a week, "H" and "Mi" move back one
                // day, and any other duration leaves the date unchanged but still reloads.
                val offsetDays = when (fragment.selectedDuration) {
                    "D" -> -7
                    "H", "Mi" -> -1
                    else -> 0
                }
                // For example, with "D", day 10 of a month becomes day 3, while day 3 moves into
                // the previous month because Calendar.add carries across month boundaries.
                val currentDate = Calendar.getInstance()
                currentDate.time = fragment.billDate
                currentDate.add(Calendar.DAY_OF_MONTH, offsetDays)
                fragment.billDate = currentDate.time
                // Reloads only after billDate has been reassigned, so the load sees the shifted
                // date.
                fragment.loadUsageData(false)
            }
        }
    }

}
