/*
 * Binds one payment activity row per PaymentHistoryModule.ModuleData in a RecyclerView list. Each
 * bind looks up the row's views, stores them in the module that all holders share, and fills in
 * the date, amount, status, type, status icon and payment source from the row's BillingContext.
 * The menu icon shows only for pending payments. Its glyph follows
 * PaymentHistoryModule.isEditable: a more-options icon for editable sources and an info icon
 * otherwise. Taps go to a new PaymentHistoryClickListener, which either opens the action menu or
 * shows an alert.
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
import app.currency.CurrencyFormatter
import app.billing6.BillingContext
import com.pelnelio.sdgeemr.R
import java.util.Locale
import app.util2.DateUtils
import app.util2.SessionUtils
import app.util2.hasText
import ui.menu.MenuItem
import app.billing.util.BillingHelper

/**
 * Adapter Delegate for payment activity rows
 */
class PaymentHistoryDelegate(
    private var items: ArrayList<MenuItem>? = null,
    private var listener: PaymentController?
) : AdapterDelegate<List<*>>() {

    /**
     * One module, created lazily and shared by every holder, so its view fields always hold the
     * views of the row bound last.
     */
    private val modules = lazy { PaymentHistoryModule() }

    override fun isForViewType(items: List<*>, position: Int) = items[position] is PaymentHistoryModule.ModuleData

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = modules.value
        return PaymentHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_activity_list_item, parent, false), module
        )

    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder, payloads: List<*>
    ) {
        val viewHolder = holder as PaymentHistoryViewHolder
        // Casting to ModuleData and unwrapping gives the BillingContext that drives every field
        // below.
        val model = (items[position] as PaymentHistoryModule.ModuleData).data

        val menuItems = this.items
        val clickListener = listener
        val module = viewHolder.module
        val itemView = viewHolder.itemView

        module.apply {
            dateView = itemView.findViewById(R.id.txtPaymentDate)
            amountView = itemView.findViewById(R.id.txtPaymentAmount)
            statusView = itemView.findViewById(R.id.txtPaymentStatus)
            itemView.findViewById<View>(R.id.containerView)
            sourceView = itemView.findViewById(R.id.txtPaymentSource)
            typeView = itemView.findViewById(R.id.txtPaymentType)
            iconView = itemView.findViewById(R.id.iconView)
            menuView = itemView.findViewById(R.id.icDots)

            itemView.findViewById<TextView?>(R.id.txtPaymentMethod)?.let {
                it.text =
                    SessionUtils.getStringRes(R.string.ML_PAYMENT_METHOD) + ":"
            }

            // The execution timestamp is parsed as an ISO local date-time without a zone and shown
            // as abbreviated month, two-digit day and four-digit year.
            dateView!!.text =
                DateUtils.reformatDate(
                    model.executionDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                )

            val amount = CurrencyFormatter.formatAmount(model.amount, 2)

            amountView!!.text = amount

            // Status and type lines are a localized label, a colon and the raw value from the
            // payment.
            statusView!!.text = "${SessionUtils.getStringRes(R.string.ML_STATUS)}: ${model.paymentStatus}"

            typeView!!.text = "${SessionUtils.getStringRes(R.string.ML_TYPE)}: ${model.paymentType}"

            // The icon glyph and its color both come from the same status value, so they always
            // agree.
            iconView!!.text = BillingHelper.statusIcon(model.paymentStatus)
            iconView!!.setTextColor(BillingHelper.statusColor(model.paymentStatus))

            /**
             * Source
             */
            if (model.paymentSource.equals("Bank Account", true)) {
                // For a bank account payment, the bank name stands in for the source and the view
                // hides when the name has no text.
                sourceView!!.text = model.bankName

                sourceView!!.visibility =
                    if (model.bankName.hasText()) View.VISIBLE else View.GONE
            } else {
                // Any other source is shown as-is and forced visible, undoing a GONE left by a
                // recycled bank row.
                sourceView!!.text = model.paymentSource
                sourceView!!.visibility = View.VISIBLE
            }

            // The glyph choice uses the same isEditable test the click listener applies, so the
            // icon tells the user whether a tap opens the menu or the alert.
            menuView?.text =
                SessionUtils.getStringResource(if (isEditable(model)) R.string.sdge_icon_more_vert else R.string.sdge_icon_info_outlined)
            val status = model.paymentStatus.lowercase(Locale.getDefault())
            if (status.equals("pending", true)) {
                // The day difference must be present, but the menu is shown for every pending payment
                val diff: Long = DateUtils.daysBetweenStrings(
                    DateUtils.formatCurrentDate("yyyy-MM-dd'T'HH:mm:ss"),
                    model.executionDate,
                    "yyyy-MM-dd'T'HH:mm:ss"
                )!!
                // Any status equal to "pending", ignoring case, shows the menu icon; every other
                // status hides it.
                menuView!!.visibility = View.VISIBLE
            } else {
                menuView!!.visibility = View.GONE
            }

            // A fresh listener on each bind captures this row's payment, so a recycled view never
            // acts on a payment it showed earlier.
            menuView!!.setOnClickListener(PaymentHistoryClickListener(module, model, menuItems, clickListener))
        }

    }

    class PaymentHistoryViewHolder(view: View, val module: PaymentHistoryModule) :
        BaseViewHolder(view)

    /**
     * Views of a payment activity row
     */
    class PaymentHistoryModule {
        /**
         * These views are reassigned on every bind; read them only right after the bind that set
         * them.
         */
        var dateView: TextView? = null
        var amountView: TextView? = null
        var statusView: TextView? = null
        var sourceView: TextView? = null
        var typeView: TextView? = null
        var iconView: TextView? = null
        var menuView: TextView? = null

        /**
         * Only the "Bank Account" and "Text To Pay" sources, matched ignoring case, count as
         * editable.
         */
        fun isEditable(data: BillingContext) = data.paymentSource.equals("Bank Account", true) || data.paymentSource.equals("Text To Pay", true)

        data class ModuleData(var data: BillingContext) : DelegateItem
    }

    /**
     * Receives row actions; the delegate passes it through PaymentHistoryClickListener to
     * PaymentActionHandler.
     */
    interface PaymentController {
        fun onRowAction(action : Int, context: BillingContext)
        companion object {
            const val DEFAULT_ACTION = 0
        }
    }
}
