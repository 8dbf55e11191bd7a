/*
 * Renders one billing-history row for each BillingHistoryModuleData. onCreateViewHolder inflates
 * the row and hands it the delegate's single shared BillingHistoryModule. onBindViewHolder stores
 * the row's text views in that module, then fills them from the wrapped BillData: the statement
 * date is reformatted, the total due is shown as currency, and labelled due date, bill days,
 * current charges and status lines are written. The four labelled lines are filled but then
 * hidden, so only the date and amount show. A tap on the row goes through ClickDispatcher to the
 * listener passed to the constructor.
 */
package app.billing.delegate

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing6.BillData
import com.pelnelio.scm.module.billing.view.BillDetailListener
import app.click.TextBuilder
import app.currency.CurrencyFormatter
import app.ui.ClickDispatcher
import app.util.StringResourceHelper
import textutil.TextBuilderUtils
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import app.util2.ViewUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillingHistoryDelegate(private var listener: BillDetailListener) : AdapterDelegate<Any>() {

    private val moduleLazy = lazy { BillingHistoryModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is BillingHistoryModule.BillingHistoryModuleData
    }

    override fun onBindViewHolder(
        items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        val data = (items as List<*>)[position] as BillingHistoryModule.BillingHistoryModuleData
        // Takes a local copy of the var property, so the click handler set below gets the listener
        // as it is at bind time.
        val listener = listener
        val module = (holder as BillingHistoryViewHolder).module

        module.paymentDateView = holder.itemView.findViewById(R.id.txtPaymentDate)
        module.paymentAmountView = holder.itemView.findViewById(R.id.txtPaymentAmount)
        module.dueDateView = holder.itemView.findViewById(R.id.txtDueDate)
        holder.itemView.findViewById<View>(R.id.containerView)
        module.billDaysView = holder.itemView.findViewById(R.id.txtBillDays)
        module.currentChargesView = holder.itemView.findViewById(R.id.txtCurrentCharges)
        module.statusView = holder.itemView.findViewById(R.id.iconView)
        module.statusView = holder.itemView.findViewById(R.id.txtStatus)

        ViewUtils.setHighlightForeground(holder.itemView)

        module.paymentDateView?.let {
            val date = data.data.statementDate

            // Falls back to the raw statementDate. If parsing fails, currentDate is null, the !!
            // below throws, the catch swallows it, and the unformatted string is shown. A
            // yyyy-MM-dd value is otherwise shown as a three-letter month, a two-digit day and the
            // year, in the default locale.
            var formattedDate = date
            var inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var outputFormatter = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

            val currentDate: Date?
            currentDate = try {
                inputFormatter.parse(formattedDate)
            } catch (ex: ParseException) {
                null
            }

            try {
                formattedDate = outputFormatter.format(currentDate!!)
            } catch (e: java.lang.Exception) {

            }
            module.paymentDateView?.text = formattedDate
        }

        // The total due is formatted with two decimal places by CurrencyFormatter.
        module.paymentAmountView?.text =
            CurrencyFormatter.formatAmount(data.data.totalAmountDue, 2).toString()
        module.dueDateView?.let {
            // Each labelled line builds "Label: value": it appends the localized label and the ":
            // " separator, then the value, before setting the text.
            val builder = StringBuilder()
            StringResourceHelper.appendLabel(SessionUtils.Helpers, R.string.ML_DUE_DATE, builder, ": ")
            TextBuilderUtils.appendAndSet(builder, data.data.dueDate, it)
        }
        module.billDaysView?.let {
            val builder = StringBuilder()
            StringResourceHelper.appendLabel(SessionUtils.Helpers, R.string.ML_BILL_DAYS, builder, ": ")
            TextBuilderUtils.appendAndSet(builder, data.data.billingDays, it)
        }
        module.currentChargesView?.let {
            val builder = StringBuilder()
            StringResourceHelper.appendLabel(SessionUtils.Helpers, R.string.ML_CURRENT_CHARGES, builder, ": ")
            // Current charges are appended directly as a formatted amount instead of going through
            // appendAndSet.
            it.text = builder.append(CurrencyFormatter.formatAmount(data.data.currentCharges, 2)).toString()
        }
        module.statusView?.let {
            val builder = StringBuilder()
            StringResourceHelper.appendLabel(SessionUtils.Helpers, R.string.ML_STATUS, builder, ": ")
            TextBuilderUtils.appendAndSet(builder, getStatus(data.data.status), it)
        }

        // These views are hidden after being filled. Their texts stay set, so making them visible
        // again would show the current row's values.
        module.dueDateView?.visibility = View.GONE
        module.billDaysView?.visibility = View.GONE
        module.currentChargesView?.visibility = View.GONE
        module.statusView?.visibility = View.GONE

        // The listener receives this row's BillData. The 1 is passed through to ClickDispatcher
        // unchanged.
        holder.itemView.setOnClickListener(ClickDispatcher(listener, data.data, 1))
    }

    /**
     * Maps the status code to a display word. Codes "01", "03" and "04" give "Billed" and "02"
     * gives "Canceled". Null or any other code gives an empty string.
     */
    private fun getStatus(status: String?): String {
        var statusDes = ""
        when (status) {
            "01" -> {
                statusDes = "Billed"
            }

            "02" -> {
                statusDes = "Canceled"
            }

            "03" -> {
                statusDes = "Billed"
            }

            "04" -> {
                statusDes = "Billed"
            }

        }
        return statusDes
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BillingHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.billing_history_list_item, parent, false),
            moduleLazy.value
        )
    }

    class BillingHistoryModule : ViewModule() {

        var paymentDateView: TextView? = null
        var paymentAmountView: TextView? = null
        var dueDateView: TextView? = null
        var billDaysView: TextView? = null
        var currentChargesView: TextView? = null
        var statusView: TextView? = null

        data class BillingHistoryModuleData (
            var data: BillData
        ): DelegateItem {
            override fun toString(): String = "ModuleData(data=$data)"
        }
    }

    class BillingHistoryViewHolder(view: View, val module: BillingHistoryModule) : BaseViewHolder(view)
}
