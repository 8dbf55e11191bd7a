/*
 * Handles taps for many screens through one View.OnClickListener: kind selects a branch, and
 * target is cast to the object that branch works on. That object is usually a fragment, but it can
 * also be a view holder, a listener or a nullable tile. Most branches forward to a single method
 * on the target. The longer ones validate form input before advancing, build alert or selection
 * dialogs, or write the chosen option into shared navigation data. A target whose type doesn't
 * match its kind throws ClassCastException at the cast; only kind 6 accepts a null target.
 */
package app.observers

import android.app.Activity
import android.os.Bundle
import android.view.View
import autopay.PaymentAccount as AutoPayData
import app.electricvehicle.ElectricVehicleFragment2
import app.billing2.DashboardTile
import app.bill.chart.BottomSheetActions
import app.usage.CompareUsageFragment
import app.menu.LegalItemAdapterDelegate
import app.messages.NewMessageFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.selection.TextOptionItem
import app.datepicker.AddressFormFragment
import app.ixvevia.AddressData
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import app.draletro.ReportOutageFragment
import app.draletro.ValidationSuccessListener
import app.changepassword.ChangePasswordFragment
import app.changepassword.ChangePasswordValidationListener
import app.notification.preferences.QuietHourFragment
import app.requesttracker.RequestTrackerFragment
import usage.chart2.UsageHistoryFragment
import usage.chart2.SummaryItemSelectListener
import greenbutton.GreenButtonFragment
import site.access.SiteAccessCodeFragment
import form.validation.FormValidator
import imageloader.ImageLoader
import site.access.ReviewFragment
import switch_account.callbacks.ServiceAddressFragment
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.smart_home.view.SelectThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment

/**
 * Shared click listener for many screens; [kind] selects which screen's click
 * handling runs on [target].
 */
class ClickDispatcher2(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {

    /**
     * Branches 3, 5, 12, 13, 19 and 20 return early when a context, activity, callback or listener
     * they need is null, so the tap does nothing.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as EnrollAutoPayStepOneFragment
                // The acknowledgement checkbox is checked first, so an unchecked box shows only
                // that message even when the method or date is also missing.
                if (!fragment.binding.firstCheckBox.isChecked) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_ENROLL_AUTO_PAY_ACCEPT_UNDERSTANDING))
                    return
                }
                var isValid = true
                // Only the first missing item is reported: with neither a payment method nor a
                // date, only the bank-account message appears.
                if (fragment.paymentMethod == null) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_PLS_SELECT_BANK_ACCOUNT))
                    isValid = false
                } else if (fragment.selectedDate == null) {
                    fragment.showMessage(fragment.getLocalizedString(R.string.ML_PLS_SELECT_PAYMENT_DATE))
                    isValid = false
                }
                if (isValid) {
                    // Creates the auto-pay record on first use, then copies the method and the
                    // date option's id and title into it, with null falling back to an empty
                    // string. host?.goNext() runs only after that data is stored, and nothing
                    // advances when host is null.
                    if (fragment.autoPayData == null) {
                        fragment.autoPayData = AutoPayData()
                    }
                    fragment.autoPayData?.paymentMethod = fragment.paymentMethod
                    fragment.autoPayData?.dateId = fragment.selectedDate?.optionId ?: ""
                    fragment.autoPayData?.dateLabel = fragment.selectedDate?.title ?: ""
                    fragment.host?.goNext()
                }
            }
            1 -> {
                val fragment = target as PayBillStepOneFragment
                fragment.fetchPaymentData()
            }
            2 -> {
                val fragment = target as DorriNexFragment2
                // Passes both the fragment and the tapped view to the companion handleClick.
                DorriNexFragment2.handleClick(fragment, view)
            }
            3 -> {
                val fragment = target as ChangePasswordFragment
                val context = fragment.context ?: return
                // A new FormValidator is made on each click, and its callback is assigned before
                // validate is called. The three fields are force-unwrapped, so they must be
                // non-null when the button is tapped.
                val formValidator = FormValidator(context)
                formValidator.callback = ChangePasswordValidationListener(fragment)
                formValidator.validate(
                    fragment.currentPasswordField!!.listenerHolder,
                    fragment.newPasswordField!!.listenerHolder,
                    fragment.confirmPasswordField!!.listenerHolder
                )
            }
            4 -> {
                val fragment = target as ReviewFragment
                fragment.dismiss()
            }
            5 -> {
                val fragment = target as ElectricVehicleFragment2
                val callback = fragment.getCommCallback() ?: return
                callback.openModule("EV_CHARGING_STATION", null)
            }
            6 -> {
                // Shows the tile's description with HTML content enabled, and a null tile or
                // description gives an empty message. view.context must be an Activity, or the
                // cast throws.
                val fragment = target as DashboardTile?
                ScmAlertDialog.Builder(view.context as Activity)
                    .setTitle(SessionUtils.getStringRes(R.string.ML_MESSAGE), false)
                    .setMessage(fragment?.description ?: "")
                    .setCancelable(false)
                    .setPositiveButton(SessionUtils.getStringRes(R.string.ML_OK), null)
                    .setHasHTMLContent(true)
                    .build()
                    .show()
            }
            7 -> {
                val holder = target as BottomSheetActions.SearchViewHolder
                // Hides the empty state, shows the results view, then passes that results view to
                // sendAccessibilityFocus.
                holder.emptyView?.visibility = View.GONE
                holder.resultView?.visibility = View.VISIBLE
                SessionUtils.sendAccessibilityFocus(holder.resultView)
            }
            8 -> {
                val fragment = target as CompareUsageFragment
                fragment.infoIconClick?.infoIconClick(view)
            }
            9 -> {
                val listener = target as LegalItemAdapterDelegate.OnLegalListener
                listener.onSignOutClick()
            }
            10 -> {
                val fragment = target as NewMessageFragment
                // Hides the keyboard from the root layout when it is bound. It then opens the
                // topic picker in the child fragment manager, passing the menu items, the listener
                // and the current selectedTopic.
                fragment.binding.rootLayout?.let { ViewUtils.hideKeyboard(it) }
                ItemSelectionDialogFragment.Builder()
                    .setTitle("Select your topic")
                    .setOptions(fragment.menuItems, fragment.topicSelectListener, fragment.selectedTopic)
                    .show(fragment.childFragmentManager)
            }
            11 -> {
                val fragment = target as QuietHourFragment
                // pickerType is set before showTimePicker, so the picker opens with the start-time
                // type already recorded.
                fragment.pickerType = "starttime"
                fragment.showTimePicker()
            }
            12 -> {
                val fragment = target as ReportOutageFragment
                val context = fragment.context ?: return
                val formValidator = FormValidator(context)
                formValidator.callback = ValidationSuccessListener(fragment)
                formValidator.validate(
                    fragment.addressField!!.listenerHolder,
                    fragment.nameField!!.listenerHolder,
                    fragment.phoneField!!.listenerHolder
                )
            }
            13 -> {
                val fragment = target as ChoosePaymentMethodFragment
                // A null listener means the tap is ignored.
                val listener = fragment.listener ?: return
                listener.onSessionClosed()
            }
            14 -> {
                val fragment = target as RegistrationFragment
                fragment.submitRegistration()
            }
            15 -> {
                val fragment = target as TfaSendVerificationCodeFragment
                fragment.selectMethod("1")
            }
            16 -> {
                val fragment = target as AddressFormFragment
                // Behaves like a radio group: option three is marked selected and the other three
                // are cleared.
                fragment.binding.optionOne.isSelected = false
                fragment.binding.optionTwo.isSelected = false
                fragment.binding.optionThree.isSelected = true
                fragment.binding.optionFour.isSelected = false
                // addressData is created on demand so that period can be written. If navigator or
                // its data is null, every write in this branch is skipped through the safe calls.
                // time takes the amount input text exactly as typed.
                if (fragment.navigator?.data?.addressData == null) {
                    fragment.navigator?.data?.addressData = AddressData()
                }
                fragment.navigator?.data?.addressData?.period = "AM"
                fragment.navigator?.data?.time = fragment.binding.amountInput.text.toString()
            }
            17 -> {
                val fragment = target as SiteAccessCodeFragment
                // A code is accepted only at exactly 8 characters. For example, a 7-character
                // entry shows the access-code error and fetchSiteDetails does not run.
                val accessCode = fragment.searchPopup!!.filteredText
                val isValid = accessCode.isNotEmpty() &&
                        accessCode.length == 8
                if (isValid) {
                    fragment.fetchSiteDetails()
                } else {
                    fragment.searchPopup!!.setError(fragment.getLocalizedString(R.string.ML_ENTER_ACCESS_CODE))
                }
            }
            18 -> {
                val fragment = target as RequestTrackerFragment
                fragment.loadRequests()
            }
            19 -> {
                val fragment = target as StartServiceFragment2
                // The dialog needs the hosting activity, so nothing is shown when it is null. The
                // title is the localized SSN-ready string and the body is the fragment's spanned
                // message. Only an OK button is set.
                val activity = fragment.activity ?: return
                val spannableString = fragment.buildSsnRequiredMessage()
                val message = fragment.getLocalizedString(R.string.ML_SSN_NUMBER_READY)
                ScmAlertDialog.Builder(activity)
                    .setTitle(message, false)
                    .setSpannedMessage(spannableString)
                    .setCancelable(false)
                    .setPositiveButton(SessionUtils.getStringRes(R.string.ML_OK), null)
                    .setNegativeButton(null, null)
                    .build()
                    .show()
            }
            20 -> {
                val fragment = target as SelectThermostatFragment
                // Without a selected thermostat the tap does nothing. Otherwise the bundle carries
                // the thermostat as a Parcelable plus the result of SessionUtils.toJson(null)
                // under the device-detail key.
                if (fragment.selectedThermostat != null) {
                    val callback = fragment.getCommCallback() ?: return
                    val bundle = Bundle()
                    bundle.putParcelable("SELECTED_THERMOSTATE_KEY", fragment.selectedThermostat!!)
                    bundle.putString("DEVICE_DETAIL_KEY", SessionUtils.toJson(null))
                    callback.openModule("ADD_THERMOSTAT_DEVICE", bundle)
                }
            }
            21 -> {
                val fragment = target as EditMailingAddressFragment
                fragment.showItemSelectionDialog()
            }
            22 -> {
                val fragment = target as ServiceAddressFragment
                fragment.fetchServiceAddress()
            }
            23 -> {
                val fragment = target as UsageHistoryFragment
                val itemSelectListener = SummaryItemSelectListener(fragment)
                // Builds one option per meter and remembers the option whose utilityId matches the
                // selected meter. If several match, the last one wins. With no match, or no
                // selected meter, the dialog opens with an empty selection list.
                var updateSelectedIndex: TextOptionItem? = null
                val optionItems = fragment.meters.map { utilityInfo ->
                    val optionItem = TextOptionItem(utilityInfo.utilityId, utilityInfo.getFuelLabel(), null)
                    if (utilityInfo.utilityId == fragment.selectedMeter?.utilityId) {
                        updateSelectedIndex = optionItem
                    }
                    optionItem
                }
                val selectedOptions =
                    if (updateSelectedIndex != null) arrayListOf(updateSelectedIndex) else arrayListOf()
                ItemSelectionDialogFragment.Builder()
                    .setTitle("Choose Meter")
                    .setButtonTitle(SessionUtils.getStringRes(R.string.ML_Common_Done))
                    .setOptions(optionItems, itemSelectListener, selectedOptions as ArrayList<ListItem?>, null)
                    .setNavigationButtonStyle(1)
                    .setOnCancelEventListener(ImageLoader())
                    .show(fragment.requireActivity().supportFragmentManager)
            }
            else -> {
                // Any kind outside 0..23 reaches this branch and calls loadTools.
                val fragment = target as GreenButtonFragment
                fragment.loadTools()
            }
        }
    }
}
