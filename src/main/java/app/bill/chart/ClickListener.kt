/*
 * Single click listener that dispatches on clickType and casts the untyped target and argument to
 * the pair that type expects. Type 0 shows a highlight's description in a dialog, 1 forwards a tag
 * to a message fragment, 2 opens the payment plan module, 3 passes a selected address to an
 * adapter's listener, and any other value updates a heating question. A mismatched pair throws
 * ClassCastException when clicked.
 */
package app.bill.chart

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.flags.HeatingService
import app.flags.ServiceAddress
import app.installment.ui.PaymentArrangementsFragment
import app.messages.MessageDetailFragment
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.scm.module.service.startservice.view.OptionListAdapter as ServiceAddressAdapter
import com.pelnelio.scm.module.service.startservice.view.ServiceQuestionAdapterDelegate
import app.bill.chart.BillBreakdownDelegate.BreakdownModule.LegendAdapter.LegendViewHolder as HighlightViewHolder
import app.bill.data.BillHighlights.HighlightItem
import com.pelnelio.sdgeemr.R

class ClickListener(
    val target: Any,
    val argument: Any,
    val clickType: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (clickType) {
            0 -> {
                val holder = target as HighlightViewHolder
                val currentBillDetail = argument as HighlightItem
                // The cast succeeds only when the item view's context is an Activity.
                val builder = ScmAlertDialog.Builder(holder.itemView.context as Activity)
                builder.setTitle(SessionUtils.getStringRes(R.string.ML_MESSAGE), false)
                builder.setMessage(currentBillDetail.description)
                builder.setCancelable(false)
                builder.setPositiveButton(SessionUtils.getStringRes(R.string.ML_OK))
                builder.setHasHTMLContent(true)
                builder.build().show()
            }
            1 -> {
                val fragment = target as MessageDetailFragment
                val requestTag = argument as String
                fragment.handleEvent(requestTag)
            }
            2 -> {
                val bundle = target as Bundle
                val fragment = argument as PaymentArrangementsFragment
                // This writes into the caller's bundle, so the extension data travels with it.
                // Nothing opens if the fragment's listener is null.
                bundle.putString("EXTENSION_DATA_KEY",
                    fragment.helper.extensionData)
                fragment.listener?.openModule("BILLING_PAYMENT_PLAN", bundle)
            }
            3 -> {
                val adapter = target as ServiceAddressAdapter
                val address = argument as ServiceAddress
                adapter.listener?.onOptionSelected(address)
            }
            else -> {
                val questionData = target as HeatingService
                val serviceOptionClick = argument as ServiceQuestionAdapterDelegate.ServiceOptionClick
                // Types 1 and 2 get their own status codes, 3 and 4 share "Y", and any other type
                // keeps its existing status. Option click 2 is sent in every case.
                when (questionData.type) {
                    1 -> {
                        questionData.status = "SHE"
                    }
                    2 -> {
                        questionData.status = "WHE"
                    }
                    3, 4 -> {
                        questionData.status = "Y"
                    }
                }
                serviceOptionClick.onOptionClick(2,
                    questionData)
            }
        }
    }
}
