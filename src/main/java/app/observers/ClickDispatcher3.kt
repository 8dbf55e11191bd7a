/*
 * One click listener type for several screens: the constructor kind picks the handler, and data
 * and target are cast to the types that handler expects. A kind paired with the wrong objects
 * throws ClassCastException on click. Kinds 0, 2 and 4 or higher retry a failed request chosen by
 * the error's tag. Kind 1 shows a tooltip dialog, and kind 3 records a heat pump answer.
 */
package app.observers

import android.app.Activity
import android.view.View
import app.api2.ErrorResponse
import app.bill.chart.BillBreakdownDelegate.BreakdownModule.LegendAdapter.LegendViewHolder
import app.flags.HeatingService
import app.han.HanFragment
import app.bill.data.BillHighlights.HighlightItem
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.module.billing.view.CurrentBillFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate
import com.pelnelio.sdgeemr.R
import payment.card.BankDetailFragment

class ClickDispatcher3(private val data: Any, private val target: Any, private val kind: Int) : View.OnClickListener {

  override fun onClick(v: View) {
    // 0 retries current bill, 1 shows the legend tooltip, 2 retries bank detail, 3 answers heat
    // pump, and every other value retries HAN.
    when (kind) {
      0 -> listener1(v)
      1 -> clickListener(v)
      2 -> listener3(v)
      3 -> onOptionClick(v)
      else -> listener4(v)
    }
  }

  private fun listener1 (it: View) {

              val errorResponse = data as ErrorResponse
              val fragment = target as CurrentBillFragment
              // Only these two tags reload; any other error tag leaves the click with no effect.
              if (errorResponse.tag == "GET_DASHBOARD_DATA_TAG" ||
                  errorResponse.tag == "GET_BILL_SUMMARY_DATA_TAG") {
                fragment.reloadData()
              }
  }

  private fun clickListener (it: View) {

                val holder = data as LegendViewHolder
                val currentBillDetail = target as HighlightItem
                // The tooltip view's context must be an Activity, because the dialog builder takes
                // one.
                val activity = holder.tooltipView.context as Activity
                val builder = ScmAlertDialog.Builder(activity)
                builder.setTitle(SessionUtils.Helpers.getStringRes(R.string.ML_MESSAGE), false)
                builder.setMessage(currentBillDetail.tooltip)
                // The dialog is built non-cancelable, with OK as its only button and no listener
                // on it.
                builder.setCancelable(false)
                builder.setPositiveButton(SessionUtils.Helpers.getStringRes(R.string.ML_OK), null)
                builder.build().show()
  }

  private fun listener3 (it: View) {

              val errorResponse = data as ErrorResponse
              val fragment = target as BankDetailFragment
              // A routing-number error re-runs validation and an add-payment error re-submits the
              // account; other tags do nothing.
              if (errorResponse.tag == "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG") {
                fragment.validateRoutingNumber()
              } else if (errorResponse.tag == "ADD_PAYMENT_METHOD_TAG") {
                fragment.submitAddBankAccount()
              }
  }

  private fun onOptionClick (it: View) {

                                val questionData = data as HeatingService
                                val serviceOptionClick = target as ServiceQuestionAdapterDelegate.ServiceOptionClick
                                // The answer is written onto the shared HeatingService object
                                // before the callback, so the callback sees heatPump as "Y", with
                                // option 2.
                                questionData.heatPump = "Y"
                                serviceOptionClick.onOptionClick(2, questionData)

  }

  private fun listener4 (it: View) {

              // Reached for kind 4 and any other unmatched kind; only the meter-list tag triggers
              // a reload.
              val errorResponse = data as ErrorResponse
              val fragment = target as HanFragment
              if (errorResponse.tag == "GET_METER_LIST_TAG") {
                fragment.loadMeterList()
              }
  }
}
