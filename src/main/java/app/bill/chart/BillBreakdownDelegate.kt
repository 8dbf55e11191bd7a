/*
 * Fills a bill-breakdown card in a RecyclerView list. It claims items that are ModuleData,
 * inflates the card layout, and on bind shows either a no-data view or a data view. The data view
 * holds a nested list of bill lines, a formatted bill date and a View Bill click handler. Every
 * view holder from one delegate shares the single BreakdownModule held in the lazy value, so its
 * view fields are rewritten from the bound item view on each bind. LegendAdapter renders each
 * highlight item, and its click listeners pick their behavior by action code.
 */
package app.bill.chart

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.bill.data.BillHighlights
import app.billing2.BillDashboard
import app.click.ClickDispatcher
import app.click.DispatchClickListener
import app.observers.ClickDispatcher3
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.show
import com.pelnelio.sdgeemr.R
import imageloader.ImageLoader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BillBreakdownDelegate(
    private val listener: ConfirmDialog.ConfirmCallback,
) : AdapterDelegate<Any?>() {

    /**
     * Created once per delegate and handed to every view holder, so after a bind its view fields
     * point at the card bound most recently.
     */
    private val moduleLazy = lazy { BreakdownModule() }

    /**
     * The items argument must be the adapter's List, or the cast throws; a position is handled
     * here only when its element is a ModuleData.
     */
    override fun isForViewType(items: Any?, position: Int): Boolean =
        (items as List<*>)[position] is BreakdownModule.ModuleData

    override fun onBindViewHolder(
        items: Any?,
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val args = items as List<*>

        // The module is shared, so each field is reassigned from this holder's itemView before it
        // is read below.
        with((viewHolder as BreakdownViewHolder).module) {
            val data = args[position] as BreakdownModule.ModuleData

            legendsList = viewHolder.itemView.findViewById(
                R.id.rcvLegendsList
            )
            val txtView: TextView = viewHolder.itemView.findViewById(R.id.txtView)
            dateText = viewHolder.itemView.findViewById(R.id.txtCurrentDate)
            noDataView = viewHolder.itemView.findViewById(R.id.rlNoDataView)
            dataView = viewHolder.itemView.findViewById(R.id.llDataView)

            viewBillButton = viewHolder.itemView.findViewById(R.id.rlViewBill)

            val highlights = data.dashboardData?.billHighlights

            // The no-data view wins when highlights are null, their item list is null or empty (a
            // null list counts as size 0), or they are marked suppressed.
            if (highlights == null || (highlights.items?.size ?: 0) == 0 || highlights.isSuppressed) {
                dataView?.hide()
                noDataView?.show()
            } else {
                dataView?.show()
                noDataView?.hide()

                val adapterList = highlights.items
                if (adapterList != null && adapterList.size > 1) {
                    // Sorts the highlights' own list in place by seq ascending, so the dashboard
                    // data itself is reordered; a one-item list is left as it is.
                    adapterList.sortWith(
                        compareBy { it.seq },
                    )
                }

                legendsList?.setHasFixedSize(true)
                legendsList?.layoutManager =
                    LinearLayoutManager(legendsList?.context)
                legendsList?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
                // adapterList cannot be null here because the null and empty cases took the
                // no-data branch; a new layout manager and adapter are set on every bind.
                legendsList?.adapter = BreakdownModule.LegendAdapter(
                    legendsList!!.context!!,
                    adapterList!!
                )

                // Show the bill date as "MMM dd, yyyy", keeping the raw text if it cannot be converted
                dateText?.let { dateView ->
                    var dateStr = highlights.billDate
                    // Parsing expects month/day/year with a 12-hour time and AM/PM marker. If it
                    // fails, date stays null and date!! throws in the next try, so dateStr keeps
                    // the raw billDate text.
                    var date: Date? = null
                    try {
                        date = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault()).parse(dateStr)
                    } catch (e: ParseException) {
                    }
                    try {
                        // The catch covers the NullPointerException from date!! after a failed
                        // parse, as well as any formatting error.
                        dateStr = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date!!)
                    } catch (e: Exception) {
                    }
                    dateView.text = dateStr
                }

                viewBillButton?.setHighlightForeground()

                // View Bill click listener
                viewBillButton?.setOnClickListener(
                    DispatchClickListener(
                        listener,
                        10
                    )
                )
            }

        }
    }

    /**
     * Every holder receives moduleLazy.value, which is the same BreakdownModule instance each
     * time.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BreakdownViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.home_bill_break_down_cell_item_new,
                    parent,
                    false,
                ),
            moduleLazy.value,
        )

    internal class BreakdownViewHolder(
        itemView: View,
        val module: BreakdownModule,
    ) : BaseViewHolder(itemView)

    /**
     * Holds the card's view references, which are filled during binding, plus the item type and
     * the adapter for the bill lines.
     */
    internal class BreakdownModule() : app.adapter.ViewModule() {
        var legendsList: RecyclerView? = null

        var dateText: TextView? = null
        var noDataView: View? = null
        var dataView: View? = null
        var viewBillButton: View? = null

        // The list item this delegate claims; a null dashboardData leads to the no-data view.
        data class ModuleData(
            var dashboardData: BillDashboard?,
        ) : DelegateItem

        // Shows the given list in its current order without copying it, so it relies on the sort
        // done in the delegate's bind.
        class LegendAdapter(context: Context, private val items: ArrayList<BillHighlights.HighlightItem>) :
            RecyclerView.Adapter<LegendAdapter.LegendViewHolder>() {

            private val inflater = LayoutInflater.from(context)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegendViewHolder =
                LegendViewHolder(
                    inflater.inflate(
                        R.layout.home_bill_break_down_adapter_cell_line_item_new,
                        parent,
                        false
                    )
                )

            override fun onBindViewHolder(holder: LegendViewHolder, position: Int) {
                val model: BillHighlights.HighlightItem = items[position]

                holder.subtitleText.text = model.description
                holder.titleText.text = model.providerName
                holder.valueText.text = model.amount

                // The image view has to be attached to a context before loading
                holder.legendImage?.context!!
                ImageLoader.instance
                    .loadImage(
                        Uri.parse(model.imagePath),
                        holder.legendImage!!,
                        defaultImage = 3,
                    )

                // setProgress with an animate flag exists from API 24. Because the check is
                // strictly greater than N, API 24 itself also uses the plain setter.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    holder.progressBar.setProgress(model.progressBarValue, true)
                } else {
                    holder.progressBar.progress = model.progressBarValue
                }

                // The bar is hidden for a value of zero or below, even though the progress was set
                // above.
                if (model.progressBarValue > 0) {
                    holder.progressBar?.show()
                } else {
                    holder.progressBar?.hide()
                }

                // The image and the provider name text are shown one at a time: the image when
                // hasCcaImage is set, otherwise the title text.
                if (model.hasCcaImage) {
                    holder.legendImage?.show()
                    holder.titleText?.hide()
                } else {
                    holder.legendImage?.hide()
                    holder.titleText?.show()
                }
                // An empty or whitespace-only amount swaps the value text for the clickable nil
                // value view.
                if (model.amount.isBlank()) {
                    holder.valueText.hide()
                    holder.nilValueView.show()
                } else {
                    holder.valueText.show()
                    holder.nilValueView.hide()
                }
                // Info Icon listener
                holder.infoIcon.setOnClickListener(
                        ClickDispatcher3(
                            holder,
                            model,
                            1,
                        )
                )

                // NIL Value listener
                holder.nilValueView.setHighlightForeground()
                // Listeners are replaced on every bind, so a recycled holder acts on its current
                // item. The help icon below uses RetryClickListener action 0, which opens a dialog
                // built from this model.
                holder.nilValueView.setOnClickListener(
                        ClickDispatcher(
                            holder,
                            9,
                        )
                )

                // NIL Help Icon listener
                holder.nilValueHelpIcon.setOnClickListener(
                        RetryClickListener(
                            holder,
                            model,
                            0,
                        )
                )
            }

            /**
             * The row count follows the list passed to the constructor.
             */
            override fun getItemCount(): Int = items.size


            /**
             * Child views are looked up once when the holder is created and reused each time it is
             * rebound.
             */
            internal class LegendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                val subtitleText: TextView = itemView.findViewById(R.id.tvLegendSubTitle)
                val valueText: TextView = itemView.findViewById(R.id.tvLegendValue)
                val titleText: TextView = itemView.findViewById(R.id.tvLegendTitle)
                var infoIcon: TextView = itemView.findViewById(R.id.iconInfo)
                var nilValueView: View = itemView.findViewById(R.id.rlNilValue)
                var nilValueHelpIcon: TextView = itemView.findViewById(R.id.iconNillValueHelp)
                var legendImage: AppCompatImageView = itemView.findViewById(R.id.imgLegendImage)
                var progressBar: ProgressBar = itemView.findViewById(R.id.progressView)

                companion object {
                    internal const val VIEW_TYPE = 0
                }
            }
        }
    }
}
