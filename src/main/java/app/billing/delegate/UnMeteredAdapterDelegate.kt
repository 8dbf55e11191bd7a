/*
 * Renders an unmetered billing entry as a cell holding a one-row nested summary list and a total
 * charges line. On bind, the delegate configures the inner RecyclerView, then reads named print
 * fields from the BillHistoryItem. The date comes from the first current bill entry of the
 * optional BillingSummary, usage from the TOTAL_USAGE field, and charges from TOTAL_CHARGES. The
 * module is created once lazily and shared by all holders, so its view references are re-pointed
 * on every bind.
 */
package app.billing.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.BillHistoryItem
import app.bill.data.BillingSummary
import app.bill.data.UsageEntry
import app.currency.CurrencyFormatter
import app.observers.BillSummaryAdapter
import app.misc.CursorCountMapper.getDimensionValue
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import view.decoration.SpacingDecoration

class UnMeteredAdapterDelegate :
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
        val vh = holder as UnMeteredViewHolder
        val item = items[position] as MyAdapterDelegateModule.ModuleData
        val module = vh.module
        // This must run before any view is touched, because the shared module may still point at
        // another holder's row.
        module.bind(vh.itemView)

        val data = item.viewAbilityData

        module.unmeteredRecycler?.run {
            setHasFixedSize(true)
            layoutManager = run { LinearLayoutManager(context) }

            this.overScrollMode = android.view.View.OVER_SCROLL_NEVER

            // One decoration is removed before one is added, so repeated binds of a recycled
            // holder keep a single spacing decoration instead of stacking them.
            val decorationCount = itemDecorationCount
            if (decorationCount > 0) {
                removeItemDecorationAt(0)
            }
            // The spacing is the 1dp margin dimension, truncated to whole pixels by toInt.
            val spacing = getDimensionValue(R.dimen.margin_1dp).toInt()
            addItemDecoration(
                SpacingDecoration(
                    spacing = spacing,
                ),
            )
        }

        val fields = data.printFields
        // With no fields, the nested list and the total are cleared so a recycled holder shows
        // no previous content.
        if (fields == null) {
            module.unmeteredRecycler?.adapter = null
            module.totalChargesView?.text = ""
        }
        fields?.let {
            module.unmeteredRecycler?.run {
                // Build the single summary row from the first usage entry and the total fields
                val rows = ArrayList<MyAdapterDelegateModule.UnMeteredBillingRow>()
                run {
                    // A missing summary or an empty current bills list gives an empty raw date.
                    // The empty date fails to parse, and the date cell then shows an empty string.
                    val usageList = item.billingSummaryData?.currentBills
                    val firstEntry: UsageEntry? =
                        if (usageList != null && usageList.size > 0) usageList[0] else null
                    val rawDate = firstEntry?.date ?: ""
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val dateParsed: Date? =
                        try {
                            format.parse(rawDate)
                        } catch (e: ParseException) {
                            null
                        }
                    val outFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                    val displayDate =
                        try {
                            // A null parse result makes !! throw, and the catch shows the unparsed
                            // date instead.
                            outFormat.format(dateParsed!!)
                        } catch (e: Exception) {
                            rawDate
                        }

                    val totalUsageField =
                        it.firstOrNull { field -> field.name.equals("TOTAL_USAGE", ignoreCase = true) }
                    val usageRaw = totalUsageField?.value ?: ""
                    // Usage is rounded to a whole number by %.0f and gets kWh appended with no
                    // space, so 412.6 becomes 413kWh. A missing field passes an empty string to
                    // parseFloatSafe.
                    val usageNum = SessionUtils.parseFloatSafe(usageRaw)
                    val usageText = String.format("%.0f", usageNum) + "kWh"

                    val totalChargesField =
                        it.firstOrNull { field -> field.name.equals("TOTAL_CHARGES", ignoreCase = true) }
                    // A missing TOTAL_CHARGES field passes an empty string to the formatter.
                    val chargesRaw = totalChargesField?.value ?: ""
                    val amountText = CurrencyFormatter.formatAmount(chargesRaw, 2)

                    rows.add(
                        MyAdapterDelegateModule.UnMeteredBillingRow(
                            date = displayDate,
                            usage = usageText,
                            amount = amountText,
                        ),
                    )
                }
                // A fresh adapter holding exactly one row is created on every bind.
                adapter = BillSummaryAdapter(context, rows)
            }
            // The total line repeats the TOTAL_CHARGES lookup and formatting used for the row
            // amount, so both show the same text.
            module.totalChargesView?.text =
                CurrencyFormatter.formatAmount(
                    it.firstOrNull { field ->
                        field.name.equals("TOTAL_CHARGES", ignoreCase = true)
                    }?.value ?: "",
                    2,
                )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        UnMeteredViewHolder(
            LayoutInflater.from(parent.context).inflate(
                moduleProvider.value.layoutId,
                parent,
                false,
            ),
            moduleProvider.value,
        )

    class UnMeteredViewHolder(
        itemView: View,
        val module: MyAdapterDelegateModule,
    ) : BaseViewHolder(itemView)

    class MyAdapterDelegateModule : app.adapter.ViewModule() {
        val layoutId = R.layout.unmeter_billing_cell_item

        var unmeteredRecycler: RecyclerView? = null
        var totalChargesView: TextView? = null

        fun bind(view: View) {
            unmeteredRecycler = view.findViewById(R.id.unmetered_bill_rcv)
            totalChargesView = view.findViewById(R.id.txtTotalCharges)
        }

        // billingSummaryData is optional, and only the date of its first current bill is read.
        data class ModuleData(
            var viewAbilityData: BillHistoryItem,
            var billingSummaryData: BillingSummary?,
        ) : DelegateItem

        // Holds the display strings for one nested summary row; each field defaults to an empty
        // string.
        class UnMeteredBillingRow(
            var date: String = "",
            var usage: String = "",
            var amount: String = "",
        )
    }
}
