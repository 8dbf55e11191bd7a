/*
 * Holds the views of one installment row and fills its nested list with one cell per payment in an
 * InstallmentData. Each bind builds a new adapter that passes the callback down, so a click on any
 * cell reports the whole InstallmentData with action code 7. The adapter reads items straight from
 * the data and never notifies, so changes show only after another bind.
 */
package app.installment.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.TextBuilder
import app.currency.CurrencyFormatter
import app.payment.InstallmentData
import app.ui.click.MultiActionClickListener
import app.util2.PhoneFormatter
import com.pelnelio.sdgeemr.R

class InstallmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    val installmentRadio: RadioButton = view.findViewById(R.id.rbInstallment)
    val installmentTitle: TextView = view.findViewById(R.id.tvInstallmentTitle)
    val installmentSubtitle: TextView = view.findViewById(R.id.tvInstallmentSubtitle)
    val installmentCheck: CheckBox = view.findViewById(R.id.chkInstallment)
    val downPaymentText: TextView = view.findViewById(R.id.tvDownPayment)
    val expandArrow: TextView = view.findViewById(R.id.iconUpDownArrow)

    val installmentsList: RecyclerView = view.findViewById(R.id.rcvInstallmentsList)

    var listener: InstallmentCallback? = null

    val phoneFormatter by lazy { PhoneFormatter.createCardDrawable(view.context) }

    /**
     * Null data sets a null adapter, so the nested list shows nothing; the cells get the listener
     * argument, not the listener field.
     */
    fun bindInstallments(data: InstallmentData?, listener: InstallmentCallback?) {
        installmentsList.setAdapter(data?.let { InstallmentAdapter(installmentsList.context, it, listener) })
    }

    private class InstallmentAdapter(
        ctx: Context,
        private val installmentData: InstallmentData,
        private val listener: InstallmentCallback?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = LayoutInflater.from(ctx)

        override fun getItemCount(): Int {
            // Counts from installments.items, the same list onBindViewHolder indexes, so every
            // bound position is in range.
            return installmentData.installments.items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val payment = installmentData.installments.items[position]
            // The cast holds because onCreateViewHolder returns a PaymentItemViewHolder for every
            // view type.
            val payVH = holder as PaymentItemViewHolder
            val cbListener: InstallmentCallback? = listener

            // Every cell mirrors the selection state of the whole installment data, not of its own
            // payment.
            payVH.itemView.isSelected = installmentData.isSelected
            // Labels are one-based: position 0 shows Payment 1.
            payVH.nameText.text = StringBuilder("Payment ").append(position + 1).toString()
            payVH.amountText.text = CurrencyFormatter.formatAmount(payment.amount, 2)

            // 7 is the listener's action code for an installment payment cell
            payVH.itemView.setOnClickListener(
                MultiActionClickListener(cbListener, installmentData, 7)
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false so RecyclerView attaches the cell itself, while the parent
            // still supplies its layout params.
            val view = inflater.inflate(R.layout.installment_payment_item_cell, parent, false)
            return PaymentItemViewHolder(view)
        }

        private class PaymentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameText: TextView = itemView.findViewById(R.id.txtPaymentName)
            val amountText: TextView = itemView.findViewById(R.id.txtPaymentAmount)

            companion object {
                const val VIEW_TYPE = 0
            }
        }
    }
}
