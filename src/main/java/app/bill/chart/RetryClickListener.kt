/*
 * A click listener whose action code decides how the untyped target and payload are cast and what
 * happens. Code 0 shows a dialog for a bill highlight line. Code 1 flips multiple selection on a
 * thermostat option and reports it. Code 2 retries a step on TfaVerifyCodeFragment, and any other
 * code retries an AccountListFragment request chosen by error tag. If a target or payload does not
 * match its code, the cast throws ClassCastException.
 */
package app.bill.chart

import android.app.Activity
import android.content.Context
import android.view.View
import app.api2.ErrorResponse
import app.bill.data.BillHighlights
import app.ui.chooser.ThermostatOptions
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.module.registration.view.TfaVerifyCodeFragment
import com.pelnelio.sdgeemr.R
import ui.stopservice.AccountListFragment

class RetryClickListener(
    private val target: Any,
    private val payload: Any,
    private val action: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The context comes from the holder's info icon and must be an Activity, or the
                // cast on the next line throws.
                val holder = target as BillBreakdownDelegate.BreakdownModule.LegendAdapter.LegendViewHolder
                val currentBillDetail = payload as BillHighlights.HighlightItem
                // Explains the charges of this bill line in a dialog
                val context: Context = holder.infoIcon.context
                val dialog = ScmAlertDialog.Builder(context as Activity)
                // The "[CCA]" placeholder in both the title resource and the description is
                // replaced with the line's provider name.
                dialog.setTitle(
                    SessionUtils.Helpers
                        .getStringRes(R.string.ML_CCA_GENERATION_CHARGES)
                        .replace(
                            "[CCA]",
                            currentBillDetail.providerName
                        ), true
                )
                dialog.setMessage(
                    currentBillDetail.description
                        .replace(
                            "[CCA]",
                            currentBillDetail.providerName
                        )
                )
                dialog.setCancelable(false)
                dialog.setPositiveButton(
                    SessionUtils.Helpers
                        .getStringRes(R.string.ML_OK),
                    null
                )
                dialog.setMessageHtml()
                dialog.build().show()
            }

            1 -> {
                val deviceData = target as ThermostatOptions
                val listView = payload as DeviceEvents.DeviceListView

                // The flag is inverted before listView is told, so onDeviceToggled sees the new
                // value.
                deviceData.setAllowMultipleSelection(!deviceData.getAllowMultipleSelection())

                listView.onDeviceToggled(deviceData)
            }

            2 -> {
                val errorResponse = target as ErrorResponse
                val fragment = payload as TfaVerifyCodeFragment
                // Only an exact tag match submits the service request. Any other tag verifies the
                // code when isSubmitting is true and resends it otherwise.
                when (errorResponse.tag) {
                    "CHECK_MOVE_IN_ELIGIBILITY_TAG" -> fragment.submitServiceRequest()
                    else -> {
                        if (fragment.isSubmitting)
                            fragment.verifyCode()
                        else
                            fragment.resendCode()
                    }
                }
            }

            else -> {
                val errorResponse = target as ErrorResponse
                val fragment = payload as AccountListFragment
                // Tags not listed here do nothing. For the meter detail tag, selectedAddress must
                // be set, or !! throws.
                when (errorResponse.tag) {
                    "CHECK_MOVE_OUT_ELIGIBILITY_TAG" -> fragment.submitRequest()
                    "GET_MOVE_OUT_SERVICE_ADDRESS_BY_BP_TAG" -> fragment.loadAddresses()
                    "GET_METER_DETAIL_BY_PREMISE_TAG" -> {
                        fragment.loadMeterDetails(fragment.selectedAddress!!)
                    }
                }
            }


        }
    }
}
