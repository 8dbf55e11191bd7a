/*
 * Renders a PaymentRecord list entry as a payment history row in a delegate-based RecyclerView
 * adapter. isForViewType claims positions that hold a ModuleData wrapper. onCreateViewHolder
 * inflates the row layout and pairs it with the module. onBindViewHolder looks up the row's views
 * through that module and fills in the date, amount, status, source, type and a status icon. The
 * lazy provider returns one module instance to every holder, so its view fields point at whichever
 * row was bound last.
 */
package app.billing.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing6.PaymentRecord
import app.billing.util.BillingHelper
import app.currency.CurrencyFormatter
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class PaymentHistoryAdapterDelegate :
    AdapterDelegate<MutableList<DelegateItem>>() {
    private val moduleProvider = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(
        items: MutableList<DelegateItem>,
        position: Int,
    ): Boolean = items[position] is MyAdapterDelegateModule.ModuleData

    override fun onBindViewHolder(
        items: MutableList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any?>,
    ) {
        val vh = holder as PaymentHistoryViewHolder
        val item = items[position] as MyAdapterDelegateModule.ModuleData
        val module = vh.module
        // Rebinding on every bind is required because the module is shared across holders. Its
        // fields must be re-pointed at this holder's views before anything is written.
        module.bind(vh.itemView)
        val p = item.data

        // Posting dates are parsed as a local date-time with seconds and no zone. They are
        // reformatted as an abbreviated month, a two-digit day and the year, with the default
        // locale choosing the month name.
        val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val dateParsed =
            try {
                inFormat.parse(p.postingDate)
            } catch (e: ParseException) {
                null
            }
        val outFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        val formattedDate =
            try {
                // When parsing failed, dateParsed is null and the !! throws, so the catch falls
                // back to showing the raw postingDate string unchanged.
                outFormat.format(dateParsed!!)
            } catch (e: Exception) {
                p.postingDate
            }
        module.paymentDateView!!.text = formattedDate

        module.amountView!!.text =
            CurrencyFormatter.formatAmount(p.amount, 2)

        // The status, source and type lines each prefix a localized label and a colon to the raw
        // record value.
        module.statusView!!.text = "${SessionUtils.getStringRes(R.string.ML_STATUS)}: ${p.paymentStatus}"

        module.sourceView!!.text = "${SessionUtils.getStringRes(R.string.ML_PAYMENT_SOURCE)}: ${p.paymentSource}"

        module.typeView!!.text = "${SessionUtils.getStringRes(R.string.ML_TYPE)}: ${p.paymentType}"

        // The icon glyph and its text color both come from the same payment status string.
        module.iconView!!.text = BillingHelper.statusIcon(p.paymentStatus)
        module.iconView!!.setTextColor(BillingHelper.statusColor(p.paymentStatus))

        // An empty listener makes the container clickable, but a tap triggers no action.
        module.containerView!!.setOnClickListener { }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Every created holder receives this same lazily built module instance.
        val module = moduleProvider.value
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(module.layoutId, parent, false)
        return PaymentHistoryViewHolder(view, moduleProvider.value)
    }

    class PaymentHistoryViewHolder(
        itemView: View,
        val module: MyAdapterDelegateModule,
    ) : BaseViewHolder(itemView)

    class MyAdapterDelegateModule : app.adapter.ViewModule() {
        val layoutId: Int = R.layout.payment_history_list_item

        var paymentDateView: TextView? = null
        var amountView: TextView? = null
        var statusView: TextView? = null
        var containerView: View? =
            null
        var sourceView: TextView? = null
        var typeView: TextView? = null
        var iconView: TextView? = null

        /**
         * Looks up each row view by id within the given row view. It runs on every bind, not once
         * per holder.
         */
        fun bind(view: View) {
            paymentDateView = view.findViewById(R.id.txtPaymentDate)
            amountView = view.findViewById(R.id.txtPaymentAmount)
            statusView = view.findViewById(R.id.txtPaymentStatus)
            containerView = view.findViewById(R.id.containerView)
            sourceView = view.findViewById(R.id.txtPaymentSource)
            typeView = view.findViewById(R.id.txtPaymentType)
            iconView = view.findViewById(R.id.iconView)
        }

        data class ModuleData(
            var data: PaymentRecord,
        ) : DelegateItem
    }
}
