/*
 * Turns LiveData emissions into screen updates for nine screens. The branch is picked by the index
 * given at construction, and target and value are cast to that branch's types. Each branch first
 * hides the screen's loading dialog or loader. It then hands the data to the screen, shows an
 * alert, or, for status codes 102 and 103, shows a persistent retry snackbar. The login branch
 * also loads the saved login users on a worker thread and waits for them. It caches a preferred
 * account in SharedAccountHolder, then starts either two-factor verification or biometric login.
 */
package app.observers

import android.content.Intent
import android.os.Bundle
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import app.account.AccountInfo
import app.api2.ErrorResponse
import app.billing3.AccountBalance
import app.cache.tasks.LoadLoginUsersTask
import app.datepicker.SelectApplianceFragment
import app.enrollment.SyncAction
import app.flags.DateSchedule
import com.google.android.material.snackbar.Snackbar
import logging.ErrorLogger
import app.network2.ClickActionListener
import app.network2.ClickDispatcher
import app.startservice.StartServiceFragment
import text.StringUtils
import app.util2.CancelRequestCallback
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.registration.view.RegistrationActivity
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.sdgeemr.R
import greenbutton.GreenButtonFragment
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import switch_account.callbacks.ServiceAddressFragment

/**
 * The index must match the kind of target passed; any index outside 0 to 7 is handled as a
 * GreenButtonFragment.
 */
class LiveDataRouter(val target: Any, val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                target as AutoPayFragment
                value as ArrayList<AccountBalance?>
                target.dismissDialog()
                var message: String? = null
                var accountBalance: AccountBalance? = null
                if (value.isNotEmpty()) {
                    // Only the first balance is inspected. Its blocking messages are checked in a
                    // fixed order, move-out first and group-bill last, and the first one with text
                    // wins. For example, an entry with both msgCashOnly and msgGroupBill set
                    // yields the cash-only text.
                    val status = value[0]?.let {
                        when {
                            ViewUtils.hasText(it.msgMoveOut) -> Pair(false, it.msgMoveOut)
                            ViewUtils.hasText(it.msgEdiCustomer) -> Pair(false, it.msgEdiCustomer)
                            ViewUtils.hasText(it.msgDiscIndicator) -> Pair(false, it.msgDiscIndicator)
                            ViewUtils.hasText(it.msgCashOnly) -> Pair(false, it.msgCashOnly)
                            ViewUtils.hasText(it.msgGroupBill) -> Pair(false, it.msgGroupBill)
                            else -> Pair(true, "")
                        }
                    }
                    // A null first element leaves status null, and the !! then throws a
                    // NullPointerException.
                    if (!status!!.first) {
                        message = status.second
                    }
                    // message is non-null only when a blocking text was found, so the first
                    // balance is passed on only when nothing blocks enrollment. An empty list
                    // sends null to navigateToEnroll.
                    accountBalance = if (message != null) null else value[0]
                }
                if (message == null) {
                    target.navigateToEnroll(accountBalance)
                } else {
                    target.showMessage(message)
                }
            }
            1 -> {
                target as BillingHistoryFragment
                target.dismissDialog()
                target.showBillHistory(value as ArrayList<app.billing6.BillData>)
            }
            2 -> {
                target as DorriNexFragment2
                value as ErrorResponse
                target.dismissDialog()
                if (value.statusCode != 102 && value.statusCode != 103) {
                    target.showMessage(value.message)
                } else {
                    // -2 is the value of Snackbar.LENGTH_INDEFINITE, so this snackbar stays like
                    // the ones built with the constant.
                    target.activity?.let { SnackbarHelper.show(
                        it, value.message, -2, SessionUtils.getStringRes(R.string.ML_RETRY),
                        CancelRequestCallback(value, target, 2)
                    ) }
                }
            }
            3 -> {
                target as LoginActivity
                @Suppress("UNCHECKED_CAST")
                val users = value as ArrayList<AccountInfo?>
                // The loader is dismissed before the size check, so an empty list only dismisses
                // it.
                target.dismissLoader()
                if (users.size > 0) {
                    // Load the saved login users once and cache the preferred account
                    if (SharedAccountHolder.cachedAccount == null) {
                        var result: Any? = ArrayList<AccountInfo>()
                        // The executor is shut down right after submission, which still lets the
                        // queued task run. future.get then blocks the calling thread, which for a
                        // LiveData observer is the main thread, until the task ends.
                        val service = Executors.newSingleThreadExecutor()
                        val future = service.submit(LoadLoginUsersTask)
                        service.shutdown()
                        try {
                            // If get fails, result stays the empty list, so no account is selected
                            // and SharedAccountHolder.cachedAccount is set to null.
                            result = future.get()
                        } catch (e: InterruptedException) {
                            // Both failures are only logged, and the code continues with the empty
                            // list.
                            ErrorLogger.log(e)
                        } catch (e: ExecutionException) {
                            ErrorLogger.log(e)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val loginUsers = result as ArrayList<AccountInfo>
                        var selected: AccountInfo? = null
                        if (loginUsers.isNotEmpty()) {
                            for (user in loginUsers) {
                                // The first user marked as default wins, even if later users are
                                // marked too.
                                if (user.isDefaultAccount) {
                                    selected = user
                                    break
                                }
                            }
                            // With no user marked as the default account, the first saved user is
                            // taken.
                            if (selected == null) {
                                selected = loginUsers[0]
                            }
                        }
                        SharedAccountHolder.cachedAccount = selected
                    }
                    // If no saved users were loaded, SharedAccountHolder.cachedAccount is null and nothing more happens even
                    // though users was non-empty.
                    val account = SharedAccountHolder.cachedAccount ?: return
                    // A true tfaEnabled sends the user to the registration module's
                    // send-verification-code step. The result returns to the login activity under
                    // request code 30001.
                    if (SessionUtils.parseBooleanSafe(account.tfaEnabled)) {
                        val bundle = Bundle()
                        bundle.putBoolean("IS_FOR_LOGIN_KEY", true)
                        val intent = Intent(target, RegistrationActivity::class.java)
                        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "REG_TFA_SEND_VERIFICATION_CODE")
                        intent.putExtras(bundle)
                        target.startActivityForResult(intent, 30001)
                    } else {
                        target.handleBiometricLogin()
                    }
                }
            }
            4 -> {
                target as SelectApplianceFragment
                value as String?
                target.dismissDialog()
                // Only a value matching "E" continues to the gas appliance master fetch. Any other
                // value, null included, shows the localized eligibility error.
                if (StringUtils.equalsIgnoreCase(value, "E", true)) {
                    target.fetchGasApplianceMaster()
                } else {
                    target.activity?.let { activity -> ScmAlertDialog.showDialog(target.getLocalizedString(
                        R.string.ML_ELIGIBILITY_ERROR
                    ), activity, positiveListener = ClickDispatcher(activity, 15), dismissListener = ClickActionListener(
                        activity, 16
                    )) }
                }
            }
            5 -> {
                target as ServiceDateFragment
                value as DateSchedule
                target.dismissDialog()
                // The schedule goes to the screen unchanged once the loading dialog is closed.
                target.applySchedule(value)
            }
            6 -> {
                target as StartServiceFragment
                value as ErrorResponse
                target.dismissDialog()
                if (value.statusCode != 102 && value.statusCode != 103) {
                    // Non-retry errors show a fixed localized registration-failed text rather than
                    // value.message.
                    target.activity?.let { ScmAlertDialog.showDialog(target.getLocalizedString(R.string.ML_REGISTRATION_FAILED), it) }
                } else {
                    // The retry uses the shared SyncAction.retryAction instead of a listener
                    // holding this target.
                    target.activity?.let { SnackbarHelper.show(it, value.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY), SyncAction.retryAction) }
                }
            }
            7 -> {
                target as ServiceAddressFragment
                value as ErrorResponse
                target.dismissDialog()
                // Same split as the other error branches: a plain alert for other codes, and a
                // retry snackbar for 102 and 103.
                if (value.statusCode != 102 && value.statusCode != 103) {
                    target.activity?.let { activity -> ScmAlertDialog.showDialog(value.message, activity) }
                } else {
                    target.activity?.let { activity -> SnackbarHelper.show(
                        activity, value.message, -2, SessionUtils.getStringRes(R.string.ML_RETRY),
                        ClickDispatcher2(target, 22)
                    ) }
                }
            }
            else -> {
                // Reached by every index not matched above.
                target as GreenButtonFragment
                value as ErrorResponse
                target.dismissDialog()
                if (value.statusCode != 102 && value.statusCode != 103) {
                    target.activity?.let { activity -> ScmAlertDialog.showDialog(value.message, activity) }
                } else {
                    target.activity?.let { activity -> SnackbarHelper.show(
                        activity, value.message, -2, SessionUtils.getStringRes(R.string.ML_RETRY),
                        ClickDispatcher2(target, 24)
                    ) }
                }
            }
        }
    }
}
