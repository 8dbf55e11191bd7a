/*
 * Routes LiveData changes to many different screens from one observer class. The integer type
 * given at construction picks a branch. That branch casts target to one screen class and value to
 * the payload that screen expects, then updates the screen through apply. Most branches first
 * dismiss a loading indicator, then show a message, fill a list or open another module. The caller
 * must pair type and target correctly, since a wrong pair throws ClassCastException at the first
 * cast. Branch 7 may block the calling thread on a background load and writes the shared cached
 * account in SharedAccountHolder.
 */
package app.observers

import android.os.Bundle
import android.view.View
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.billing2.BillDashboard
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.callbacks.HomeDashboardFragment
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.datepicker.SelectApplianceFragment
import view.decoration.DividerDecoration
import app.flags.FeatureFlag
import app.installment.ui.InstallmentReviewFragment
import logging.ErrorLogger
import app.ixvevia.IxveViaInfo
import app.network2.ClickDispatcher as NetworkClickDispatcher
import app.account3.NotificationPreferenceData
import app.account3.PrefListItem
import app.draletro.ReportOutageFragment
import app.results.ResultMessage
import serviceaccount.ServiceAccount
import app.startservice.TurnOnServiceFragment
import app.ui.ClickDispatcher as UiClickDispatcher
import app.ui.actions.ClickDispatcher as ActionsClickDispatcher
import app.util2.LoadingDialog
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.notification.preferences.NotificationPreferenceFragment
import app.notification.preferences.PrefListAdapter
import app.notification.preferences.PreferenceEventHandler
import selvania.SelvaNiaFragment
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import app.flags.ServiceAddress as AddressInfo
import com.pelnelio.scm.module.service.startservice.view.AddressSelectListener
import com.pelnelio.scm.module.service.startservice.view.OptionListAdapter as ServiceAddressAdapter
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.service.transferservice.view.TransferServiceActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.SwitchAccountFragment
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Observer that forwards each change to the handler chosen by [type] for its [target].
 */
class DispatchingObserver2(
    @JvmField val target:Any?,
    @JvmField val type:Int
) : Observer<Any?> {

    /**
     * Gets its result from one when on type. Inside each apply, unqualified names resolve against
     * the cast target, so dismissDialog, binding and similar calls act on that screen.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            // Enrollment data is set to null before updateEnrollmentViews runs, so the views are
            // redrawn from the cleared state before the result message is shown.
            0 -> (target as AutoPayFragment).apply {
                val msg: ResultMessage = value as ResultMessage
                dismissDialog()
                enrollmentData = null
                updateEnrollmentViews()
                showMessage(msg.message)
            }

            1 -> (target as BillingHistoryFragment).apply {
                val request:RequestStatusInfo = value as RequestStatusInfo
                dismissDialog()
                // The alert appears only when successStatus is "1", compared ignoring case. Any
                // other status just dismisses the dialog. activity?.let skips the alert if the
                // fragment has no activity.
                if (request.successStatus.equals("1", true)){
                    // The positive button is routed to ClickDispatcher with code 1 and dismissal
                    // to the network ClickDispatcher with code 2. Those codes are read by the
                    // dispatchers, not here.
                    activity?.let {ScmAlertDialog.showDialog(
                        request.message,
                        it,
                    positiveListener = ClickDispatcher(this, 1),
                    dismissListener = NetworkClickDispatcher(this, 2)
                    )}
                }
            }

            2 -> (target as PayBillStepOneFragment).apply {
                val values:ArrayList<AccountBalance> = value as ArrayList<AccountBalance>
                // isReady is set before the list is checked, so the payment details are still
                // refreshed when the list is empty. In that case accountInfo keeps its earlier
                // value. With two balances, only the first is used.
                isReady = true
                if (values.isNotEmpty()){
                    accountInfo = values[0]
                }
                updatePaymentDetails(accountInfo,paymentHistory,paymentMethods,true)
            }

            3 -> (target as HomeDashboardFragment).apply {
                // The nullable cast accepts a null value, which is stored as account, and
                // isDataReady is still set to true.
                val data = value as BillDashboard?
                account = data
                isDataReady = true
                showToolbarMessages(data, summary,paymentInfo)
            }

            4 -> (target as SelvaNiaFragment).apply {
                val request:RequestStatusInfo = value as RequestStatusInfo
                dismissDialog()
                if (request.successStatus.equals("1", true)){
                    activity?.let {ScmAlertDialog.showDialog(
                        request.message, it,
                        positiveListener = ActionClickListener(this, 7),
                        dismissListener = ActionsClickDispatcher(this, 8)
                    )}
                }
            }

            5 -> (target as LoginActivity).apply {
                // The list contents are not used. The cast only fails if the value is not an
                // ArrayList.
                @Suppress("UNUSED_VARIABLE") val message = value as ArrayList<*>
                dismissLoader()
                // The existing loader is dismissed, then the shared loading dialog is shown while
                // the dashboard request runs through the view model.
                LoadingDialog.showLoading(this)
                loginViewModel.getViewModel().get(
                    "https://api.example/utility-api/v1/Account/PreLoginUserDashboard",
                    "PRE_LOGIN_USER_DASHBOARD"
                )
            }

            6 -> (target as NotificationPreferenceFragment).apply {
                val data = value as NotificationPreferenceData
                dismissDialog()

                preference = data

                // Configures the RecyclerView's layout manager, animator and divider before the
                // adapter is attached below.
                with(binding.rvPreferences)
                {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@apply.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(DividerDecoration(context))
                }

                // The rows are rebuilt on every change in a fixed order, with ids 3, 2, 4, 5, 6
                // and then 1. For example, with quietHours on, hoursFrom "22:00" and hoursTo
                // "06:00", the quiet-hours row shows "22:00 - 06:00". With quietHours off it shows
                // an empty string.
                binding.rvPreferences.adapter = PrefListAdapter(
                    requireActivity(), arrayListOf(
                        PrefListItem(
                            3, getLocalizedString(R.string.ML_OUTAGE_GASLEAK), ""
                        ), PrefListItem( 2, getLocalizedString(R.string.ML_ACCOUNT_BILLING_NOTIF), ""
                        ), PrefListItem(
                            4,
                            getLocalizedString(R.string.ML_NO_SURPRISE), ""
                        ), PrefListItem(
                            5,
                            getLocalizedString(R.string.ML_SMART_PAYMENT), ""
                        ), PrefListItem(
                            6,
                            getLocalizedString(R.string.ML_MARKETING_PROGRAMS), ""
                        )
                        // Quiet hours (level 1): its own row layout, and the times while they are on.
                        , PrefListItem(1, getLocalizedString(R.string.ML_QUITE_HOURS),
                            if (data.settings.quietHours) data.settings.hoursFrom + " - " + data.settings.hoursTo else "", 1, 0)
                    ),
                    PreferenceEventHandler(this)
                )

            }

            7 -> (target as ReportOutageFragment).apply {
                val items = value as ArrayList<ServiceAccount>
                dismissDialog()

                // With an empty list the loop never runs, so no load happens and addressItems
                // becomes the empty list.
                val count = items.size
                // If a load returns no accounts, cachedAccount stays null, so the load runs again
                // on the next item's pass.
                for(i in 0 until count)
                {
                    // Load the stored accounts once and keep the default one (or the first)
                    if (SharedAccountHolder.cachedAccount == null) {
                        // This starts as an empty list, so if the task is interrupted or fails,
                        // the account list below is empty and SharedAccountHolder.cachedAccount stays null.
                        var result: Any = ArrayList<AccountInfo>()
                        // Each load creates a new single-thread executor. shutdown right after
                        // submit does not cancel the task. It lets the thread end once the task
                        // finishes.
                        val service = Executors.newSingleThreadExecutor()
                        val future = service.submit(LoadLoginUsersTask)
                        service.shutdown()
                        try {
                            // This blocks the calling thread until the load finishes. SharedAccountHolder.cachedAccount is
                            // checked first, so the load runs only while SharedAccountHolder.cachedAccount is still null.
                            result = future.get()
                        } catch (e: InterruptedException) {
                            ErrorLogger.log(e)
                        } catch (e: ExecutionException) {
                            ErrorLogger.log(e)
                        }
                        // The task result is cast without a check. The empty-list fallback keeps
                        // this cast valid when the task fails.
                        val accounts = result as ArrayList<AccountInfo>
                        SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                            // The default account wins, otherwise the first one. For example, with
                            // [A, B], where B is the default, B is cached. With neither marked
                            // default, A is cached.
                            accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
                        } else {
                            null
                        }
                    }
                    // Exactly the items whose account number matches SharedAccountHolder.cachedAccount's, ignoring case, are
                    // marked selected. All others are cleared.
                    items[i].selected = items[i].utilityAccountNumber.equals(
                        SharedAccountHolder.cachedAccount?.utilityAccountNumber, true
                    )
                }

                // The list is stored only after every selected flag has been set, so populateItems
                // draws the final selection.
                addressItems = items
                populateItems()
            }

            8 -> (target as InstallmentReviewFragment).apply {
                val error:ErrorResponse = value as ErrorResponse
                dismissDialog()
                val code = error.statusCode
                // Status codes 102 and 103 show an indefinite snackbar, which stays until it is
                // dismissed or its action is used. Its retry action is routed to
                // ActivityClickListener with code 13. Every other code shows a plain alert.
                if (code == 102 || code == 103){
                    SnackbarHelper.show(
                        requireActivity(),
                        error.message,
                        Snackbar.LENGTH_INDEFINITE,
                        SessionUtils.getStringRes(R.string.retry),
                        ActivityClickListener(this,13)
                    )
                }
                else{
                    ScmAlertDialog.showDialog(error.message,requireActivity())
                }
            }

            9 -> (target as ChoosePaymentMethodFragment).apply {
                val request:RequestStatusInfo = value as RequestStatusInfo
                dismissDialog()
                if (request.successStatus.equals("1", true)){
                    activity?.let {ScmAlertDialog.showDialog(
                        request.message, it,
                        positiveListener = ClickDispatcher(this, 13),
                        dismissListener = NetworkClickDispatcher(this, 12)
                    )}
                }
            }

            10 -> (target as SelectApplianceFragment).apply {
                val values: app.ixvevia.ResponsePayload = value as app.ixvevia.ResponsePayload
                dismissDialog()
                // The payload is stored first, then read back through requireAvailabilityData for
                // the status check.
                appointmentAvailibilityData = values
                // The code is compared to the string "02" exactly. A match shows the status
                // message. Any other code opens the appointment module.
                if(requireAvailabilityData().result.status.code == "02")
                    showMessage(requireAvailabilityData().result.status.message)
                else {
                    val bundle = Bundle().apply {
                        putString(
                            "APPOINTMENT_DATA",
                            requireAvailabilityData().result.appointment.data
                        )
                    }
                    // If getCommCallback returns null, nothing opens, but the payload stays
                    // stored.
                    getCommCallback()?.openModule("APPLIANCE_APPOINTMENT", bundle)
                }
            }

            // The fragment label is needed because inside binding.apply, this is the binding. The
            // address listener must receive the fragment.
            11 -> (target as StartServiceFragment2).apply fragment@{
                val values:ArrayList<AddressInfo> = value as ArrayList<AddressInfo>
                dismissDialog()

                binding.apply {
                    // The list is shown and the empty view hidden even when values is empty.
                    rvAddresses.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    rvAddresses.adapter = ServiceAddressAdapter(
                        rvAddresses.context,
                        values,
                        AddressSelectListener(this@fragment)
                    )
                }
            }
            12 -> (target as TurnOnServiceFragment).apply {
                val request:FeatureFlag = value as FeatureFlag

                dismissDialog()

                // Only the START_SERVICE request type is handled. For any other type, the flag is
                // dropped after the dialog is dismissed.
                if (requestType.equals("START_SERVICE", true)){
                    // If dataProvider or its data is null, the flag is not stored, but navigation
                    // below still happens.
                    dataProvider?.getData()?.apply {
                        payment = request
                    }
                    // An enabled flag leads to the review module and a disabled one to online
                    // account creation. Both receive requestType under OPEN_FRAGMENT_FOR.
                    if (request.isEnabled){
                        getCommCallback()?.openModule("START_SERVICE_REVIEW",
                            Bundle().apply { putString("OPEN_FRAGMENT_FOR",requestType) })
                    }
                    else{
                        getCommCallback()?.openModule("SERVICE_CREATE_ONLINE_ACCOUNT",
                            Bundle().apply { putString("OPEN_FRAGMENT_FOR",requestType) })
                    }
                }
            }

            13 -> (target as TransferServiceActivity).apply {
                val error:ErrorResponse = value as ErrorResponse
                dismissLoader()
                val code = error.statusCode
                // Uses the same 102/103 rule as branch 8. Here the retry dispatcher also receives
                // the error itself, with code 5.
                if (code == 102 || code == 103){
                    SnackbarHelper.show(
                        this,error.message,Snackbar.LENGTH_INDEFINITE,
                        SessionUtils.getStringRes(R.string.ML_RETRY),
                        UiClickDispatcher(error,this,5))
                }
                else{
                    ScmAlertDialog.showDialog(error.message,this)
                }
            }

            14 -> (target as SplashActivity).apply {
                // The payload is only type-checked. decideNextStep chooses what the splash screen
                // does next.
                @Suppress("UNUSED_VARIABLE") val config = value as ArrayList<*>
                decideNextStep()
            }
            else -> (target as SwitchAccountFragment).apply {
                @Suppress("UNUSED_VARIABLE") val accounts = value as ArrayList<*>
                // The shared dialog is dismissed only while it is showing. The reference is then
                // cleared, so later callers see null and do not reuse a dismissed dialog.
                LoadingDialog.loadingDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                LoadingDialog.loadingDialog = null
            }
        }
    }
}
