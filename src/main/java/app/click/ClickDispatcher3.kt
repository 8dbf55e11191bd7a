/*
 * Routes a click to one of many screen actions, chosen by the integer action code given at
 * construction, with target cast to the type that code expects. A wrong pairing of code and target
 * fails with a ClassCastException at click time. Any code without its own branch, 6 among them,
 * falls to the green-button enrollment branch. Branches mostly read state from the target and call
 * back into it, open a dialog or return a result intent. Action 0 is how BaseMapFragment's retry
 * snackbar restarts its location flow, and action 3 blocks the clicking thread while stored
 * accounts load.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.account.AccountInfo
import app.payment2.BillingHistoryViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.electricvehicle.EVChargingStationsFragment
import app.electricvehicle.ViewMode
import app.installment.ui.ExtensionSuccessDialog
import app.inviteuser.UserRoleFragment
import logging.ErrorLogger
import app.notification.preferences.ProgressFragment
import app.notification.preferences.UsageAlertFragment
import app.observers.PayBillStepOneFragment
import app.draletro.AddressAdapter as ChooseAddressAdapter
import app.draletro.FilterDialog
import app.model4.FilterItem
import app.model4.ReportOutageOtherAddress
import app.alralia.TrialMessageFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.settings2.AppSettingsFragment
import app.startservice.DatePickerListener
import app.util2.DateUtils
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import greenbutton.EnrollGreenButtonStep1Fragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import switch_account.callbacks.SelectionListListener
import switch_account.callbacks.ServiceAddressFragment
import usage.chart2.DatePickerDialog

/**
 * target is held as Any and cast anew in each branch; the dispatcher keeps no state of its own
 * between clicks.
 */
class ClickDispatcher3(val target: Any, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = target as BaseMapFragment<*>
                fragment.requestLocationSettings()
            }
            1 -> {
                // Only forwards the click to the controller's cross listener; nothing happens when
                // none is set.
                val controller = target as ScmAlertDialog.AlertController
                val crossListener = controller.crossListener
                if (crossListener != null) {
                    crossListener.onClick(view)
                }
            }
            2 -> {
                val fragment = target as AppSettingsFragment
                fragment.setTouchIdEnabled(false)
            }
            3 -> {
                val fragment = target as PayBillStepOneFragment
                fragment.showProgress()
                // SharedAccountHolder.cachedAccount caches the chosen account; the stored accounts are loaded only while it is
                // still null, so later clicks reuse it.
                if (SharedAccountHolder.cachedAccount == null) {
                    // Load the stored accounts on a worker thread and wait for the result
                    var result: Any? = ArrayList<AccountInfo>()
                    // A one-thread executor runs LoadLoginUsersTask. Shutting it down right after
                    // submit still lets the queued task finish, and future.get() then blocks this
                    // click handler until the task completes.
                    val service: ExecutorService = Executors.newSingleThreadExecutor()
                    val future: Future<*> = service.submit(LoadLoginUsersTask)
                    service.shutdown()
                    // On interruption or a task failure the error is logged and result keeps its
                    // empty default list, which leaves the cached account null.
                    try {
                        result = future.get()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                    }
                    // The cast assumes the task yields an ArrayList of AccountInfo.
                    val accounts = result as ArrayList<AccountInfo>
                    // The default account wins, and otherwise the first one does. For example, [A,
                    // B(default)] caches B and [A, B] caches A.
                    SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                        accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                    } else {
                        null
                    }
                }
                // Throws IllegalStateException when no stored account exists, since SharedAccountHolder.cachedAccount is then
                // still null.
                val account = checkNotNull(SharedAccountHolder.cachedAccount)
                // Requests a payment token with the cached account's utility account number,
                // bpNumber and email, then shows step 1.
                fragment.makePaymentViewModel.generatePaymentusToken(account.utilityAccountNumber, account.bpNumber, account.emailId)
                fragment.showStep(1)
            }
            4 -> {
                val fragment = target as EVChargingStationsFragment
                // Toggles the view: MAP_VIEW becomes LIST_VIEW, and any other mode becomes
                // MAP_VIEW.
                fragment.viewMode = (if (fragment.viewMode === ViewMode.MAP_VIEW) ViewMode.LIST_VIEW else ViewMode.MAP_VIEW)
                fragment.showSelectedView()
            }
            5 -> {
                val fragment = target as UserRoleFragment
                // Without a chosen role, a snackbar asks for one and the fragment stays open.
                // Otherwise the role is returned as a SELECTED_ROLE extra with RESULT_OK.
                if (fragment.selectedRole != null) {
                    val intent = Intent()
                    intent.putExtra("com.pelnelio.scm.SELECTED_ROLE", fragment.selectedRole)
                    fragment.finishWithResult(Activity.RESULT_OK, intent)
                } else {
                    val container = fragment.binding.coordinatorLayout
                    SnackbarHelper.showView(container, "Please select role.")
                }
            }
            7 -> {
                val fragment = target as TrialMessageFragment
                val listener = fragment.listener
                if (listener != null) {
                    // When a listener is set, messageData must be non-null or the !! throws; the
                    // tile index passed is always 1.
                    listener.onTileClick(1, fragment.messageData!!)
                }
            }
            8 -> {
                val activity = target as LoginActivity
                activity.onFeatureSelected("Registration")
            }
            9 -> {
                val fragment = target as ProgressFragment
                val listener = fragment.listener
                if (listener != null) {
                    listener.onDialogReady(fragment)
                }
            }
            10 -> {
                val fragment = target as UsageAlertFragment
                fragment.saveUsageSettings()
            }
            11 -> {
                val dialog = target as FilterDialog
                // The adapter is used only when it is a ChooseAddressAdapter; otherwise no item
                // can be found and the dialog stays open.
                val adapter = if (dialog.binding.recyclerView.adapter != null && dialog.binding.recyclerView.adapter is ChooseAddressAdapter) {
                    dialog.binding.recyclerView.adapter as ChooseAddressAdapter
                } else {
                    null
                }
                var selectedItem: FilterItem? = null
                var validate = true
                if (adapter != null) {
                    val size = adapter.items.size
                    // The first selected item wins, and any later selections are ignored.
                    for (i in 0 until size) {
                        if (adapter.items.get(i).isSelected) {
                            selectedItem = adapter.items.get(i)
                            break
                        }
                    }
                }
                val value = selectedItem
                if (value != null) {
                    // A type 2 item is cast to ReportOutageOtherAddress and must carry an address.
                    // Without one, a notice asks for a valid address and nothing is returned.
                    if (value.type == 2 && (value.item as ReportOutageOtherAddress).address == null) {
                        val activity = dialog.activity
                        if (activity != null) {
                            ScmAlertDialog.showDialog(
                                dialog.getLocalizedString(R.string.ML_PLEASE_ENTER_VALID_ADDRESS),
                                activity,
                                dialog.getLocalizedString(R.string.ML_NOTICE),
                            )
                        }
                        validate = false
                    }
                } else {
                    // With no selection the dialog stays open and shows no message.
                    validate = false
                }
                if (validate) {
                    val intent = Intent()
                    intent.putExtra("SELECTED_ITEM_KEY", selectedItem)
                    // Only a validated selection is returned, under SELECTED_ITEM_KEY with
                    // RESULT_OK.
                    dialog.finishWithResult(Activity.RESULT_OK, intent)
                }
            }
            12 -> {
                val dialog = target as ExtensionSuccessDialog
                val builder = dialog.builder
                if (builder != null) {
                    val listener = builder.listener
                    if (listener != null) {
                        // Passes action 1 and the dialog to the builder's listener; a missing
                        // builder or listener makes the click a no-op.
                        listener.onActionSelected(1, dialog)
                    }
                }
            }
            13 -> {
                val fragment = target as ServiceDateFragment
                // No picker opens until an option is chosen.
                if (fragment.selectedOption != null) {
                    val childFragmentManager = fragment.getChildFragmentManager()
                    val listener = DatePickerListener(fragment)
                    val selectedDate = fragment.selectedDate
                    val firstDate = fragment.selectedOption?.firstDate ?: ""
                    // Bounds come from the option's first and last dates in yyyyMMdd form; a
                    // missing bound is passed to parseDate as an empty string.
                    val startDate = DateUtils.parseDate(firstDate, "yyyyMMdd")
                    val lastDate = fragment.selectedOption?.lastDate ?: ""
                    val endDate = DateUtils.parseDate(lastDate, "yyyyMMdd")
                    val dates = fragment.selectedOption?.dates
                    // The option's dates are passed as each entry's time value, with isExclude set
                    // to false.
                    DateUtils.showDatePickerWithDates(
                        childFragmentManager,
                        listener,
                        minDate = startDate,
                        maxDate = endDate,
                        selectedDate = selectedDate,
                        excludedDatesList = dates?.mapTo(ArrayList()) { it.time },
                        isExclude = false,
                    )
                }
            }
            14 -> {
                val fragment = target as AddThermostatFragment
                val detail = fragment.deviceDetail
                // Edit mode flips only for devices that show room options, and refresh is called
                // afterward.
                if (detail != null && detail.showRoomOptions) {
                    if (detail != null) {
                        detail.isEditable = !detail.isEditable
                    }
                    fragment.refresh()
                }
            }
            15 -> {
                val fragment = target as EditMailingAddressFragment
                val listener = SelectionListListener(fragment)
                val sessionUtils = SessionUtils.Helpers
                sessionUtils.getStringRes(R.string.ML_DONE)
                val selectedItems = ArrayList<ListItem>()
                ArrayList<ListItem>()
                val pageTitle = fragment.getLocalizedString(R.string.ML_SELECT_ACCOUNTS)
                val buttonTitle = sessionUtils.getStringRes(R.string.ML_SELECT)
                // checkNotNull throws IllegalStateException when the fragment has no account
                // items, before any dialog is built.
                val optionItems = checkNotNull(fragment.accountItems)
                val selectedAccountItems = fragment.selectedAccountItems
                val cancelListener = app.callbacks.FirstNoOpTask()
                // Previously chosen accounts are preselected; a null or empty list starts the
                // dialog with nothing chosen.
                if (selectedAccountItems != null && !selectedAccountItems.isEmpty()) {
                    selectedItems.addAll(selectedAccountItems)
                }
                val supportFragmentManager = fragment.requireActivity().getSupportFragmentManager()
                // The dialog is configured only through its arguments bundle, as multi-choice with
                // nav button style 1 and search off.
                val selectionDialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", pageTitle)
                bundle.putString("extra_button_title", buttonTitle)
                bundle.putParcelableArrayList("extra_option_items", optionItems)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", true)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                selectionDialog.arguments = bundle
                // Chosen accounts come back through a SelectionListListener bound to the fragment,
                // and cancel goes to FirstNoOpTask.
                selectionDialog.multiChoiceListener = listener
                selectionDialog.cancelListener = cancelListener
                selectionDialog.show(supportFragmentManager, "ItemSelectionDialogFragment")
            }
            16 -> {
                val fragment = target as ServiceAddressFragment
                val activity = fragment.getActivity()
                // Acts as a back press on the host activity; nothing happens once the fragment is
                // detached.
                activity?.onBackPressed()
            }
            17 -> {
                val dialog = target as DatePickerDialog
                val unitGroup = dialog.unitGroup
                val unitId: Int? = unitGroup?.checkedRadioButtonId
                // type is 2 when the currency radio button is checked, else 3 when the dialog's
                // mode is 2, else 1. For example, with currency unchecked and mode 2 the result is
                // 3.
                val type = if (unitId != null && unitId == R.id.rbCurrency) 2 else if (dialog.mode == 2) 3 else 1
                val periodGroup = dialog.periodGroup
                val periodId: Int? = periodGroup?.checkedRadioButtonId
                // Maps the checked period button to a code: month gives M, day D, hour H, minute
                // Mi and seasonal S. No checked button, or any other button, also gives M.
                val period =
                        if (periodId != null && periodId == R.id.rbMonth) "M" else if (periodId != null && periodId == R.id.rbDay) "D" else if (periodId != null && periodId == R.id.rbHour) "H" else if (periodId != null && periodId == R.id.rbMinute) "Mi" else if (periodId != null && periodId == R.id.rbSeasonal) "S" else "M"
                // A missing check box counts as unchecked.
                val checked = dialog.checkBox?.isChecked ?: false
                dialog.listener.onChanged(type, dialog.value, checked, period)
            }
            else -> {
                val fragment = target as EnrollGreenButtonStep1Fragment
                // Without a module host the click does nothing.
                val moduleHost = fragment.getCommCallback()
                if (moduleHost != null) {
                    val availableTool = fragment.availableTool
                    val yourTool = fragment.yourTool
                    val bundle: Bundle = Bundle()
                    // When both tools are set, both JSON strings are added and the later put
                    // leaves EDIT_TOOLS_DETAIL_KEY true. With neither, the step-2 module opens
                    // with an empty bundle.
                    if (availableTool != null) {
                        bundle.putBoolean("EDIT_TOOLS_DETAIL_KEY", false)
                        bundle.putString("AVAILABE_TOOL_DATA_KEY", availableTool.json)
                    }
                    if (yourTool != null) {
                        bundle.putBoolean("EDIT_TOOLS_DETAIL_KEY", true)
                        bundle.putString("YOUR_TOOL_DATA_KEY", yourTool.json)
                    }
                    moduleHost.openModule("ENROLL_GREEN_BUTTON_STEP2", bundle)
                }
            }
        }
    }
}
