/*
 * Routes a LiveData emission to one of nine screen handlers, chosen by the index given at
 * construction. In each branch, target and value are cast to the types that branch expects, so a
 * target or value of another type fails with a ClassCastException when the value arrives. Most
 * branches first close the loading dialog, then show messages, an alert or a retry snackbar, or
 * move to another module. Alerts and snackbars appear only while the target has an activity. Their
 * listeners get the target or activity plus an integer that the listener classes interpret.
 */
package app.observers

import android.os.Bundle
import androidx.lifecycle.Observer
import app.dialog.AccessUtil
import app.account.UsageSummary
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.bill.chart.ClickListener
import app.billing3.LastPaymentHistoryData as ItemModel
import app.click.DispatchClickListener
import app.account4.ContractRecord
import app.messages.MessageDetailFragment
import app.network2.ClickActionListener
import app.draletro.ReportOutageFragment
import com.google.android.material.snackbar.Snackbar
import payment.card.BankDetailFragment
import serviceaccount.ServiceAccount
import text.StringUtils
import app.transfer.review.TransferServiceReviewFragment
import app.ui.actions.ClickDispatcher
import app.ui.actions.ViewClickListener
import app.notification.preferences.UsageAlertFragment
import app.util2.ActionClickListener
import app.util2.LoadingDialog
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment2
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R

/**
 * One instance observes one source, and index must match the kind of target passed. Any index
 * outside 0 to 7 falls to the EditMailingAddressFragment branch.
 */
class LiveDataDispatcher(val target: Any, val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                target as EnrollAutoPayStepOneFragment
                // The generic list cast is unchecked, so a list with elements of another type only
                // fails when an element is read.
                value as ArrayList<ItemModel>
                target.dismissDialog()
                // Each item's text is shown in list order. An empty list shows no message but
                // still reaches showAccountBalance.
                if (value.isNotEmpty()) {
                    for (message in value) {
                        target.showMessage(message.text)
                    }
                }
                target.showAccountBalance()
            }
            1 -> {
                target as MessageDetailFragment
                value as RequestStatusInfo
                target.dismissDialog()
                // An alert follows only when successStatus matches "1" and the request is not the
                // read marker. For example, status "1" with tag GET_INBOX_MESSAGE_READ only closes
                // the loading dialog.
                if (StringUtils.equalsIgnoreCase(value.successStatus, "1", true) && value.requestTag != "GET_INBOX_MESSAGE_READ") {
                    val requestTag = value.requestTag
                    val message = value.message
                    // With no attached activity the dialog is skipped, but the loading dialog has
                    // already been dismissed.
                    // Its dismissal (by the button or by back) handles the reply once.
                    target.activity?.let { activity ->
                        ScmAlertDialog.showDialog(message, activity, dismissListener = ClickListener(
                            target, requestTag, 1
                        ))
                    }
                }
            }
            2 -> {
                target as UsageAlertFragment
                value as RequestStatusInfo
                // This branch hides loading through LoadingDialog rather than the fragment, and it
                // shows the message whatever the success status.
                LoadingDialog.hideLoading()
                val message = value.message
                target.activity?.let { activity -> ScmAlertDialog.showDialog(message, activity, positiveListener = ClickHandler2(target, 7), dismissListener = DispatchClickListener(target, 15)) }
            }
            3 -> {
                target as ReportOutageFragment
                value as ErrorResponse
                target.dismissDialog()
                // A status code other than 102 or 103 gets a plain alert with the message. For
                // example, 500 gives an alert, while 103 gives the retry snackbar below.
                if (value.statusCode != 102 && value.statusCode != 103) {
                    target.activity?.let { activity -> ScmAlertDialog.showDialog(value.message, activity) }
                } else {
                    // The snackbar stays until acted on or dismissed and offers retry
                    // through ClickActionListener(target, 12).
                    target.activity?.let { activity -> SnackbarHelper.show(activity, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ClickActionListener(target, 12)) }
                }
            }
            4 -> {
                target as BankDetailFragment
                value as RequestStatusInfo
                target.dismissDialog()
                // A non-success status only closes the loading dialog, with no alert.
                if (StringUtils.equalsIgnoreCase(value.successStatus, "1", true)) {
                    val message = value.message
                    // Its dismissal (by the button or by back) completes the selection once.
                    target.activity?.let { activity ->
                        ScmAlertDialog.showDialog(message, activity, dismissListener = ClickHandler2(target, 10))
                    }
                }
            }
            5 -> {
                target as StartServiceFragment2
                value as ErrorResponse
                // handleForceUpdate gets the first chance at the error. When it returns true, this
                // branch does nothing more, and the loading dialog is not dismissed here.
                if (!AccessUtil.AccessChecker.handleForceUpdate(target.activity, value)) {
                    target.dismissDialog()
                    if (value.statusCode != 102 && value.statusCode != 103) {
                        target.activity?.let { activity -> ScmAlertDialog.showDialog(value.message, activity) }
                    } else {
                        // Unlike the report outage branch, this retry listener is given the error
                        // value as well as the target.
                        target.activity?.let { activity -> SnackbarHelper.show(activity, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), ActionClickListener(value, target, 4)) }
                    }
                }
            }
            6 -> {
                target as TransferServiceReviewFragment
                value as ArrayList<ServiceAccount>
                target.dismissDialog()
                // The cast expects the button data to be a ContractRecord or null. A missing
                // provider, data or account info leaves the account number as an empty string.
                val reviewReq = target.dataProvider?.data?.button as ContractRecord?
                val accountNumber: String = reviewReq?.accountInfo?.accountNumber ?: ""
                var matchingAccount: ServiceAccount? = null
                // The loop does not stop at a match, so with duplicate account numbers the last
                // matching account is kept.
                if (value.size > 0) {
                    for (i in value.indices) {
                        if (StringUtils.equalsIgnoreCase(value[i].accountNumber, accountNumber, true)) {
                            matchingAccount = value[i]
                        }
                    }
                }
                var data: Bundle
                target.activity?.let {
                    data = Bundle().apply {
                        // The manage-request flag is always set. The service account data is added
                        // only when a matching account was found.
                        putBoolean("IS_MANAGE_REQUEST_KEY", true)
                        matchingAccount?.let { account ->
                            putString("SERVICE_ACCOUNT_DATA_KEY", account.serviceData)
                        }
                    }
                    ModuleRouter.launchModule(it, "REQUEST_TRACKER", data)
                }
                // Finishing happens after the launch, so the review screen closes once the tracker
                // module has been started.
                target.activity?.finish()
            }
            7 -> {
                target as SplashActivity
                // The nullable cast only checks the type; the summary is never read, and any
                // emission just triggers decideNextStep.
                value as UsageSummary?
                target.decideNextStep()
            }
            else -> {
                // Every index not listed above lands here.
                target as EditMailingAddressFragment
                value as RequestStatusInfo
                target.dismissDialog()
                if (StringUtils.equalsIgnoreCase(value.successStatus, "1", true)) {
                    val message = value.message
                    // Both listeners are built from the activity rather than the fragment, unlike
                    // the other branches.
                    target.activity?.let { activity ->
                        ScmAlertDialog.showDialog(message, activity, positiveListener = ClickDispatcher(activity, 22), dismissListener = ViewClickListener(activity, 19))
                    }
                }
            }
        }
    }
}
