/*
 * Binds a list of TierUsage readings to list cells that show a date label, a time range and an
 * energy amount. A header layout and holder exist, but getItemViewType returns the cell type for
 * every position, so onBindViewHolder treats each holder as a CellViewHolder. Dates are parsed
 * from the items' timestamp strings and fall back to the raw text on any failure. CPPD rows add a
 * day total computed from the optional summary.
 */
package usage.chart2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.formatDecimal
import chart.usage.TierUsage
import chart.usage.UsageData
import com.pelnelio.sdgeemr.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * unit only decides which field supplies the date; summary is read only for CPPD rows.
 */
class UsageHistoryAdapter(context: Context, private val items: ArrayList<TierUsage>, private val unit: String, private val summary: UsageData?) :

    RecyclerView.Adapter<UsageHistoryAdapter.BaseViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    inner class CellViewHolder(view : View) : BaseViewHolder(view) {
        val dateView = view.findViewById<TextView>(R.id.txtDate)
        val hoursView = view.findViewById<TextView>(R.id.txtHours)
        val energyView = view.findViewById<TextView>(R.id.txtEnergyUsage)
    }

    class HeaderViewHolder(view : View) : BaseViewHolder(view)

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        // Holds because getItemViewType only ever yields ITEM_CELL_VIEW.
        holder as CellViewHolder
        holder.dateView.text = try {
            val cal = Calendar.getInstance()
            // Therms rows take their date from readingEnd and all others from consumptionDay; a
            // parse error falls to the catch, which shows consumptionDay as given.
            cal.time = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault()).parse(if(unit.equals("Therms", ignoreCase = true)) item.readingEnd else item.consumptionDay) ?: Date()
            val dateStr = try{SimpleDateFormat("MMM dd", Locale.getDefault()).format(cal.time)}catch (e : Exception){e.printStackTrace();cal.time.toString()}
            dateStr.uppercase(Locale.getDefault())
        } catch (e : Exception){
            item.consumptionDay
        }
        // ISO-8601 duration such as "PT10H30M0S" split into hour, minute and second parts
        val times = item.consumptionToTime.replace("PT", "").replace("H", " ").replace("M", " ").replace("S", "").split(" ")
        // Tracing the split: PT10H30M0S gives [10, 30, 0] and is formatted. PT10H gives [10, ""]
        // and shows the raw text. PT10H30M gives [10, 30, ""], whose empty seconds throw
        // NumberFormatException and also fall back to the raw text.
        holder.hoursView.text = item.getFormattedTime() + " - " + if(times.size>2) try {
            val cal = Calendar.getInstance()
            cal.time =
                SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault()).parse(item.consumptionDay)
                    ?: Date()
            // HOUR is the 12-hour field, so the parsed date's AM/PM half is kept; the lenient
            // Calendar carries larger values into later hours.
            cal.set(Calendar.HOUR, times[0].toInt())
            cal.set(Calendar.MINUTE, times[1].toInt())
            cal.set(Calendar.SECOND, times[2].toInt())
            val dateStr = try{SimpleDateFormat("hh:mm aaa", Locale.getDefault()).format(cal.time)}catch (e : Exception){e.printStackTrace();cal.time.toString()}
            dateStr.uppercase(Locale.getDefault())
        }catch (e : Exception){
            item.consumptionToTime
        } else item.consumptionToTime
        if(item.touExceptionProgram.equals("CPPD", ignoreCase = true)) {
            var total = .0
            // A null summary, or null or empty usageDetails, leaves the total at 0.
            if(summary?.usageDetails?.size?:0 > 0) {
                // Sums the consumption of every detail entry on the same consumptionDay, compared
                // case-insensitively, and shows the row's own consumption as the over-capacity
                // part. For details of 3.0 and 4.0 on that day, the total is 7.0 before
                // formatDecimal(0).
                summary?.usageDetails!!.forEach {
                    if (item.consumptionDay.equals(it.consumptionDay, ignoreCase = true)) {
                        total += it.consumption
                    }
                }
            }
            // Both branches label the amount kWh whatever unit is.
            holder.energyView.text = total.toString().formatDecimal(0) + " kWh ("+ item.consumption.toString().formatDecimal(0) +" kWh Over Capacity)"
        }else holder.energyView.text = item.consumption.toString().formatDecimal(0) + " kWh"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Unknown view types fall back to the cell layout.
        return when(viewType){
            UsageFragment.ITEM_HEADER_VIEW -> {
                val header = inflater.inflate(R.layout.ryu_list_header_view, parent, false)
                HeaderViewHolder(header)
            }
            UsageFragment.ITEM_CELL_VIEW -> {
                val cell = inflater.inflate(R.layout.ryu_list_cell_view, parent, false)
                CellViewHolder(cell)
            }
            else -> {
                val cell = inflater.inflate(R.layout.ryu_list_cell_view, parent, false)
                CellViewHolder(cell)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The header type is never returned.
        return UsageFragment.ITEM_CELL_VIEW
    }
}
