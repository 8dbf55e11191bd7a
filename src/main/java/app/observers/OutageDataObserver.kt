/*
 * Reacts to observed lifecycle data for several screens, with the integer tag choosing which
 * screen type the target is cast to and which payload type arrives. Error payloads for status
 * codes 102 or 103 get an indefinite snackbar whose retry button is wired to a listener built with
 * the screen and a per-screen code; other errors get an alert dialog. Successful payloads drive
 * navigation: a success screen for tag 1, the deposit or service-date module for tag 7, and the
 * splash screen's next step for tag 8. Any tag outside 0 to 8 is taken as a usage-history result
 * and fills and shows the usage chart.
 */
package app.observers

import app.dialog.AccessUtil
import app.ui.actions.ClickDispatcher
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.api2.ErrorResponse
import app.api2.RequestStatusInfo
import app.click.BaseFragment2
import app.billing5.DorriNexEnrollUnEnrollData as DorriNexEnrollData
import chart.usage.BarGroup
import chart.usage.UsageChartItem2
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.service.startservice.view.AddAdditionalAccountHolderFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceYourInformationFragment
import com.pelnelio.scm.module.service.startservice.view.StartServiceFragment
import com.pelnelio.scm.module.splash.view.SplashActivity
import com.pelnelio.scm.module.success.view.SuccessActivity
import com.pelnelio.sdgeemr.R
import app.dialogs.ServiceDialogs
import site.access.PowerYourDriveFragment
import app.bill.chart.DispatchClickListener
import app.bill.chart.RetryClickListener
import app.outage.OutageFragment
import app.requesttracker.ServiceDateFragment
import app.flags.DateSchedule
import app.flags.MoveInResponse
import app.flags.ServiceState
import text.StringUtils
import app.transactionresult.TransactionResultData
import usage.chart2.UsageHistoryFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SnackbarHelper

/**
 * The tag and target must match the pairing used in onChanged, since each branch casts both the
 * target and the payload without checking and a mismatch throws ClassCastException.
 */
class OutageDataObserver(@JvmField val target: Any, @JvmField val tag: Int) : Observer<Any?> {
    /**
     * Branches on the tag fixed at construction, not on the payload, so one instance serves only
     * one screen and one kind of result.
     */
    override fun onChanged(t: Any?) {
        when(tag){
            0 -> {
                val b = target as CurrentBillFragment
                val value = t as ErrorResponse
                // When the force-update check reports true, the method returns at once and neither
                // the error message nor the bill list refresh below runs.
                if (AccessUtil.AccessChecker.handleForceUpdate(b.activity , value)) {
                    return
                }
                // Status codes 102 and 103 get a retry snackbar
                when (value.statusCode) {
                    102, 103 -> {
                        b.activity?.let {
                            SnackbarHelper.show(
                                activity = it,
                                message = value.message,
                                duration = Snackbar.LENGTH_INDEFINITE,
                                positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                                positiveListener = RetryClickListener(value, b, 0)
                            )
                        }
                    }
                    else -> {
                        // Errors from the interaction-creation request outside the retry codes
                        // show no dialog at all.
                        if (value.tag != "CREATE_PAYMENTUS_INTERACTION_TAG")
                            b.activity?.let { ScmAlertDialog.showDialog(value.message, it) }
                    }
                }
                // Runs after the message for every status code, so the bill screen still refreshes
                // on the retry path; isReady is set before populateBillList for the summary
                // request.
                when (value.tag) {
                    "GET_BILL_SUMMARY_DATA_TAG" -> {
                        b.isReady = true
                        b.populateBillList()
                    }
                    "GET_DASHBOARD_DATA_TAG" -> b.populateBillList()
                    "GET_BILL_PDF_DATA_TAG" -> b.dismissDialog()
                }
            }
            1 -> {
                // The target is the text-to-pay enrollment screen; the payload is the text-to-pay
                // enrollment result.
                val b = target as DorriNexEnrollFragment
                val enrollResponse = t as DorriNexEnrollData
                // The loading dialog is dismissed before the context check, so it closes even when
                // no success screen is started.
                b.dismissDialog()
                // With no context the success screen is skipped, but the host activity is still
                // asked to finish below.
                if (b.getContext() != null) {
                    val transactionResultData = b.buildSummaryItems()
                    val headerData = TransactionResultData()
                    headerData.items = transactionResultData
                    headerData.statusLabel = b.getLocalizedString(
                        R.string.ML_SUCCESS
                    )
                    // The enrollment response contributes only its message; the summary rows come
                    // from the fragment itself.
                    headerData.withMessage(enrollResponse.message)
                    val data = headerData.toBundle()
                    b.getContext()!!.let {
                        b.startActivity(
                            SuccessActivity.createIntent(
                                it,
                                data
                            )
                        )
                    }
                }
                // Finishing the host activity leaves the success activity as the visible screen.
                b.activity?.finish()
            }
            2 -> {
                val b = target as OutageFragment
                val value = t as ErrorResponse
                if (AccessUtil.AccessChecker.handleForceUpdate(b.activity , value)) {
                    return
                }
                // The dialog is dismissed only after the force-update check, so a handled force
                // update returns with the dialog still showing.
                b.dismissDialog()
                when (value.statusCode) {
                    102, 103 -> {
                        b.activity?.let {
                            SnackbarHelper.show(
                                    activity = it,
                                    message = value.message,
                                    duration = Snackbar.LENGTH_INDEFINITE,
                                    positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                                    positiveListener = ClickDispatcher(b, 14)
                            )
                        }
                    }
                    else -> {
                        // Failures of the outage-data request show localized generic text and a
                        // title instead of the server message.
                        if (value.tag == "GET_OUTAGE_DATA_TAG") {
                            b.activity?.let {
                                ScmAlertDialog.showDialog(
                                        b.getLocalizedString(R.string.ML_OUTAGE_API_ERROR),
                                        it,
                                        b.getLocalizedString(R.string.ML_WE_ARE_SORRY)
                                )
                            }
                        }
                        else {
                            b.activity?.let { ScmAlertDialog.showDialog(value.message, it) }
                        }
                    }
                }
            }
            3 -> {
                val b: BaseFragment2 = target as PowerYourDriveFragment
                val `object` = t as RequestStatusInfo
                // For this result the only visible effect is closing the loading dialog.
                b.dismissDialog()
            }
            4 -> {
                val b = target as ServiceDateFragment
                val dateSchedule = t as DateSchedule
                b.dismissDialog()
                // The schedule is shown only after the dialog is closed, so the date info is not
                // hidden behind it.
                b.showDateInfo(dateSchedule)
            }
            5 -> {
                val b = target as AddAdditionalAccountHolderFragment
                val errorResponse = t as ErrorResponse
                b.dismissDialog()
                when (errorResponse.statusCode) {
                    102, 103 -> {
                        b.activity?.let {
                            SnackbarHelper.show(
                                activity = it,
                                message = errorResponse.message,
                                duration = Snackbar.LENGTH_INDEFINITE,
                                positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                                positiveListener = DispatchClickListener(errorResponse, b, 2)
                            )
                        }
                    }
                    else -> b.activity?.let { ScmAlertDialog.showDialog(errorResponse.message, it) }
                }
            }
            6 -> {
                val b = target as StartServiceFragment
                val errorResponse = t as ErrorResponse
                b.dismissDialog()
                when (errorResponse.statusCode) {
                    102, 103 -> {
                        b.activity?.let {
                            SnackbarHelper.show(
                                activity = it,
                                message = errorResponse.message,
                                duration = Snackbar.LENGTH_INDEFINITE,
                                positiveText = SessionUtils.getStringRes(R.string.ML_RETRY),
                                positiveListener = DispatchClickListener(errorResponse, b, 3)
                            )
                        }
                    }
                    else -> b.activity?.let { ScmAlertDialog.showDialog(errorResponse.message, it) }
                }
            }
            7 -> {
                val b = target as ServiceYourInformationFragment
                val moveInResponse = t as MoveInResponse
                b.dismissDialog()
                val activity = b.activity
                var data: ServiceState? = null
                if (activity != null) {
                    // The shared static flag on BaseFragment2 is set from the response before the
                    // response handler runs, whether or not navigation follows.
                    BaseFragment2.mEnableBtnClickManual = ServiceDialogs.DialogHelper.shouldEnableButton(moveInResponse)
                    // Navigation happens only when the handler accepts the response and the screen
                    // was opened for the start-service flow, compared without regard to case.
                    if (ServiceDialogs.DialogHelper.handleMoveInResponse(
                            activity,
                            moveInResponse,
                            b.dataProvider?.data
                        )
                        && StringUtils.equalsIgnoreCase(b.openFragment, "START_SERVICE", true)
                    ) {
                        data = b.dataProvider?.data
                        if (data != null)
                            // The move-in response is stored on the shared service state so later
                            // screens in the flow can read it.
                            data.moveIn = moveInResponse
                        // A deposit flag of Y, in any case, routes to the deposit module; any
                        // other value, including null, routes to the service-date module.
                        if (StringUtils.equalsIgnoreCase(moveInResponse.depositRequired, "Y", true)) {
                            // Both routes pass the original open-fragment value along; if
                            // getCommCallback returns null nothing opens.
                            b.getCommCallback()?.openModule(
                                "DEPOSIT_REQUIRED", Bundle().apply {
                                    putString("OPEN_FRAGMENT_FOR", b.openFragment)
                                })
                        } else {
                            b.getCommCallback()?.openModule(
                                "SERVICE_DATE", Bundle().apply {
                                    putString("OPEN_FRAGMENT_FOR", b.openFragment)
                                    putBoolean("IS_STOP_TRANSFER_KEY", false)
                                })
                        }
                    }
                }
            }
            8 -> {
                val b = target as SplashActivity
                val homeCmsContents = t as ArrayList<*>
                b.dismissLoader()
                // The CMS list payload is cast but not read here; the loader closes before
                // decideNextStep runs.
                b.decideNextStep()
            }
            else -> {
                // The default branch covers every tag above 8 as well as negative tags.
                val b = target as UsageHistoryFragment
                // Clearing and refilling keeps the same list instance, so anything holding
                // usageRecords sees the new data.
                b.usageRecords.clear()
                b.usageRecords.addAll(t as ArrayList<UsageChartItem2>)
                // Any usage data left from an earlier result is dropped before this one is shown.
                b.usageData = null
                b.dismissDialog()

                // For gas, every record is tagged with the gas charge type
                if (StringUtils.equalsIgnoreCase(b.serviceTypeName, "Gas", true)) {
                    for (record in b.usageRecords) {
                        record.chargeType = "TTL_GAS_CHRG"
                    }
                }

                val list = b.usageRecords
                b.binding.loadingView?.let { it.visibility = View.GONE }
                // The not-eligible layout shows only when usage data is present and its eligible
                // flag is N in any case.
                if (b.usageData != null && StringUtils.equalsIgnoreCase(b.usageData!!.eligible, "N", true)) {
                    b.binding.tvNoData?.let { it.visibility = View.VISIBLE }
                    b.binding.chartLayout?.let { it.visibility = View.GONE }
                    b.setUnitLabelVisible(false)
                    b.binding.legendLayout?.let { it.visibility = View.GONE }
                    b.binding.noDataLayout?.let { it.visibility = View.VISIBLE }
                    b.binding.tvNoData?.let { it.text = b.getString(R.string.not_eligible) }
                } else {
                    // With no records the chart and legend hide and the no-data text depends on
                    // duration: M shows the no-data-available string, any other value the
                    // no-data-found string.
                    if (list.isNullOrEmpty()) {
                        b.binding.tvNoData?.let { it.visibility = View.VISIBLE }
                        b.binding.chartLayout?.let { it.visibility = View.GONE }
                        b.setUnitLabelVisible(false)
                        b.binding.legendLayout?.let { it.visibility = View.GONE }
                        b.binding.noDataLayout?.let { it.visibility = View.VISIBLE }
                        b.binding.tvNoData?.let { textView ->
                            if (b.selectedDuration == "M") {
                                textView.text = b.getString(R.string.no_data_available)
                            } else {
                                textView.text = b.getString(R.string.no_data_found)
                            }
                        }
                    } else {
                        b.binding.tvNoData?.let { it.visibility = View.GONE }
                        b.binding.chartLayout?.let { it.visibility = View.VISIBLE }

                        b.setUnitLabelVisible(true)
                        b.binding.legendLayout?.let { it.visibility = View.VISIBLE }

                        // A failure while flagging records as tiered is printed and swallowed, so
                        // the chart is still built and drawn.
                        try {
                            for (i in list) {
                                i.isTiered = b.isBillingMeter()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The chart items come from the fragment's own builder, not straight from
                        // the list, and are wrapped in one bar group.
                        val chartList = b.buildUsageItems()
                        b.renderUsageChart(
                                BarGroup(chartList, null),
                                isCurrentDate = true,
                                isOtherTheme = true,
                                isDrawBarShadow = true,
                                isGradient = b.hasMonthlyUsage()
                        )
                        // Legends are built from the same records that were just flagged.
                        b.addLegends(records = list)
                    }
                    // Navigation buttons refresh after both the empty and the filled chart, but
                    // not after the not-eligible layout.
                    b.updateNavButtons()
                }
            }
        }
    }
}
