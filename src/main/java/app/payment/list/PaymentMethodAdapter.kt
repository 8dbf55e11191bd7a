/*
 * Lists payment methods either as radio choices or as cards with a default badge, as radioMode
 * decides, and shows rows whose sortOrder is 2 as an add-bank-account cell. Each method row's
 * click goes to ClickDispatcher with the selection listener, the item and 4. The add cell's button
 * goes to IndexedClickListener with the add-account callback and 10. A row counts as selected when
 * its paymentProfileId equals that of selectedMethod, which is a var, so a new value shows only
 * after rows are rebound.
 */
package app.payment.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.model2.PaymentMethod
import app.ui.ClickDispatcher
import app.ui.click.ToolbarBinding as IndexedClickListener
import app.util2.SessionUtils
import app.util2.hide
import app.util2.show
import com.pelnelio.sdgeemr.R
import widget.CardItemViewHolder
import widget.ConstantsHolder
import app.adapter.BaseViewHolder as PaymentViewHolder

class PaymentMethodAdapter(
    context: Context,
    val items: ArrayList<PaymentMethod>,
    var selectedMethod: PaymentMethod?,
    val selectionListener: PaymentSelectionListener?,
    val radioMode: Boolean,
    val addAccountListener: SelectionCallback?
) : RecyclerView.Adapter<PaymentViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * An item's sortOrder doubles as its view type, so 2 picks the add-bank layout and any other
     * value the card layout.
     */
    override fun getItemViewType(position: Int): Int = items[position].sortOrder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return when (viewType) {
            1 -> CardItemViewHolder(inflater.inflate(R.layout.choose_payment_method_item_view, parent, false))
            2 -> ConstantsHolder(inflater.inflate(R.layout.choose_payment_method_add_bank_account_cell, parent, false))
            else -> CardItemViewHolder(inflater.inflate(R.layout.choose_payment_method_item_view, parent, false))
        }
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        // Folds every view type other than 2 into branch 1, matching onCreateViewHolder's
        // fallback, so a sortOrder of 0 still binds as a card.
        when (if (getItemViewType(position) == 2) 2 else 1) {
            1 -> {
                val holder = holder as CardItemViewHolder
                val item = items[position]
                val selected = selectedMethod
                val callback = selectionListener

                if (radioMode) {

                    // Radio button style with selection highlight
                    holder.itemView.background = holder.themeHelper.value
                    // Highlight and radio check come from the same id comparison; when
                    // selectedMethod is null the right side is null, so no row with a non-null id
                    // is marked.
                    holder.itemView.isSelected = item.paymentProfileId == selected?.paymentProfileId
                    val rbOption = holder.itemView.findViewById<RadioButton>(R.id.rbOption)
                    rbOption?.isChecked = item.paymentProfileId == selected?.paymentProfileId
                } else {
                    // Card style with default badge
                    holder.itemView.background = holder.cardStyleBuilder.value
                    // Card style hides the radio button and shows the default badge instead.
                    holder.itemView.findViewById<RadioButton?>(R.id.rbOption)?.hide()
                    // The badge is shown or hidden on every bind, so a recycled row never keeps a
                    // badge from another item.
                    if (item.isDefault)
                        holder.itemView.findViewById<View?>(R.id.tvDefault)?.show()
                    else
                        holder.itemView.findViewById<View?>(R.id.tvDefault)?.hide()
                }
                // The title depends on type: "CARD" and "BANK" get their own labels, and any other
                // value shows "Other".
                holder.itemView.findViewById<TextView?>(R.id.tvTitle)?.text = when (item.type) {
                    "CARD" -> "Credit Card"
                    "BANK" -> SessionUtils.Helpers.getStringRes(R.string.ML_BANK_ACCOUNT)
                    else -> "Other"
                }
                holder.itemView.findViewById<TextView?>(R.id.tvSubTitle)?.text = item.getDisplayName(true)

                // Card icon only for card payment methods
                if (item.type == "CARD")
                    holder.itemView.findViewById<AppCompatImageView?>(R.id.ivIcon)?.show()
                else
                    holder.itemView.findViewById<AppCompatImageView?>(R.id.ivIcon)?.hide()

                holder.itemView.setOnClickListener(ClickDispatcher(callback, item, 4))
            }

            2 -> {
                val holder = holder as ConstantsHolder
                // This row reads no item; the button only carries the add-account callback and
                // code 10.
                holder.addButton.setOnClickListener(IndexedClickListener(addAccountListener, 10))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    interface PaymentSelectionListener {
        fun onPaymentSelected(method: PaymentMethod)
    }

    interface SelectionCallback {
        fun onAddAccount()
    }
}
