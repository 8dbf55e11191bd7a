/*
 * Binds billing-history rows that show a title and a value taken from a BillRowItem. isForViewType
 * claims list entries of ModuleData, onCreateViewHolder inflates the line-item layout, and
 * onBindViewHolder looks up the two text views and fills them. Every holder this delegate creates
 * shares the one module built lazily, so each bind re-points the module's view fields at the
 * holder being bound before writing any text.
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
import app.billing.delegate.BillBreakdownAdapterDelegate.BillBreakdownModule.BillRowItem
import com.pelnelio.sdgeemr.R

class BillingHistoryLineItemAdapterDelegate : AdapterDelegate<Any>() {

  private val moduleLazy = lazy { MyAdapterDelegateModule() }

  /**
   * items must be a List, or this throws ClassCastException, and a position outside the list
   * throws as well.
   */
  override fun isForViewType(items: Any, position: Int): Boolean =
    (items as List<*>)[position] is MyAdapterDelegateModule.ModuleData

  override fun onBindViewHolder(
    items: Any, position: Int,
    holder: RecyclerView.ViewHolder, payloads: List<*>
  ) {
    val context = (items as List<*>)[position]
    val castedHolder = holder as LineItemViewHolder
    val castedContext = context as MyAdapterDelegateModule.ModuleData
    with(castedHolder.module) {
      // This must run before the text is set, because the shared module may still point at the
      // views of the last holder that was bound.
      addViews(castedHolder.itemView)
      titleView?.text = castedContext.cellData.text
      valueView?.text = castedContext.cellData.valueText
    }
  }

  private fun MyAdapterDelegateModule.addViews(view: View) {
    titleView = view.findViewById(R.id.txtTitle)
    valueView = view.findViewById(R.id.txtValue)
  }

  override fun onCreateViewHolder(parent: ViewGroup): LineItemViewHolder {
    return LineItemViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(
          R.layout.billing_history_cell_line_item,
          parent, false
        ), moduleLazy.value
    )
  }

  class LineItemViewHolder(
    view: View,
    val module: MyAdapterDelegateModule
  ) : BaseViewHolder(view)

  class MyAdapterDelegateModule : ViewModule() {
    var titleView: TextView? = null
    var valueView: TextView? = null

    data class ModuleData(var cellData: BillRowItem) : DelegateItem
  }
}
