/*
 * Renders the download-bill row of a delegate-driven RecyclerView list and sends its tap to the
 * bill-breakdown listener. For each position the adapter asks isForViewType. Rows holding a
 * ModuleData are inflated from download_bill_cell_item in onCreateViewHolder, and onBindViewHolder
 * passes the row view, the item and the listener to DelegateModule.bind. Every view holder this
 * delegate creates shares one DelegateModule, so its view fields are refilled from the row on each
 * bind call.
 */
package app.billing.delegates

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.adapter.ViewModule
import app.billing.delegate.BillBreakdownAdapterDelegate.BillBreakdownListener as BillBreakDownListener
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.show
import app.util2.setUnderline
import app.bill.data.BillingSummary
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class DownloadBillAdapterDelegate(
    val billBreakDownListener: BillBreakDownListener
) : AdapterDelegate<Any>() {

    /**
     * Built on the first onCreateViewHolder call and then reused, so a single module instance
     * serves every row of this type.
     */
    private val moduleLazy = lazy { DelegateModule() }

    /**
     * The cast throws if items is not a list, and a position outside it throws instead of
     * returning false.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        items as List<DelegateItem>
        return items[position] is DelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        items as List<DelegateItem>
        // This cast holds only because onCreateViewHolder below returns a ModuleViewHolder for
        // this view type.
        holder as ModuleViewHolder

        val item = items[position]
        item as DelegateModule.ModuleData

        val listener = billBreakDownListener

        holder.module.bind(holder.itemView, item, listener)
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.download_bill_cell_item, parent, false)
        return ModuleViewHolder(view, moduleLazy.value)
    }


    class ModuleViewHolder(view: View, val module: DelegateModule) : BaseViewHolder(view)

    class DelegateModule : ViewModule() {


        /**
         * data may be null; bind then takes the detailed-PDF branch and passes null to
         * onBillClick.
         */
        data class ModuleData(var data: BillingSummary?) :
            DelegateItem

        private var viewPdfButton: SCMTextView? = null
        private var downloadIcon: TextView? = null
        private var pdfLayout: View? = null
        fun bind(
            rootView: View,
            item: ModuleData,
            listener: BillBreakDownListener
        ) {
            val bill = item.data
            // Views are looked up again on every bind because the shared module may last have held
            // another row's views.
            viewPdfButton = rootView.findViewById(R.id.tvViewPDF)
            downloadIcon = rootView.findViewById(R.id.iconDownload)
            pdfLayout = rootView.findViewById(R.id.llDownloadPDFLayout)
            // If the layout has no tvViewPDF, the label and icon are left as they were, but the
            // click listener below is still set.
            if (this.viewPdfButton != null) {
                // "x" marks a solar bill
                if (bill?.solarFlag?.equals("x", ignoreCase = true) == true) {
                    downloadIcon?.let {
                        it.show()
                    }
                    this.viewPdfButton?.setTextColor(Color.parseColor(PhoneFormatter.themeColor))
                    this.viewPdfButton?.text =
                        SessionUtils.Helpers.getStringRes(R.string.ML_DOWNLOAD_YOUR_SOLAR_BILL)
                } else {
                    downloadIcon?.let {
                        it.hide()
                    }
                    this.viewPdfButton?.setTextColor(Color.parseColor(PhoneFormatter.themeColor))
                    this.viewPdfButton?.text =
                        SessionUtils.Helpers.getStringRes(R.string.ML_VIEW_DETAILED_PDF)
                }
            }

            this.viewPdfButton?.setUnderline()
            pdfLayout?.setHighlightForeground()
            // The lambda captures this call's bill, so a tap reports the data this row was last
            // bound with, even after the module is rebound to another row.
            pdfLayout?.setOnClickListener {
                listener.onBillClick(bill)
            }

        }

    }

}
