/*
 * Shows a list of bill summary items in a RecyclerView. Each row is inflated from one layout, and
 * its three text views get an item's account number, service description and amount.
 */
package app.observers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.delegate.GroupBillDelegate.GroupBillModule.BillSummaryItem
import com.pelnelio.sdgeemr.R

class BillSummaryAdapter2(
    context: Context,
    val items: ArrayList<BillSummaryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.group_bill_summary_cell_item, parent, false)
        return BillSummaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BillSummaryViewHolder; any
        // other holder type would throw ClassCastException here.
        val viewHolder = holder as BillSummaryViewHolder
        val item = items[position]

        viewHolder.accountNumberView.text = item.accountNumber
        viewHolder.serviceForView.text = item.serviceFor
        viewHolder.amountView.text = item.amount
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up the three text views once per inflated row, so that rebinding a recycled row does
     * not repeat findViewById.
     */
    inner class BillSummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val accountNumberView: TextView = view.findViewById(R.id.txtAccountNumber)
        val serviceForView: TextView = view.findViewById(R.id.txtServiceFor)
        val amountView: TextView = view.findViewById(R.id.txtAmount)
    }
}
