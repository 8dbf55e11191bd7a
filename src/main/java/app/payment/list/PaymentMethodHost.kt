/*
 * Lists saved payment methods for management, with sortOrder 1 rows as account cells and sortOrder
 * 2 rows as an add-bank-account cell. An account cell shows the account text, a routing line, a
 * bank name when it is not blank, and a default badge. Its menu icon hands the item, this adapter
 * and code 6 to CancelRequestCallback. MenuActionListener, which takes this adapter, forwards menu
 * picks to listener as codes 1 and 2.
 */
package app.payment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.PaymentMethod
import app.util.StringResourceHelper
import app.ui.click.MultiActionClickListener
import ui.menu.MenuItem
import app.util2.CancelRequestCallback
import app.util2.SessionUtils
import app.util2.isBlankText
import com.pelnelio.sdgeemr.R
import textutil.TextBuilderUtils
import java.util.ArrayList

/**
 * RecyclerView adapter listing saved payment methods, each with an overflow menu,
 * plus a cell for adding a new bank account.
 */
class PaymentMethodHost(
    val items: ArrayList<PaymentMethod>,
    val menuItems: ArrayList<MenuItem>,
    val listener: PaymentMethodCallback?
) : RecyclerView.Adapter<PaymentMethodHost.BaseViewHolder>() {

    /**
     * Holds the menu items without the set-as-default entry, with the id matched ignoring case;
     * the list is built once on first use, so later changes to menuItems are not seen.
     */
    val visibleMenuItems by lazy { menuItems.filter { !it.id.equals("SET_AS_DEFAULT_MENU_ID", true) } }

    /**
     * sortOrder picks the view type: 2 is the add-bank cell and any other value an account cell.
     */
    override fun getItemViewType(position: Int): Int = items[position].sortOrder

    // ──────────── ViewHolders ────────────

    open class BaseViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView)

    inner class PaymentMethodViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val accountName: TextView = itemView.findViewById(R.id.txtPaymentMethodAccountName)
        val routingNumber: TextView = itemView.findViewById(R.id.txtRoutingNumber)
        val bankName: TextView = itemView.findViewById(R.id.txtBankName)
        val defaultBadge: TextView = itemView.findViewById(R.id.txtDefault)
        val menuIcon: TextView = itemView.findViewById(R.id.icMenuIcon)
    }

    inner class AddBankViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val addButton: TextView = itemView.findViewById(R.id.btnAddNewPaymentMethod)
    }

    // ──────────── Adapter ────────────

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.manage_payment_method_cell, parent, false)
                PaymentMethodViewHolder(v)
            }

            2 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.choose_payment_method_add_bank_account_cell, parent, false)
                AddBankViewHolder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.manage_payment_method_cell, parent, false)
                PaymentMethodViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val holder = holder as PaymentMethodViewHolder
                val item = items[position]
                holder.accountName.text = item.paymentMethodText
                // The routing label with its ": " separator goes into one StringBuilder, which
                // appendAndSet finishes with the routing number for holder.routingNumber.
                val routingText = StringBuilder()
                StringResourceHelper.appendLabel(SessionUtils.Helpers,
                    R.string.ML_ROUTING, routingText, ": ")
                TextBuilderUtils.appendAndSet(routingText, item.routingNumber, holder.routingNumber)
                holder.bankName.text = item.bankName
                // A blank bank name removes the line with GONE, so no empty gap is left in the
                // cell.
                holder.bankName.visibility = if (item.bankName.isBlankText()) View.GONE else View.VISIBLE
                // Visibility is set both ways on every bind, so a recycled cell does not keep
                // another item's badge.
                holder.defaultBadge.visibility = if (item.isDefault) View.VISIBLE else View.GONE

                // Overflow menu
                holder.menuIcon.setOnClickListener(CancelRequestCallback(item, this, 6))
            }

            2 -> {
                val holder = holder as AddBankViewHolder
                val item = items[position]
                // The add cell passes its own item, this adapter and code 8 to
                // MultiActionClickListener.
                holder.addButton.setOnClickListener(MultiActionClickListener(this, item, 8))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * actionCode here is 0; MenuActionListener calls onAction with 1 for set-as-default and 2 for
     * remove.
     */
    interface PaymentMethodCallback {
        companion object {
            const val actionCode = 0
        }

        fun onAction(actionCode: Int, paymentMethod: PaymentMethod)
    }
}
