/*
 * Shows each usage summary item as a card with a title, charges and a date, and uses a placeholder
 * when there are no charges. The holder looks up its views once. Each bind fills them, sets button
 * visibility and attaches click handlers every time a row is shown.
 */
package usage.chart2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.DispatchClickListener
import app.observers.ClickHandler2
import app.util2.SessionUtils
import app.util2.ViewUtils
import chart.usage.UsageTopValueDataItem
import com.pelnelio.sdgeemr.R

internal class UsageOverviewAdapter(private val items: ArrayList<UsageTopValueDataItem>, private val hideViewBill: Boolean) : RecyclerView.Adapter<UsageOverviewAdapter.UsageViewHolder>() {

    override fun onBindViewHolder(holder: UsageViewHolder, position: Int) {
        val item = items[position]
        val title = holder.titleView
        title?.text = item.title
        val mSubTitleView = holder.subTitleView
        mSubTitleView?.text = item.charges
        val mSubTitle2View = holder.subTitle2View
        mSubTitle2View?.text = item.date

        // When charges are present, the date row shows. Otherwise the charges line is replaced by
        // the coming-soon text and the date is hidden. The info button is hidden in both cases.
        val showBill = ViewUtils.hasText(item.charges)
        val btnInfo = holder.infoButton
        if (showBill) {
            mSubTitle2View?.visibility = View.VISIBLE
            btnInfo?.visibility = View.GONE
        } else {
            mSubTitleView?.text = SessionUtils.Helpers.getStringRes(R.string.ML_COMING_SOON)
            mSubTitle2View?.visibility = View.GONE
            btnInfo?.visibility = View.GONE
        }

        val btnBill = holder.viewBillButton
        // One flag covers the whole list, so the bill buttons on every row show or hide together.
        btnBill?.visibility = if (hideViewBill) View.GONE else View.VISIBLE

        // setOnClickListener replaces any listener from an earlier bind, so recycled rows do not
        // keep old handlers.
        btnInfo?.setOnClickListener(ClickHandler2(holder, 15))
        btnBill?.setOnClickListener(DispatchClickListener(holder, 20))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageViewHolder {
        val cell = LayoutInflater.from(parent.context).inflate(R.layout.usage_top_value, parent, false)
        return UsageViewHolder(cell)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class UsageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are nullable because findViewById returns null when the inflated layout
         * lacks the ID, so the bind code uses safe calls throughout.
         */
        val titleView: TextView?
        val subTitleView: TextView?
        val subTitle2View: TextView?
        val infoButton: View?
        val viewBillButton: View?

        init {
            titleView = itemView.findViewById(R.id.title)
            subTitleView = itemView.findViewById(R.id.subTitle)
            subTitle2View = itemView.findViewById(R.id.subTitle2)
            infoButton = itemView.findViewById(R.id.btnInfo)
            viewBillButton = itemView.findViewById(R.id.btnViewBillInfo)
        }
    }
}
