package app.observers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.delegate.UnMeteredAdapterDelegate.MyAdapterDelegateModule.UnMeteredBillingRow
import com.pelnelio.sdgeemr.R

/**
 * A RecyclerView.Adapter implementation used to display
 *   the unmetered bill rows (billing period, usage and amount)
 *
 */
class BillSummaryAdapter(
    context: Context,
    private val items: ArrayList<UnMeteredBillingRow>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * The inflater is taken once from the constructor context and reused for every row.
   */
  private val inflater: LayoutInflater = LayoutInflater.from(context)

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
    // applies its layout params.
    val view = inflater.inflate(R.layout.unmetered_bill_summary_cell_item, parent, false)
    return BillRowHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever creates BillRowHolder; any other holder
    // type would throw ClassCastException here.
    val castedView = holder as BillRowHolder
    val row = items[position]

    // Safe calls skip a field whose view is absent from the layout, so a row still binds with the
    // remaining views.
    castedView.billingPeriodView?.text = row.date
    castedView.usageView?.text = row.usage
    castedView.amountView?.text = row.amount
  }

  /**
   *  Defines Recyclerview ViewHolder consisting of the views that
   *  are used by the item row; any of them may be missing from the layout
   */
  inner class BillRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    val billingPeriodView: TextView? = itemView.findViewById(R.id.txtBillingPeriod)
    val usageView: TextView? = itemView.findViewById(R.id.txtUsage)
    val amountView: TextView? = itemView.findViewById(R.id.txtAmount)
  }
}
