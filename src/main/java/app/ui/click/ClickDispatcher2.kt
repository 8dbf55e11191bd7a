/*
 * Runs one of eighteen click actions, chosen by the integer type fixed at construction, against a
 * target object that each branch casts to the screen or callback it expects. There is no state
 * beyond the two constructor values. Each click reads type, casts target and calls into that
 * object or builds and shows a dialog, sheet, popup or activity from its fields. Types 0 to 17
 * each have their own branch, and any other value falls through to the usage-history filter sheet
 * setup. The caller must pair each type with a target of the matching class, or the cast throws
 * when the view is tapped.
 */
package app.ui.click

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.MailingAddressOptionListener
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.success.view.SuccessActivity
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import app.observers.EnrollAutoPayStepOneFragment
import app.observers.PayBillStepOneFragment
import app.click.ClickDispatcher3
import app.bill.chart.BottomSheetActions
import app.bill.chart.ConfirmDialog
import app.menu.LegalItemAdapterDelegate
import app.changepassword.ChangePasswordFragment
import app.electricvehicle.ElectricVehicleFragment2
import app.electricvehicle.ElectricVehicleMenuListener
import ui.menu.MenuItem
import ui.menu.PopupMenu
import app.transactionresult.TransactionResultData
import app.messages.NewMessageFragment
import app.notification.preferences.QuietHourFragment
import app.draletro.ReportOutageFragment
import app.draletro.FilterDialog
import app.registration.RegistrationStep3Fragment
import app.registration.SecurityQuestionSelectListener
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.callbacks.FirstNoOpTask
import result.ApiResult
import app.datepicker.AddressFormFragment
import app.ixvevia.AddressData
import app.flags.ServiceState as ServiceRequestData
import review.AddressPickerDialog as OptionBottomSheet
import app.startservice.StartServiceFragment
import app.smarthome.ui.ThermostatFragment
import app.smarthome.ui.ThermostatListener
import app.ui.chooser.ThermostatOptions
import views.ViewFinder
import app.util2.ModuleResources
import app.util2.SessionUtils
import links.AppConstants
import usage.chart2.UsageHistoryFragment
import usage.chart2.DateChangeListener
import usage.chart2.CheckedChangeListener
import usage.chart2.MonthChangeListener
import java.util.Calendar

/**
 * A target of the wrong class for the given type fails its cast with a ClassCastException. A null
 * target fails the cast too, except in branch 5, whose nullable cast lets the safe call skip the
 * action.
 */
class ClickDispatcher2(private val target: Any?, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> { // ClickListener
                // The target must be the media picker activity, whose own package name builds the
                // "package:" URI that the system settings screen uses to show this app's details
                // page.
                val activity = target as MediaPickerActivity
                val packageName = activity.packageName
                val packageUri = Uri.fromParts("package", packageName, null)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)

                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK opens settings in its own task. NO_HISTORY drops it from the back stack
                // once the user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                activity.startActivity(intent)
            }

            // host is nullable, so a fragment with no host set ignores the click.
            1 -> { // ClickListener
                (target as EnrollAutoPayStepOneFragment).host?.onActionClick()
            }

            2 -> { // ClickListener
                // requireContext throws if the fragment is not attached at click time.
                SessionUtils.Helpers.openExternalUrl(
                    (target as PayBillStepOneFragment).requireContext(),
                    AppConstants.LINK_URL
                )
            }

            3 -> { // ClickListener
                (target as ChangePasswordFragment).dismiss()
            }

            // Anchors a one-item popup to the tapped view; picking "ADD_NEW_EV" is handled by
            // ElectricVehicleMenuListener, which wraps the fragment.
            4 -> { // ClickListener
                val electricVehicleFragment = target as ElectricVehicleFragment2
                val popupMenu = PopupMenu(view.context, view)
                popupMenu.setItems(
                    arrayListOf(
                        MenuItem("ADD_NEW_EV", "Add new Vehicle", null)
                    )
                )
                popupMenu.itemClickListener = ElectricVehicleMenuListener(electricVehicleFragment)
                popupMenu.show()
            }

            5 -> { // ClickListener
                (target as ConfirmDialog.ConfirmCallback?)?.onPayBillClick()
            }

            // Forwards the tap to the row's label view, so touching the holder acts like tapping
            // the label; nothing happens if labelView is null.
            6 -> { // ClickListener
                (target as BottomSheetActions.SearchViewHolder).labelView?.performClick()
            }

            7 -> { // ClickListener
                (target as LegalItemAdapterDelegate.OnLegalListener).onLegalClick()
            }

            8 -> { // ClickListener
                var newMessageFragment = target as NewMessageFragment
                // The success screen is built and launched only while the fragment still has a
                // context, because requireContext below would otherwise throw.
                if (newMessageFragment.context != null) {

                    val transactionResultData = TransactionResultData().apply {
                        statusLabel = "Success!"
                        transactionId = "Confirmation#: 0000888"
                        withMessage("We have received your message." + "We will get back to you soon.")
                    }
                    // The result fields set just above travel to SuccessActivity only through this
                    // bundle, so any field not carried by toBundle is lost.
                    val bundle = transactionResultData.toBundle()
                    val intent = SuccessActivity.createIntent(
                        newMessageFragment.requireContext(),
                        bundle
                    )
                    newMessageFragment.startActivity(intent)
                }
                // Runs whether or not the success screen was started, closing the message screen;
                // the safe call skips it when the fragment has no activity.
                newMessageFragment.activity?.onBackPressed()
            }

            9 -> { // ClickListener
                val quietHourFragment = target as QuietHourFragment
                // pickerType is assigned first so it is already "endtime" when showTimePicker
                // runs.
                quietHourFragment.pickerType = "endtime"
                quietHourFragment.showTimePicker()
            }

            // Request code 1001 goes with the dialog; the FilterDialog is seeded with the
            // fragment's current items and given an empty argument bundle before it is shown.
            10 -> { // ClickListener
                (target as ReportOutageFragment).showDialogForResult(
                    1001,
                    FilterDialog().apply {
                        items = (target as ReportOutageFragment).items
                        arguments = Bundle()
                    })
            }

            11 -> { // ClickListener
                // Builds a single-choice selection dialog for the security question; the listener
                // wraps the fragment so the chosen item goes back to it.
                val registrationFragment = target as RegistrationStep3Fragment
                val transferListener = SecurityQuestionSelectListener(registrationFragment)
                val helpers = SessionUtils.Helpers
                helpers.getStringRes(R.string.ML_DONE)
                val emptySelection = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val title = helpers.getStringRes(R.string.ML_SECURITY_QUESTION)
                val btnTitle = helpers.getStringRes(R.string.ML_SELECT)
                val options = registrationFragment.items
                val selectedItem = registrationFragment.selectedItem
                val cancelListener = FirstNoOpTask()
                // The current selection, when there is one, is sent as a one-element list so the
                // dialog opens with it marked; otherwise an empty list means nothing is
                // preselected.
                val selectedValues = if (selectedItem != null) arrayListOf(selectedItem) else emptySelection
                val fragmentManager = registrationFragment.requireActivity().supportFragmentManager

                // Arguments are put in the bundle and set before show, so the dialog has them when
                // it is created. Multi-choice is off, search is off with an empty hint, and nav
                // button style 1 is passed.
                val itemSelectionFragment = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", title)
                bundle.putString("extra_button_title", btnTitle)
                bundle.putParcelableArrayList("extra_option_items", options)
                bundle.putParcelableArrayList("extra_selected_items", selectedValues)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                itemSelectionFragment.arguments = bundle
                itemSelectionFragment.singleChoiceListener = transferListener
                // FirstNoOpTask is set as the cancel listener.
                itemSelectionFragment.cancelListener = cancelListener
                itemSelectionFragment.show(
                    fragmentManager,
                    "ItemSelectionDialogFragment"
                )
            }

            12 -> { // ClickListener
                (target as TfaSendVerificationCodeFragment).selectMethod("0")
            }

            13 -> { // ClickListener
                // Acts as the "PM" option: of the four time-of-day views only pmOption ends
                // selected, so the visual choice stays exclusive.
                var addressFormFragment = target as AddressFormFragment
                addressFormFragment.binding.amOption.isSelected = false
                addressFormFragment.binding.pmOption.isSelected = true
                addressFormFragment.binding.eveningOption.isSelected = false
                addressFormFragment.binding.anytimeOption.isSelected = false
                // Creates the address data on first use so timeOfDay below has an object to land
                // on; if the navigator or its data is null, every data step is skipped but the
                // views still change.
                if (addressFormFragment.navigator?.getData()?.addressData == null) {
                    addressFormFragment.navigator?.getData()?.addressData = AddressData()
                }
                addressFormFragment.navigator?.getData()?.addressData?.timeOfDay = "PM"
                // The notes text is copied into the data on each tap, so the latest typed notes
                // are saved along with the time choice.
                addressFormFragment.navigator?.getData()?.setNotes(addressFormFragment.binding.notesInput.text.toString())
            }

            14 -> { // ClickListener
                val startServiceFragment = target as StartServiceFragment2
                val serviceAddress = startServiceFragment.serviceAddress
                // Both serviceAddress and selectedServices must be non-null, or the tap does
                // nothing at all.
                if (serviceAddress != null) {
                    val selectedServices = startServiceFragment.selectedServices
                    if (selectedServices != null) {
                        // flowType is compared ignoring case, so "start_service" also matches. A
                        // flow that is neither START_SERVICE nor TRANSFER_SERVICE stores nothing
                        // but still goes on to show the sheet.
                        if (startServiceFragment.flowType.equals("START_SERVICE", true)) {
                            startServiceFragment.startServiceNavigator?.getData()?.serviceAddress = serviceAddress
                            startServiceFragment.startServiceNavigator?.getData()?.selectedServices = selectedServices
                        } else if (startServiceFragment.flowType.equals("TRANSFER_SERVICE", true)) {
                            (startServiceFragment.transferServiceNavigator?.getData()?.value as ServiceRequestData?)?.serviceAddress =
                                serviceAddress
                            (startServiceFragment.transferServiceNavigator?.getData()?.value as ServiceRequestData?)?.selectedServices =
                                selectedServices
                        }
                        // The mailing-address sheet is shown only while the fragment is attached
                        // to an activity; it uses the child fragment manager, so it is tied to
                        // this fragment.
                        val activity = startServiceFragment.activity
                        if (activity != null) {
                            val childFragmentManager = startServiceFragment.childFragmentManager
                            val optionListener = MailingAddressOptionListener(startServiceFragment, activity)
                            val title = ModuleResources.getModuleTitle(startServiceFragment.flowType)
                            val options = ArrayList<OptionBottomSheet.Option>()
                            val helpers = SessionUtils.Helpers
                            val pinIcon = helpers.getStringRes(R.string.sdge_icon_pin_drop)
                            val sameAddressText = helpers.getStringRes(R.string.ML_MAILING_ADDRESS_SAME)
                            // The option ids "SAME_AS_MAILING_ADDRESS" and "NEW_MAILING_ADDRESS"
                            // are what MailingAddressOptionListener receives to tell the two
                            // choices apart.
                            options.add(OptionBottomSheet.Option("SAME_AS_MAILING_ADDRESS", pinIcon, title = sameAddressText))
                            val emailIcon = helpers.getStringRes(R.string.sdge_icon_email)
                            val newAddressText = helpers.getStringRes(R.string.ML_NEW_MAILING_ADDRESS)
                            options.add(OptionBottomSheet.Option("NEW_MAILING_ADDRESS", emailIcon, title = newAddressText))
                            val builder = OptionBottomSheet.Builder()
                            builder.title = title
                            builder.subtitle = helpers.getStringRes(R.string.ML_WHATS_YOUR_MAILING_ADDRESS)
                            builder.options = options
                            // With isCancelable false, the user cannot dismiss the sheet without
                            // picking one of the two options.
                            builder.isCancelable = false
                            builder.show(childFragmentManager, optionListener)
                        }
                    }
                }
            }

            15 -> {
                (target as StartServiceFragment).onNextClick()
            }

            16 -> {
                val thermostatFragment = target as ThermostatFragment
                // The dialog is shown only when thermostat options exist; a null list makes the
                // tap do nothing.
                if (ThermostatOptions.items != null) {
                    val selectListener = ThermostatListener(thermostatFragment)
                    val helpers = SessionUtils.Helpers
                    helpers.getStringRes(R.string.ML_DONE)
                    // Passed as the selected items, this empty list opens the dialog with no
                    // thermostat preselected.
                    val selectedValues = ArrayList<ListItem>()
                    ArrayList<ListItem>()
                    // The title comes from the "SELECT_THERMOSTAT" module key, not from a string
                    // resource.
                    val title = ModuleResources.getModuleTitle("SELECT_THERMOSTAT")
                    val btnTitle = helpers.getStringRes(R.string.ML_UserRegistration_Btn_Next)
                    val options = ThermostatOptions.items!!
                    val cancelListener = FirstNoOpTask()
                    val fragmentManager = thermostatFragment.requireActivity().supportFragmentManager

                    // Uses the same argument keys and settings as the security-question dialog,
                    // differing only in title, button text, options and listener.
                    val itemSelectionFragment = ItemSelectionDialogFragment(null)
                    val bundle = Bundle()
                    bundle.putString("extra_page_title", title)
                    bundle.putString("extra_button_title", btnTitle)
                    bundle.putParcelableArrayList("extra_option_items", options)
                    bundle.putParcelableArrayList("extra_selected_items", selectedValues)
                    bundle.putBoolean("extra_is_multi_choice", false)
                    bundle.putInt("extra_nav_button_style", 1)
                    bundle.putBoolean("extra_enable_search", false)
                    bundle.putString("extra_search_hint", "")
                    itemSelectionFragment.arguments = bundle
                    itemSelectionFragment.singleChoiceListener = selectListener
                    itemSelectionFragment.cancelListener = cancelListener
                    itemSelectionFragment.show(fragmentManager, "ItemSelectionDialogFragment")
                }
            }

            17 -> {
                (target as EditMailingAddressFragment).onSaveClick()
            }
            else -> { // ClickListener
                // Any type not matched above lands here, so a negative type or one above 17 also
                // expects a UsageHistoryFragment target.
                val usageHistoryFragment = target as UsageHistoryFragment

                val dialog = usageHistoryFragment.featureTip
                // All setup runs only if the fragment has a featureTip sheet; when it is null the
                // tap does nothing.
                dialog?.let {
                    val unitType = usageHistoryFragment.unitType
                    val periodType = usageHistoryFragment.periodType
                    val filterData = usageHistoryFragment.usageFilterData
                    val billDate = usageHistoryFragment.billDate
                    val showGen = usageHistoryFragment.hasGeneration
                    val calendarType = usageHistoryFragment.selectedDuration

                    val today = Calendar.getInstance()
                    // Going back one day caps selection at yesterday. For example, on the 10th at
                    // 14:00 the latest selectable date is the 9th at 14:00.
                    today.add(Calendar.DATE, -1)
                    it.calendarView?.maxDate = today.timeInMillis
                    // The !! throws if getStartDateCalendar returns null, so the tap crashes
                    // instead of leaving the calendar unbounded.
                    it.calendarView?.minDate = SessionUtils.Helpers.getStartDateCalendar()!!.timeInMillis

                    it.calendarView?.firstDayOfWeek = Calendar.SATURDAY

                    // Month and year come from yesterday, not today. On the first of January, for
                    // example, the picker activates December of the previous year.
                    val currentMonth = today[Calendar.MONTH]
                    val currentYear = today[Calendar.YEAR]
                    it.monthPicker?.setYearRange(24, currentYear, currentMonth)

                    it.monthPicker?.setActivatedMonth(currentMonth)
                    it.monthPicker?.setActivatedYear(currentYear)

                    // The Done button is rebound on each tap to ClickDispatcher3 type 17, with the
                    // sheet as its target.
                    it.doneButton?.setOnClickListener(ClickDispatcher3(it, 17))

                    // Removing the callback before adding it keeps repeated taps from registering
                    // it more than once.
                    it.bottomSheet.removeBottomSheetCallback(it.sheetCallback)
                    it.bottomSheet.addBottomSheetCallback(it.sheetCallback)

                    it.calendarView?.setOnDateChangeListener(DateChangeListener(it))
                    it.monthPicker?.setOnMonthChangedListener(MonthChangeListener(it))

                    it.unitType = unitType

                    val bottomSheet = it.bottomSheet
                    // Only AutoCloseBottomSheetBehavior supports the close listener; any other
                    // behavior skips this step.
                    if (bottomSheet is AutoCloseBottomSheetBehavior) {
                        bottomSheet.closeListener = it.closeListener
                        bottomSheet.closeEnabled = true
                    }

                    // A known bill date overrides the defaults set above, moving both the calendar
                    // and the month picker to the bill's month and year.
                    billDate?.let { dateString ->
                        val cal = Calendar.getInstance()
                        cal.time = dateString
                        it.calendarView?.date = cal.timeInMillis
                        it.monthPicker?.setActivatedMonth(cal[Calendar.MONTH])
                        it.monthPicker?.setActivatedYear(cal[Calendar.YEAR])
                    }

                    if (filterData.showSwitch) {
                        it.switchButton?.visibility = View.VISIBLE
                    } else {
                        it.switchButton?.visibility = View.GONE
                    }
                    // The switch state is set from hasGeneration even when the switch is hidden.
                    it.switchButton?.isChecked = showGen
                    // showCurrency decides whether the currency option is shown.
                    if (filterData.showCurrency) {
                        it.unitGroup?.findViewById<View>(R.id.rbCurrency)?.visibility = View.VISIBLE
                    } else {
                        it.unitGroup?.findViewById<View>(R.id.rbCurrency)?.visibility = View.GONE
                    }
                    // The unit option stays visible if either unit or rate data is offered.
                    if (filterData.showUnit || filterData.showRate) {
                        it.unitGroup?.findViewById<View>(R.id.rbUnit)?.visibility = View.VISIBLE
                    } else {
                        it.unitGroup?.findViewById<View>(R.id.rbUnit)?.visibility = View.GONE
                    }

                    // periodType 2 checks currency, and 1 or 3 check unit. Any other value, such
                    // as 0, leaves both unchecked.
                    it.unitGroup?.findViewById<RadioButton>(R.id.rbCurrency)?.isChecked = periodType == 2
                    it.unitGroup?.findViewById<RadioButton>(R.id.rbUnit)?.isChecked = periodType == 1 || periodType == 3

                    // The listener is attached before the period buttons are checked below, so
                    // those isChecked assignments reach CheckedChangeListener as if the user had
                    // picked them.
                    it.periodGroup?.setOnCheckedChangeListener(CheckedChangeListener(it))

                    if (filterData.showMonth) {
                        it.periodGroup?.findViewById<View>(R.id.rbMonth)?.visibility = View.VISIBLE
                    } else {
                        it.periodGroup?.findViewById<View>(R.id.rbMonth)?.visibility = View.GONE
                    }
                    if (filterData.showDay) {
                        it.periodGroup?.findViewById<View>(R.id.rbDay)?.visibility = View.VISIBLE
                    } else {
                        it.periodGroup?.findViewById<View>(R.id.rbDay)?.visibility = View.GONE
                    }
                    if (filterData.showHour) {
                        it.periodGroup?.findViewById<View>(R.id.rbHour)?.visibility = View.VISIBLE
                    } else {
                        it.periodGroup?.findViewById<View>(R.id.rbHour)?.visibility = View.GONE
                    }
                    if (filterData.showMinute) {
                        it.periodGroup?.findViewById<View>(R.id.rbMinute)?.visibility = View.VISIBLE
                    } else {
                        it.periodGroup?.findViewById<View>(R.id.rbMinute)?.visibility = View.GONE
                    }
                    if (filterData.showSeasonal) {
                        it.periodGroup?.findViewById<View>(R.id.rbSeasonal)?.visibility = View.VISIBLE
                    } else {
                        it.periodGroup?.findViewById<View>(R.id.rbSeasonal)?.visibility = View.GONE
                    }

                    // Codes "M", "D", "H", "Mi" and "S" map to month, day, hour, minute and
                    // seasonal. Matching is exact and case-sensitive, so an unknown code leaves no
                    // period checked.
                    it.periodGroup?.findViewById<RadioButton>(R.id.rbMonth)?.isChecked = calendarType == "M"
                    it.periodGroup?.findViewById<RadioButton>(R.id.rbDay)?.isChecked = calendarType == "D"
                    it.periodGroup?.findViewById<RadioButton>(R.id.rbHour)?.isChecked = calendarType == "H"
                    it.periodGroup?.findViewById<RadioButton>(R.id.rbMinute)?.isChecked = calendarType == "Mi"
                    it.periodGroup?.findViewById<RadioButton>(R.id.rbSeasonal)?.isChecked = calendarType == "S"

                    // Month mode is on only for "M"; every other code, including null or unknown,
                    // turns it off.
                    it.setMonthMode(calendarType == "M")

                    // Ensure sheet is expanded
                    it.bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
