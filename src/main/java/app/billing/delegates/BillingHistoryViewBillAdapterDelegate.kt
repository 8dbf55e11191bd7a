/*
 * Binds the view-bill row of billing history, which is one underlined text view that hands the
 * row's invoiceId to the ViewBillCallback given in the constructor when tapped. Binding first
 * looks up and underlines the view, then installs a DispatchingClickListener with action type 0,
 * which casts its target to ViewBillCallback and its payload to ModuleData. All holders share one
 * lazily built module, so its view field is re-pointed on each bind before the listener is
 * attached.
 */
package app.billing.delegates

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.setUnderline
import com.pelnelio.sdgeemr.R

class BillingHistoryViewBillAdapterDelegate(
  private val callback: ViewBillCallback
) : AdapterDelegate<Any>() {
  interface ViewBillCallback {
    fun onViewBill(invoiceId: String)
  }

  private val moduleLazy = lazy { MyAdapterDelegateModule() }

  override fun isForViewType(items: Any, position: Int): Boolean =
    (items as List<*>)[position] is MyAdapterDelegateModule.ModuleData

  override fun onBindViewHolder(
    items: Any, position: Int,
    holder: RecyclerView.ViewHolder, payloads: List<*>
  ) {
    val context = (items as List<*>)[position]
    val castedHolder = holder as ViewBillViewHolder
    val castedContext = context as MyAdapterDelegateModule.ModuleData
    with(castedHolder.module) {
      addViews(castedHolder.itemView)
      // Each bind replaces the listener, so a recycled row reports the invoice from its latest
      // bind; type 0 is the branch of DispatchingClickListener that calls onViewBill.
      addClick(castedContext)
    }
  }

  private fun MyAdapterDelegateModule.addViews(view: View) {
    viewBillView = view.findViewById(R.id.txtViewBillPDF)
    viewBillView?.setUnderline()
  }

  private fun MyAdapterDelegateModule.addClick(context: MyAdapterDelegateModule.ModuleData) {
    viewBillView?.setOnClickListener(
      DispatchingClickListener(
        callback, context, 0
      )
    )
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewBillViewHolder {
    return ViewBillViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(
          R.layout.billing_history_view_bill_line_item,
          parent, false
        ), moduleLazy.value
    )
  }

  class ViewBillViewHolder(
    view: View,
    val module: MyAdapterDelegateModule
  ) : BaseViewHolder(view)

  class MyAdapterDelegateModule : ViewModule() {
    var viewBillView: TextView? = null

    data class ModuleData(var invoiceId: String) : DelegateItem
  }
}
