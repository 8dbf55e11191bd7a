/*
 * Routes one LiveData result to the screen that registered it: the integer kind fixed at
 * construction decides what target is cast to and what data must hold. Most kinds receive an
 * ErrorResponse, dismiss the screen's loading dialog, then either offer a retry snackbar or show
 * an alert. The others take account lists, a message string, billing data or a plain callback.
 * Target and kind must match, since each branch casts both without checking, and a mismatch throws
 * ClassCastException when the observer fires.
 */
package app.observers

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import serviceaccount.ServiceAccount
import app.api2.ErrorResponse
import text.StringUtils
import app.billing6.BillData
import app.ui.click.ActionClickListener2
import app.ui.click.MultiClickListener
import app.util2.CancelRequestCallback
import app.util2.LoadingDialog
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.enrollment.PricingPlanFragment
import app.startservice.StartServiceFragment
import app.notification.preferences.QuietHourFragment
import retry.RetryActionListener
import switch_account.callbacks.AccountActionListener
import switch_account.callbacks.ServiceAccountAdapter
import switch_account.callbacks.ServiceAddressFragment
import site.access.SiteAccessCodeFragment
import ui.stopservice.StopServiceReviewFragment
import jalsafen.JalsaFenFragment
import greenbutton.GreenButtonFragment
import com.pelnelio.scm.module.registration.view.RegistrationFragment
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

/**
 * The observer keeps a reference to target for as long as it is itself referenced, such as while
 * registered on a LiveData; kind never changes, so an instance always takes the same branch.
 */
class ResponseObserver(val target: Any, val kind: Int) : Observer<Any?> {
    /**
     * The generic casts in kinds 2, 7 and 9 cannot be checked at runtime because of erasure, so a
     * wrong element type fails only later, when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(data: Any?) {
        // kind selects the screen that target belongs to
        when (kind) {
            0 -> run {
                val self = target as EnrollAutoPayFragment
                val error = data as ErrorResponse
                // Dismissing first removes the spinner before the snackbar or message appears.
                self.dismissDialog()
                when (error.statusCode) {
                    // Status codes 102 and 103 get an indefinite snackbar whose retry action goes
                    // to MultiClickListener with the error, the fragment and the number 3; with no
                    // attached activity nothing is shown.
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                MultiClickListener(error, self, 3))
                        }
                    }
                    else -> {
                        // A failure tagged GET_PAYMENT_PROFILES_TAG is dropped with no message;
                        // every other tag shows its message through the fragment.
                        if (error.tag != "GET_PAYMENT_PROFILES_TAG")
                            self.showMessage(error.message)
                        else Unit
                    }
                }
            }
            1 -> run {
                val self = target as DorriNexFragment2
                // Kind 1 expects the payload to be a plain message string, not an ErrorResponse.
                val message = data as String
                self.dismissDialog()
                self.showMessage(message)
            }
            // Kind 2 forwards the raw value, possibly null, to a callback supplied as target,
            // leaving all handling to it.
            2 -> (target as Function1<Any?, Unit>).invoke(data)
            3 -> run {
                val self = target as QuietHourFragment
                val error = data as ErrorResponse
                // This branch closes the shared static LoadingDialog itself rather than through
                // the fragment, and clears the reference so later code sees no open dialog.
                val dialog = LoadingDialog.loadingDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                LoadingDialog.loadingDialog = null
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                ActionClickListener2(self, 9))
                        }
                    }
                    else -> {
                        // Non-retry errors go to the alert dialog helper instead of the fragment's
                        // showMessage used by kinds 0 and 1.
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
            4 -> run {
                val self = target as PricingPlanFragment
                val error = data as ErrorResponse
                self.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                ActionClickListener2(self, 11))
                        }
                    }
                    else -> {
                        // Before the alert, the tag says which load failed so the screen can still
                        // render: the detail and meter tags set their flags and refresh, the
                        // survey tag fills the list with no questions, and other tags only get the
                        // alert.
                        when (error.tag) {
                            "GET_PRICING_PLAN_DETAIL_TAG" -> {
                                self.started = true
                                self.refreshContent()
                            }
                            "GET_SURVEY_DATA_TAG" -> {
                                self.populateList(self.eligibility, self.categories, ArrayList<app.billing4.QuestionData>())
                            }
                            "GET_METER_LIST_TAG" -> {
                                self.loaded = true
                                self.refreshContent()
                            }
                        }
                        // The alert follows any tag-specific recovery, for every status outside
                        // the retry pair.
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
            // Kinds 5, 6 and 8 and the fallback follow the same shape as kind 4 without tag
            // handling, differing only in the retry listener class and the number passed to it.
            5 -> run {
                val self = target as RegistrationFragment
                val error = data as ErrorResponse
                self.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                FragmentRetryListener(self, 14))
                        }
                    }
                    else -> {
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
            6 -> run {
                val self = target as SiteAccessCodeFragment
                val error = data as ErrorResponse
                self.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                CancelRequestCallback(error, self, 8))
                        }
                    }
                    else -> {
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
            // Kind 7 finds the service account matching the first service item, opens the request
            // tracker module with it, then finishes the current activity.
            7 -> run {
                var matchedAccount: ServiceAccount? = null
                val self = target as StartServiceFragment
                val accounts = data as ArrayList<ServiceAccount>
                self.dismissDialog()
                var str = ""
                // If serviceItems is null or empty, str keeps its initial value and is still
                // compared with every account.
                if (self.serviceItems != null && self.serviceItems!!.size > 0) {
                    str = self.serviceItems!![0].contAcct
                }
                var serviceAccount: ServiceAccount? = null
                // The loop visits every account and overwrites serviceAccount on each
                // StringUtils.equalsIgnoreCase match, so the last match wins; with no match or an
                // empty list it stays null. For example, accounts [A, B, A] compared with A end on
                // the third one.
                if (accounts.size > 0) {
                    var i = 0
                    if (0 < accounts.size) {
                        do {
                            if (StringUtils.equalsIgnoreCase(accounts[i].accountNumber, str, true)) {
                                serviceAccount = accounts[i]
                            }
                            matchedAccount = serviceAccount
                            val next = i + 1
                            if (next >= accounts.size) {
                                break
                            }
                            i = next
                            serviceAccount = matchedAccount
                        } while (true)
                        serviceAccount = matchedAccount
                    }
                }
                self.getActivity()?.let { activity ->
                    ModuleRouter.launchModule(activity, "REQUEST_TRACKER", Bundle().apply {
                        putBoolean("IS_MANAGE_REQUEST_KEY", true)
                        // Without a match the bundle carries only the manage flag, so the module
                        // launches with no account JSON.
                        serviceAccount?.let { account ->
                            putString("SERVICE_ACCOUNT_DATA_KEY", account.accountJson)
                        }
                    })
                }
                // When no activity is attached, getActivity returns null here as well, so both the
                // launch and finish are skipped.
                self.getActivity()?.finish()
            }
            8 -> run {
                val self = target as StopServiceReviewFragment
                val error = data as ErrorResponse
                self.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                RetryActionListener(self, 20))
                        }
                    }
                    else -> {
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
            9 -> run {
                val self = target as ServiceAddressFragment
                val accounts = data as ArrayList<ServiceAccount>
                self.dismissDialog()
                // self.accounts receives the same list object, so the selection and JSON changes
                // made below are visible through it.
                self.accounts = accounts
                var i = 0
                while (i < accounts.size) {
                    // An account is marked selected only when StringUtils.equalsIgnoreCase matches
                    // its number to accountLabel; all others are explicitly set to false.
                    accounts[i].selected = StringUtils.equalsIgnoreCase(accounts[i].accountNumber,
                        self.accountLabel, true)
                    // accountJson must parse as a JSON object or JSONObject throws JSONException;
                    // the IsDefaultAccount flag is written in and the string replaced, so the JSON
                    // handed to the adapter carries isDefaultAccount.
                    val json = JSONObject(accounts[i].accountJson)
                    json.put("IsDefaultAccount", accounts[i].isDefaultAccount)
                    accounts[i].accountJson = json.toString()
                    i++
                }
                // The adapter is bound only while an activity is attached; otherwise the list is
                // stored but not shown.
                self.getActivity()?.let { activity ->
                    self.binding.rcvServiceAccountList.adapter =
                        ServiceAccountAdapter(activity, accounts, AccountActionListener(self))
                }
            }
            10 -> run {
                val self = target as GreenButtonFragment
                // Kind 10 takes app.thirdparty.BillData, not the imported app.billing6.BillData,
                // and this local shadows the parameter.
                val data = data as app.thirdparty.BillData
                self.dismissDialog()
                self.toolsData = data
                // Reselecting the current tab redraws it with the newly stored data.
                self.selectTab(self.selectedTab)
            }
            else -> run {
                // Every kind not listed above lands here, so a new kind must be added before this
                // branch or it will be cast to JalsaFenFragment.
                val self = target as JalsaFenFragment
                val error = data as ErrorResponse
                self.dismissDialog()
                when (error.statusCode) {
                    102, 103 -> {
                        self.getActivity()?.let { activity ->
                            SnackbarHelper.show(activity, error.message, Snackbar.LENGTH_INDEFINITE, SessionUtils.getStringRes(R.string.ML_RETRY),
                                RetryActionListener(self, 24))
                        }
                    }
                    else -> {
                        self.getActivity()?.let { activity ->
                            ScmAlertDialog.showDialog(error.message, activity)
                        }
                    }
                }
            }
        }
    }
}
