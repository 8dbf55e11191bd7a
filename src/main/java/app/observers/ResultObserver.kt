/*
 * Routes lifecycle Observer results to one of ten screen handlers. kind picks the handler, and
 * both target and the emitted value are cast to the types that handler expects. Most handlers
 * first close the screen's progress indicator, then act on the outcome. The error handlers share
 * one rule: codes 102 and 103 get a snackbar with a retry action bound to the same screen, and
 * other codes get an alert dialog. The move-in handlers instead validate the response and open
 * either the deposit-required or the service-date step.
 */
package app.observers

import android.os.Bundle
import androidx.lifecycle.Observer
import app.dialog.AccessUtil
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.click.AppState
import app.ui.click.DispatchingClickListener
import app.click.FragmentClickListener
import app.deleteprofile.DeleteProfileFragment
import app.dialogs.ServiceDialogs
import app.enrollment.PricingPlanFragment
import app.enrollment.SyncAction
import app.enrollment.SyncListener
import app.flags.MoveInResponse
import currentbill.BillPDFData as InvoiceResponse
import app.meter.MeterRequestRetryListener
import navigation.ModuleHost
import app.registration.RegistrationStep5Fragment
import app.requests.RequestRetryListener
import app.bill.chart.RetryClickListener
import app.startservice.CreateOnlineAccountFragment
import ui.stopservice.AccountListFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper
import app.util2.TextUtil
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.scm.module.service.startservice.view.DepositRequiredFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceActivity
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import com.pelnelio.sdgeemr.R
import services.ui.ServicesFragment

/**
 * Observes results for several screens; [kind] selects which screen handles the value.
 */
class ResultObserver(val target: Any, val kind: Int) : Observer<Any?> {

    /**
     * Kinds 0 to 9 map to fixed pairs of target and value types, and any other kind, negative
     * included, goes to the ServiceAccountDetailFragment handler. A target or value of the wrong
     * type makes the cast throw; only kinds 5 and 7 accept a null value at the cast.
     */
    override fun onChanged(param: Any?) {
        when (kind) {
            0 -> onChangedCustomCallback((target as CurrentBillFragment), param as InvoiceResponse)
            1 -> onChangedErrorResponse((target as DeleteProfileFragment), param as ErrorResponse)
            2 -> onChangedRequestStatusInfo((target as PricingPlanFragment), param as RequestStatusInfo)
            3 -> onChangedCustomCallback((target as RegistrationStep1Fragment), param as ErrorResponse)
            4 -> onChangedCustomCallback((target as RegistrationStep5Fragment), param as ErrorResponse)
            5 -> onChangedDeepCustomCallback((target as TfaVerifyCodeFragment), param as MoveInResponse?)
            6 -> onChangedCustomCallback((target as CreateOnlineAccountFragment), param as ErrorResponse)
            7 -> onChangedCustomCallback((target as StartServiceActivity), param as MoveInResponse?)
            8 -> onChangedCustomCallback((target as AccountListFragment), param as ErrorResponse)
            9 -> onChangedDeepCustomCallback((target as ServicesFragment), param as ErrorResponse)
            else -> onChangedDeepCustomCallback((target as ServiceAccountDetailFragment), param as ErrorResponse)
        }
    }

    /**
     * A download starts only when status is 1 and invoiceId has a value; otherwise the no-invoice
     * message is shown. With a good response but no activity, nothing happens beyond dismissing
     * the dialog.
     */
    private fun onChangedCustomCallback(fragment: CurrentBillFragment, response: InvoiceResponse) {
        fragment.dismissDialog()
        if (response.status == 1 && TextUtil.hasValue(response.invoiceId)) {
            val activity = fragment.activity
            if (activity != null) {
                SessionUtils.Helpers.downloadPdf(activity, response.invoiceId)
            }
        } else {
            fragment.showMessage(fragment.getLocalizedString(R.string.ML_DOWNLOAD_PDF_NO_INVOICE_ID_ERROR))
        }
    }

    private fun onChangedErrorResponse(fragment: DeleteProfileFragment, error: ErrorResponse) {
        fragment.dismissDialog()
        val code = error.errorCode
        // Codes 102 and 103 count as retryable and get a snackbar whose retry button calls back
        // into this fragment. Every other code gets a plain alert with the error message.
        if (code != 102 && code != 103) {
            val activity = fragment.activity
            if (activity != null) {
                ScmAlertDialog.showDialog(error.errorMessage, activity)
            }
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SnackbarHelper.show(
                    activity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                    FragmentClickListener(fragment, 13)
                )
            }
        }
    }

    private fun onChangedRequestStatusInfo(fragment: PricingPlanFragment, info: RequestStatusInfo) {
        fragment.dismissDialog()
        // Any status other than "1", compared case-insensitively, is ignored apart from dismissing
        // the dialog.
        if (info.status.equals("1", ignoreCase = true)) {
            val tag = info.tag
            val message = info.message
            // A save-survey result chains straight into saving the fragment's survey data. Any
            // other successful tag shows the returned message with the shared SyncAction and
            // SyncListener handlers.
            if (tag == "SAVE_SURVEY_DATA_TAG") {
                val surveyData = fragment.surveyData!!
                fragment.saveSurveyData(surveyData)
            } else {
                val activity = fragment.activity
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        message, activity,
                        positiveListener = SyncAction,
                        dismissListener = SyncListener
                    )
                }
            }
        }
    }

    private fun onChangedCustomCallback(fragment: RegistrationStep1Fragment, error: ErrorResponse) {
        val activity = fragment.activity
        // If handleForceUpdate reports that it handled the error, the handler stops there and the
        // progress dialog is not dismissed here.
        if (!AccessUtil.AccessChecker.handleForceUpdate(activity, error)) {
            fragment.dismissDialog()
            val code = error.errorCode
            if (code != 102 && code != 103) {
                val currentActivity = fragment.activity
                if (currentActivity != null) {
                    ScmAlertDialog.showDialog(error.errorMessage, currentActivity)
                }
            } else {
                val currentActivity = fragment.activity
                if (currentActivity != null) {
                    SnackbarHelper.show(
                        currentActivity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                        FragmentClickListener(fragment, 19)
                    )
                }
            }
        }
    }

    private fun onChangedCustomCallback(fragment: RegistrationStep5Fragment, error: ErrorResponse) {
        fragment.dismissDialog()
        val code = error.errorCode
        if (code != 102 && code != 103) {
            val activity = fragment.activity
            if (activity != null) {
                ScmAlertDialog.showDialog(error.errorMessage, activity)
            }
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SnackbarHelper.show(
                    activity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                    DispatchingClickListener(fragment, 15)
                )
            }
        }
    }

    private fun onChangedDeepCustomCallback(fragment: TfaVerifyCodeFragment, response: MoveInResponse?) {
        fragment.dismissDialog()
        val activity = fragment.activity
        // Without an activity nothing runs, so even the stored summary stays unchanged.
        if (activity != null) {
            val moveInResponse = response!!
            // The summary is stored globally before validation, so it is updated even when isValid
            // rejects the response.
            AppState.moveInSummary = ServiceDialogs.extractSummary(moveInResponse)
            if (ServiceDialogs.isValid(activity, moveInResponse, fragment.serviceDataProvider?.data)) {
                // Only a START_SERVICE flow writes the response into the shared service data.
                if (fragment.openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                    fragment.serviceDataProvider?.data?.moveInResponse = moveInResponse
                } else {
                    fragment.openFragmentFor.equals("TRANSFER_SERVICE", ignoreCase = true)
                }
                var tag = "DEPOSIT_REQUIRED"
                val host: ModuleHost
                val bundle: Bundle
                // A deposit flag of "Y" (any case) opens DEPOSIT_REQUIRED; any other value opens
                // SERVICE_DATE with IS_STOP_TRANSFER_KEY false. Both pass the flow name, and both
                // return without navigating if there is no module host.
                if (moveInResponse.depositRequired.equals("Y", ignoreCase = true)) {
                    host = fragment.getCommCallback() ?: return
                    bundle = Bundle()
                    bundle.putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                } else {
                    host = fragment.getCommCallback() ?: return
                    bundle = Bundle()
                    bundle.putString("OPEN_FRAGMENT_FOR", fragment.openFragmentFor)
                    bundle.putBoolean("IS_STOP_TRANSFER_KEY", false)
                    tag = "SERVICE_DATE"
                }
                host.openModule(tag, bundle)
            }
        }
    }

    private fun onChangedCustomCallback(fragment: CreateOnlineAccountFragment, error: ErrorResponse) {
        fragment.dismissDialog()
        val code = error.errorCode
        if (code != 102 && code != 103) {
            val activity = fragment.activity
            if (activity != null) {
                ScmAlertDialog.showDialog(error.errorMessage, activity)
            }
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SnackbarHelper.show(
                    activity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                    RequestRetryListener(error, fragment, 5)
                )
            }
        }
    }

    private fun onChangedCustomCallback(activity: StartServiceActivity, response: MoveInResponse?) {
        // The target is itself the activity, so no activity check is needed; a valid response is
        // saved into its data before the next step is chosen.
        activity.dismissProgress()
        val moveInResponse = response!!
        if (ServiceDialogs.isValid(activity, moveInResponse, activity.data)) {
            activity.data.moveInResponse = moveInResponse
            var tag = "DEPOSIT_REQUIRED"
            val bundle: Bundle
            // Both branches fix the flow to START_SERVICE, and the deposit flag alone decides
            // between the two tags.
            if (moveInResponse.depositRequired.equals("Y", ignoreCase = true)) {
                bundle = DepositRequiredFragment.createArguments("START_SERVICE")
            } else {
                bundle = ServiceDateFragment.buildArguments("START_SERVICE")
                tag = "SERVICE_DATE"
            }
            activity.openFragment(tag, bundle)
        }
    }

    private fun onChangedCustomCallback(fragment: AccountListFragment, error: ErrorResponse) {
        fragment.dismissDialog()
        val code = error.errorCode
        if (code != 102 && code != 103) {
            // A non-retryable error from the meter-detail-by-account request is dropped silently,
            // while other tags still get the alert.
            if (error.tag != "GET_METER_DETAIL_BY_ACCOUNT_TAG") {
                val activity = fragment.activity
                if (activity != null) {
                    ScmAlertDialog.showDialog(error.errorMessage, activity)
                }
            }
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SnackbarHelper.show(
                    activity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                    MeterRequestRetryListener(error, fragment, 3)
                )
            }
        }
    }

    private fun onChangedDeepCustomCallback(fragment: ServicesFragment, error: ErrorResponse) {
        val activity = fragment.activity
        // Uses the same force-update gate as the registration step 1 handler: a handled error
        // skips everything below, including the dismiss.
        if (!AccessUtil.AccessChecker.handleForceUpdate(activity, error)) {
            fragment.dismissDialog()
            val code = error.errorCode
            if (code != 102 && code != 103) {
                val currentActivity = fragment.activity
                if (currentActivity != null) {
                    ScmAlertDialog.showDialog(error.errorMessage, currentActivity)
                }
            } else {
                val currentActivity = fragment.activity
                if (currentActivity != null) {
                    // A retryable code gets the retry snackbar only for the SSO-link request.
                    // Other retryable errors fall back to the alert, so on this screen both
                    // branches can end in a dialog.
                    if (error.tag == "GET_SSO_LINK_TAG") {
                        SnackbarHelper.show(
                            currentActivity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                            DispatchingClickListener(fragment, 26)
                        )
                    } else {
                        ScmAlertDialog.showDialog(error.errorMessage, currentActivity)
                    }
                }
            }
        }
    }

    private fun onChangedDeepCustomCallback(fragment: ServiceAccountDetailFragment, error: ErrorResponse) {
        fragment.dismissDialog()
        val code = error.errorCode
        // Follows the same split as the other error handlers, with RequestRetryListener code 6 as
        // the retry action.
        if (code != 102 && code != 103) {
            val activity = fragment.activity
            if (activity != null) {
                ScmAlertDialog.showDialog(error.errorMessage, activity)
            }
        } else {
            val activity = fragment.activity
            if (activity != null) {
                SnackbarHelper.show(
                    activity, error.errorMessage, -2, SessionUtils.Helpers.getStringRes(R.string.ML_RETRY),
                    RequestRetryListener(error, fragment, 6)
                )
            }
        }
    }

}
