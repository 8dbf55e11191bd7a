/*
 * Routes a view click to one screen's action, chosen by an integer code fixed at construction. The
 * host is cast to the class that code expects, and that screen's action runs. Each branch reads
 * state from the host, such as view models, validators, data providers or preferences. It then
 * updates that state, opens a dialog, or asks the host's callback to open another module. A host
 * of the wrong class for its code throws a ClassCastException at click time, so host and code must
 * be paired correctly when the listener is created.
 */
package app.ui.click

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import review.AddressPickerDialog
import app.datepicker.AppointmentDetailFragment
import app.datepicker.TechnicianSelectListener
import chooser.OptionItem
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import app.electricvehicle.ElectricVehicleFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionnaireFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.sdgeemr.R
import app.currency.CurrencyFormatter
import app.installment.ui.ExtensionReviewFragment
import app.installment.ui.PaymentArrangementsFragment
import app.biometric2.LoginCallback
import app.observers.PayBillStepOneFragment
import app.observers.PaymentAmountDialogFragment
import app.cache.PreferenceStore
import app.alralia.PromoTilesFragment
import app.selection.ItemSelectionDialogFragment
import app.dialogs.ServiceDialogs
import app.settings2.AppSettingsFragment
import app.startservice.BillingAddressOptionListener
import app.notification.preferences.UsageAlertFragment
import app.util2.SessionUtils
import text.StringUtils
import form.validation.FormValidator
import java.io.File

class ClickDispatcher(
    val host: Any,
    val code: Int
) : View.OnClickListener {

    /**
     * Codes 0–4 and 6–13 have their own branches; any other value, including 5, falls to the else
     * branch and is treated as the thermostat screen.
     */
    override fun onClick(v: View) {
        when (code) {
            0 -> {
                val h = host as MediaPickerActivity
                var safeList = h.viewModel.selectedImages.value
                // A null or empty selection is replaced with a new empty list, so
                // setSelectedImages always receives a non-null list.
                if (safeList.isNullOrEmpty()) {
                    safeList = arrayListOf()
                } else {
                    // Walks the list in place and drops entries whose path no longer exists on
                    // disk. After a removal, index is decremented and then incremented, so the
                    // element that shifted into the same slot is checked next. Example: paths [a,
                    // b (missing), c] → at index 1 b is removed, index goes to 0 then back to 1,
                    // and c is checked at index 1.
                    var index = 0
                    while (index < safeList.size) {
                        val item = safeList[index]

                        val file = File(item.path)
                        if (!file.exists()) {
                            safeList.removeAt(index--) // احذف العنصر إذا غير موجود
                        }

                        index++
                    }
                }

                h.setSelectedImages(safeList)
            }
            1 -> {
                val h = host as AppSettingsFragment
                val f = AppSettingsFragment.DEFAULT_FLAG
                // Only hides the biometric helper when one exists; the click does nothing else.
                h.biometricHelper?.hide()
            }
            2 -> {
                val h = host as PayBillStepOneFragment
                val defaultState = PayBillStepOneFragment.DEFAULT_STATE

                // Get current amounts from account info
                val currentAmount = SessionUtils.parseDoubleSafe(h.accountInfo!!.pastDue)
                val dueAmount = SessionUtils.parseDoubleSafe(h.accountInfo!!.amountDue)

                // Get other amount if it's the other amount type
                val otherAmount = if (h.amountType == 3) {
                    StringUtils.parseDoubleOrDefault(CurrencyFormatter.stripNonNumeric(h.amountValue!!.text.toString()))
                } else {
                    0.0
                }

                // Get current amount type
                val selectedAmountType = h.amountType

                // Open the payment options dialog
                val isAmountSelectEnabled = h.isPaymentDetail
                // The amounts, the selected type and the edit flag reach the dialog as fragment
                // arguments. It is shown on the child fragment manager, so the dialog belongs to
                // this fragment.
                val dialog = PaymentAmountDialogFragment(null).apply {
                    arguments = Bundle().apply {
                        putDouble("com.pelnelio.scm.TOTAL_AMOUNT", currentAmount)
                        putDouble("com.pelnelio.scm.DUE_AMOUNT", dueAmount)
                        putDouble("com.pelnelio.scm.OTHER_AMOUNT", otherAmount)
                        putInt("com.pelnelio.scm.SELECTED_AMOUNT_TYPE", selectedAmountType)
                        putBoolean("IS_EDIT_PAYMENT_KEY", isAmountSelectEnabled)
                    }
                }
                dialog.show(h.childFragmentManager, "PaymentAmountDialogFragment")

            }
            3 -> {
                val h = host as AddressPickerDialog
                val f = AddressPickerDialog.DEFAULT_VALUE
                h.dismiss()
            }
            4 -> {
                val h = host as com.pelnelio.scm.module.electric_vehicle.view.ChargingStationMapFragment
                val code = ElectricVehicleFragment.DEFAULT_VALUE
                h.requestLocationSettings()
            }

            6 -> {
                val h = host as PromoTilesFragment
                val defaultVal = PromoTilesFragment.DEFAULT_INDEX
                // messageData must be non-null here; the call is skipped when no listener is set.
                h.listener?.onTileClick(0x1, h.messageData!!)
            }
            7 -> {
                val defaultVal = LoginActivity.defaultValue

                val h = host as LoginActivity
                val obj = PreferenceStore.getStringPreference("USERNAME")
                val objIs = PreferenceStore.getStringPreference("com.pelnelio.scm.login_password")
                val p = h.passwordValidator?.getText()?.toString()?.trim()
                val u = h.usernameValidator?.getText()?.toString()?.trim()

                // Biometric login starts when both fields have text. It also starts when only the
                // username is typed, the password is blank, a username and password are both
                // stored, and the typed username equals the stored one. Example: stored user alice
                // with a stored password, user types alice and leaves the password empty →
                // authenticate(); typing bob instead falls to validation.
                if ((StringUtils.hasText(u) && StringUtils.hasText(p)) || (StringUtils.hasText(u) && StringUtils.isBlankText(p) && StringUtils.hasText(obj) && StringUtils.hasText(objIs) && u == obj)) {
                    h.biometricHelper?.authenticate()
                } else {
                    // Otherwise both fields go through the form validator, whose result is handed
                    // to a LoginCallback bound to the activity; both validators must be non-null
                    // here.
                    val fls = FormValidator(h.applicationContext)

                    fls.callback = LoginCallback(h)
                    fls.validate(
                        h.usernameValidator!!.listenerHolder, h.passwordValidator!!.listenerHolder
                    )
                }
            }
            8 -> {
                val h = host as UsageAlertFragment
                val defaultValue = UsageAlertFragment.DEFAULT_INDEX
                h.saveUsageSettings()
            }
            9 -> {
                val h = host as ExtensionReviewFragment
                val requestCode = ExtensionReviewFragment.requestCode
                h.submitExtension()
            }
            10 -> {
                val h = host as PaymentArrangementsFragment
                val initialValue = PaymentArrangementsFragment.initialValue
                h.setupViews()
                h.refreshData()
            }
            11 -> {
                val h = host as TfaVerifyCodeFragment
                val obj = TfaVerifyCodeFragment.Companion
                // The click does nothing unless the fragment has flagged that a submit may be
                // attempted.
                if (h.mShouldAttemptSubmit) {
                    h.handleVerifyClick()
                }
            }
            12 -> {
                val h = host as AppointmentDetailFragment
                val defaultVal = AppointmentDetailFragment.DEFAULT_VALUE

                // The technician list, the current selection and a listener bound to this fragment
                // feed a selection dialog on the activity's fragment manager. The cast requires
                // technicians to be present as an ArrayList, so a null data host or list throws.
                val listener = TechnicianSelectListener(h)
                val builder = ItemSelectionDialogFragment.Builder()
                builder.title = h.getLocalizedString(R.string.ML_TECHNICIAN)
                builder.buttonTitle = SessionUtils.getStringResource(R.string.ML_SELECT)
                builder.setOptions(
                    h.dataHost?.data?.technicians as ArrayList<OptionItem>,
                    listener,
                    h.dataHost?.data?.selectedOption
                )
                builder.show(h.requireActivity().supportFragmentManager)
            }

            13 -> {
                val h = host as ServiceQuestionnaireFragment
                val obj = ServiceQuestionnaireFragment.Companion
                // Stores the answered questions into the matching flow's data before navigating,
                // so the next module can read them. A stop-transfer does not store them, and every
                // mode comparison ignores case.
                when {
                    h.openMode.equals("START_SERVICE", true) -> {
                        h.serviceDataProvider?.data?.let { data ->
                            data.heatingServices = h.questions
                        }
                    }

                    h.openMode.equals("TRANSFER_SERVICE", true) -> {
                        if (!h.isStopTransfer) {
                            h.transferDataProvider?.data?.serviceData?.let { data ->
                                data.heatingServices = h.questions
                            }

                        }
                    }
                }
                // Stopping service ends at the mailing address dialog, keyed by the account number
                // or an empty string when none is known; the dialog is only shown while the
                // fragment has an activity.
                if (h.openMode.equals("STOP_SERVICE", true)) {
                    h.activity?.let {
                        ServiceDialogs.showMailingAddressDialog(
                            it,
                            h.childFragmentManager,
                            h.serviceCallbacks?.data?.accountInfo?.accountNumber?:"",
                            BillingAddressOptionListener(h)
                        )
                    }

                } else {
                    // Start service goes to turn-on options when the schedule's electric flag
                    // equals Y in any case. Otherwise it goes to login when the saved login flag
                    // is false, and to the start-service review when it is true.
                    if (h.openMode.equals("START_SERVICE", true)) {
                        if (h.serviceDataProvider?.data?.schedule?.is_elecServiceenable?.equals(
                                "Y", true
                            ) == true
                        ) {
                            h.getCommCallback()?.openModule(
                                "TURN_ON_OPTIONS", bundleOf(
                                    "OPEN_FRAGMENT_FOR" to h.openMode
                                )
                            )
                        } else {
                            if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                                h.openLogin()
                            } else {
                                h.getCommCallback()?.openModule(
                                    "START_SERVICE_REVIEW", bundleOf(
                                        "OPEN_FRAGMENT_FOR" to h.openMode
                                    )
                                )
                            }
                        }
                    } else if (h.openMode.equals("TRANSFER_SERVICE", true)) {
                        // A stop-transfer reopens start service with the mode under the
                        // address-search key. Other transfers apply the same Y check as start and
                        // go to turn-on options or the transfer review. Example: openMode
                        // "transfer_service", not a stop-transfer, flag "y" → TURN_ON_OPTIONS.
                        if (h.isStopTransfer) {
                            h.getCommCallback()?.openModule(
                                "START_SERVICE", bundleOf(
                                    "SEARCH_ADDRESS_FOR_KEY" to h.openMode
                                )
                            )
                        } else {
                            if (h.transferDataProvider?.data?.serviceData?.schedule?.is_elecServiceenable?.equals(
                                    "Y", true
                                ) == true
                            ) {
                                h.getCommCallback()?.openModule(
                                    "TURN_ON_OPTIONS", bundleOf(
                                        "OPEN_FRAGMENT_FOR" to h.openMode
                                    )
                                )
                            } else {
                                h.getCommCallback()?.openModule(
                                    "TRANSFER_SERVICE_REVIEW", bundleOf(
                                        "OPEN_FRAGMENT_FOR" to h.openMode
                                    )
                                )
                            }
                        }
                    }
                }

            }



            else -> {
                val h = host as AddThermostatFragment
                val obj = AddThermostatFragment.Companion

                val deviceDetail = h.deviceDetail
                // Toggles multiple selection only for a loaded device that shows room options,
                // then asks the fragment to redraw.
                if (deviceDetail != null && deviceDetail.showRoomOptions) {
                    deviceDetail.allowMultipleSelection =
                        !deviceDetail.allowMultipleSelection
                    h.refreshState()
                }
            }

        }
    }
}
