/*
 * Shows a bill breakdown card inside a delegate-driven RecyclerView. It either lists the current
 * bill's line items or shows an explanation of why no breakdown is available. isForViewType claims
 * ModuleData items, and onCreateViewHolder inflates the card and pairs it with the delegate's
 * single lazily built BillBreakdownModule. onBindViewHolder stores the card's views on that
 * module, sets up the inner list, and then picks the content state or the empty state from the
 * "BILL LINE ITEMS" entry of the summary. The nested BreakdownAdapter renders rows made by
 * BillingHelper.buildSummaryItems, using each row's type to choose a main or sub holder.
 */
package app.billing.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.BillingSummary
import app.billing.util.BillingHelper
import app.dialogs2.ConfirmDialogListener
import androidx.core.content.ContextCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import app.util2.ViewUtils
import view.decoration.DividerDecoration
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adapter delegate for bill breakdown cards; billBreakDownListener is handed to the View PDF
 * button's click listener on each bind.
 */
class
BillBreakdownAdapterDelegate(val billBreakDownListener: BillBreakdownListener) :
    AdapterDelegate<List<DelegateItem?>>() {

    override
    // Only ModuleData entries are drawn by this delegate, so other DelegateItem kinds and null
    // entries go to other delegates.
    fun isForViewType(items: List<DelegateItem?>, position: Int): Boolean {
        return items[position] is BillBreakdownModule.ModuleData
    }

    override
    fun
    onBindViewHolder(
        items: List<DelegateItem?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any?>
    ) {
        // The cast holds only for holders made by this delegate's onCreateViewHolder; the manager
        // calls this after isForViewType accepted the item.
        val viewholder = holder as BillBreakdownViewHolder
        val item = items[position]
        val moduleData = item as BillBreakdownModule.ModuleData
        val module = viewholder.module
        val containerView = viewholder.itemView
        val listener = billBreakDownListener
        // Views are looked up on every bind and written into the module; because every holder
        // shares one module, these fields always point at the most recently bound card.
        module.summaryText = containerView.findViewById(R.id.txtBillSummaryData)
        module.viewPdfButton = containerView.findViewById(R.id.tvViewPDF)
        module.breakdownList = containerView.findViewById(R.id.rcvBillBreakDownList)
        module.breakdownContainer = containerView.findViewById(R.id.llBillBreakDownCell)
        module.emptyContainer = containerView.findViewById(R.id.llNoBillBreakDownCell)
        module.emptyText = containerView.findViewById(R.id.txtNoBillingDataAvailable)
        val list = module.breakdownList
        // LinearLayoutManager gives a vertical list; overscroll glow is turned off for the inner
        // list.
        list?.setHasFixedSize(true)
        val ctx = module.breakdownList?.context
        list?.setLayoutManager(LinearLayoutManager(ctx))
        list?.let {
            it.overScrollMode = android.view.View.OVER_SCROLL_NEVER
        }
        // Rebinding the same card would otherwise stack another divider on each bind; removing
        // index 0 keeps exactly one DividerDecoration, which also draws after the last row.
        if (list != null && list.itemDecorationCount > 0) {
            list.removeItemDecorationAt(0)
        }
        list?.addItemDecoration(
            DividerDecoration(
                list.context,
                includeLast = true
            )
        )
        val bill = moduleData.data
        // The card shows content only when the "BILL LINE ITEMS" category exists and its eligible
        // flag is "Y" in any letter case; a missing category or any other flag leads to the empty
        // state.
        val catBill = BillingSummary.findBill("BILL LINE ITEMS", bill)
        BillingSummary.findBill("COMPARE CHARGES", moduleData.data)
        if (catBill != null && catBill.eligible.equals("Y", true)) {
            // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the two containers is shown.
            module.breakdownContainer?.visibility = 0
            module.emptyContainer?.visibility = 8
            val current = bill?.currentBills
            // The summary line uses the date of the first current bill.
            val table = current!![0]
            val tv = module.summaryText
            tv?.let {
                var date = table.date
                var adate: Date? = null
                // The source pattern expects a date and time to the second joined by a literal T;
                // on a parse failure adate stays null.
                val source = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault()
                )
                try {
                    adate = source.parse(date)
                } catch (ignore: ParseException) {
                }
                // Falls back to the raw text when the date could not be parsed
                try {
                    // With a null adate the !! throws and is caught. Month abbreviations follow
                    // the device's default locale.
                    date = SimpleDateFormat(
                        "MMM dd, yyyy",
                        Locale.getDefault()
                    )
                        .format(adate!!)
                } catch (ignore: Exception) {
                }
                it.text =
                    date
            }
            // When printFields is null, no new adapter is set, and the list keeps whatever adapter
            // it had before.
            catBill.printFields?.let {
                if (list != null) {
                    val context = list
                        .context
                    val list2 = BillingHelper.buildSummaryItems(
                        it
                    )
                    // A fresh adapter is created on every bind, so no row data carries over
                    // between binds.
                    list.setAdapter(
                        BillBreakdownModule.BreakdownAdapter(
                            context,
                            list2
                        )
                    )
                }
            }
            val viewPdfClick = module.viewPdfButton
            viewPdfClick?.let {
                ViewUtils.setUnderline(it)
            }
            val bpress = module.viewPdfButton
            // The button passes the delegate's listener and the whole summary to
            // ConfirmDialogListener with kind 1.
            bpress?.setOnClickListener(ConfirmDialogListener(listener, bill, 1))
        } else {
            val container = module.breakdownContainer
            container?.visibility = 8
            val emptyView = module.emptyContainer
            emptyView?.visibility = 0
            val insufficientDateTv = module.emptyText
            insufficientDateTv?.let {
                // The status code has its double quotes stripped, so a quoted 02 still matches; a
                // null summary, a null code or any other value shows the next-bill message.
                var code: String? = null
                val billData = moduleData.data
                if (billData != null) {
                    val statusCode = billData.statusCode
                    statusCode?.let { status ->
                        code = status.replace("\"", "")
                    }
                }
                it.text =
                    if (code.equals("02", true)) {
                        SessionUtils.getStringRes(R.string.ML_WE_ARE_IN_PROCESS)
                    } else {
                        SessionUtils.getStringRes(R.string.ML_BILLING_INFORMATION_WILL_START_FROM_NEXT_BILL)
                    }
            }
        }
    }

    override
    fun
    onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Every holder receives the same module instance from moduleLazy.
        val module = moduleLazy
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.bill_breakdown_cell_item, parent, false)
        return BillBreakdownViewHolder(
            view,
            module
        )
    }

    // Built on first use and then shared by all holders of this delegate.
    val moduleLazy by lazy {
        BillBreakdownModule()
    }

    // Callback for the View PDF action; the delegate only forwards it to ConfirmDialogListener.
    interface BillBreakdownListener {
        fun onBillClick(bill: BillingSummary?)
    }

    internal
    class
    BillBreakdownViewHolder(
        containerView: View,
        val module: BillBreakdownModule
    ) : BaseViewHolder(
        containerView
    )

    class
    // Holds view references for a bound card; all fields stay null until onBindViewHolder fills
    // them.
    BillBreakdownModule : app.adapter.ViewModule() {
        var summaryText: TextView? = null
        var viewPdfButton: SCMTextView? = null
        var breakdownList: RecyclerView? = null
        var breakdownContainer: View? = null
        var emptyContainer: View? = null
        var emptyText: TextView? = null

        internal
        class
        // Renders the breakdown rows; the list is read as given and never changed by the adapter.
        BreakdownAdapter(
            context: Context,
            private val items: ArrayList<BillRowItem>
        ) : RecyclerView.Adapter<BreakdownAdapter.ItemViewHolder>() {

            private
            val inflater = LayoutInflater.from(context)

            // The row's own type decides which holder onCreateViewHolder builds.
            override fun getItemViewType(position: Int): Int {
                return items[position].type
            }

            override
            fun
            onBindViewHolder(
                holder: ItemViewHolder,
                position: Int
            ) {
                // Type 1 rows also get a transparent background to clear any recycled color; type
                // 2 rows only get their texts.
                val t = items[position].type
                if (t == 1) {
                    val h = holder as MainItemViewHolder
                    val list = items[position]
                    val d = ContextCompat.getColor(
                        GlobalAccess.getContext(),
                        R.color.transparent
                    )
                    h.itemView.setBackgroundColor(d)
                    h.nameText.text = list.text
                    h.valueText.text = list.valueText
                } else if (t == 2) {
                    val h = holder as SubItemViewHolder
                    val text = items[position]
                    h.nameText.text = text.text
                    h.valueText.text = text.valueText
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): ItemViewHolder {
                // All branches inflate the same layout and differ only in holder class; unknown
                // types fall back to a main holder.
                return when (viewType) {
                    1 -> {
                        val view = inflater.inflate(
                            R.layout.bill_break_down_list_cell_item,
                            parent,
                            false
                        )
                        MainItemViewHolder(
                            view
                        )
                    }
                    2 -> {
                        val d = inflater.inflate(
                            R.layout.bill_break_down_list_cell_item,
                            parent,
                            false
                        )
                        SubItemViewHolder(
                            d
                        )
                    }
                    else -> {
                        val ok = inflater.inflate(
                            R.layout.bill_break_down_list_cell_item,
                            parent,
                            false
                        )
                        MainItemViewHolder(
                            ok
                        )
                    }
                }
            }

            override fun getItemCount(): Int {
                return items.size
            }

            internal
            open
            class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(
                itemView
            ) {
                /**
                 * Both text views are looked up once per inflated row and reused when it is
                 * recycled.
                 */
                val nameText: TextView = itemView.findViewById(R.id.txtItemName)
                val valueText: TextView = itemView.findViewById(R.id.txtItemValue)
            }

            internal
            class SubItemViewHolder(itemView: View) :
                ItemViewHolder(itemView)

            internal
            class MainItemViewHolder(itemView: View) :
                ItemViewHolder(itemView)
        }

        class
        // type defaults to 1, which the adapter treats as a main row; 2 marks a sub row.
        BillRowItem(itemText: String, itemValueText: String, var type: Int = 1) {
            var text: String = ""
            var valueText: String = ""

            init {
                text = itemText
                valueText = itemValueText
            }
        }

        data class
        // Data class, so two items compare equal when they wrap equal summaries.
        ModuleData(var data: BillingSummary?)
            : DelegateItem
    }
}
