/*
 * Carries out the edit and cancel actions chosen from a request row's menu, with action 1 meaning
 * edit and 2 meaning cancel as sent by MenuSelectionListener. A record with tracker or result data
 * is treated as a start or stop request. For these, edit goes through the fragment's communicator
 * and cancel confirms into a CancelRequestCallback. Any other record is treated as a gas appliance
 * order, which edit sends to GasApplianceActivity and cancel confirms into a
 * ConfirmDialogListener. Both paths read the service account data, manage flag and context held by
 * the fragment.
 */
package app.requesttracker

import android.app.Activity
import android.os.Bundle
import app.dialogs2.ConfirmDialogListener
import app.model.IxveViaRecord
import app.util2.CancelRequestCallback
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.sdgeemr.R

class RequestActionListener(private val fragment: RequestTrackerFragment) : RequestTrackerAdapter.ItemActionListener {
    override fun onAction(action: Int, resultTrackerData: IxveViaRecord) {
        // The record is stored on the fragment before any branch, so it is set even when the
        // action is neither 1 nor 2.
        fragment.resultTrackerData = resultTrackerData
        if (action == 1) {
            /******
             * Handle Edit Request
             */
            if (RequestTrackerFragment.hasTrackerData(resultTrackerData)
                || RequestTrackerFragment.hasResultData(resultTrackerData)
            ) {
                // Tracker data takes priority, so a record that has both kinds of data opens as
                // START_SERVICE.
                val requestType =
                    if (RequestTrackerFragment.hasTrackerData(resultTrackerData)) "START_SERVICE" else "STOP_SERVICE"
                val communicator = fragment.getCommCallback()
                // With no communicator the edit request does nothing.
                if (communicator != null) {
                    val serviceAccountModel = fragment.serviceAccountData
                    val isManageRequest = fragment.isManageRequest
                    val data = Bundle()
                    data.putString("SERVICE_TYPE", requestType)
                    data.putSerializable("RESULT_TRACKER_DATA", resultTrackerData)
                    data.putBoolean("IS_MANAGE_REQUEST_KEY", isManageRequest)
                    if (serviceAccountModel != null) {
                        data.putString("SERVICE_ACCOUNT_DATA_KEY", serviceAccountModel.data)
                    }
                    communicator.openModule("EDIT_SERVICE_REQUEST", data)
                }
            } else {
                // Only the first service order is used; with no orders the activity receives an
                // empty order number.
                val order = if (resultTrackerData.serviceOrders.orders.size > 0) resultTrackerData.serviceOrders.orders[0] else null
                val orderNumber = order?.orderNumber ?: ""
                val data = Bundle()
                data.putString("ORDER_NUMBER", orderNumber)
                // fragment.context!! throws if the fragment is not attached; the result comes back
                // to the fragment under request code 1001.
                fragment.startActivityForResult(
                    GasApplianceActivity.createIntent(
                        fragment.context!!,
                        "GAS_APPLIANCE_CHECK",
                        data
                    ),
                    1001
                )
            }
        } else if (action == 2) {
            /**
             * Handle Cancel Request
             *
             */
            if (RequestTrackerFragment.hasTrackerData(resultTrackerData) || RequestTrackerFragment.hasResultData(
                    resultTrackerData
                )
            ) {
                // Both cancel paths show the same Yes/No prompt with an empty title and differ
                // only in the positive listener and the number it receives; the cast throws if the
                // context is null or not an Activity.
                ScmAlertDialog.showDialog(
                    "",
                    fragment.context as Activity,
                    SessionUtils.getStringRes(R.string.ML_CANCEL_SERVICE_REQUEST),
                    positiveText = SessionUtils.getStringRes(R.string.ML_YES),
                    positiveListener = CancelRequestCallback(
                        resultTrackerData,
                        fragment,
                        9
                    ),
                    negativeText = SessionUtils.getStringRes(R.string.ML_NO)
                )
            } else {
                ScmAlertDialog.showDialog(
                    "",
                    fragment.context as Activity,
                    SessionUtils.getStringRes(R.string.ML_CANCEL_SERVICE_REQUEST),
                    positiveText = SessionUtils.getStringRes(R.string.ML_YES),
                    positiveListener = ConfirmDialogListener(
                        resultTrackerData,
                        fragment,
                        6
                    ),
                    negativeText = SessionUtils.getStringRes(R.string.ML_NO)
                )
            }
        }
    }
}
