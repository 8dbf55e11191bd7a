/*
 * Binds list entries wrapping a PaymentPlanEnrolledItem into the enrolled payment plan row. It
 * fills the title, amount, date and status text and hides the paid section when the status is
 * blank. Control runs from isForViewType, which matches ModuleData entries, through
 * onCreateViewHolder, which inflates the row, to onBindViewHolder. A single lazily built
 * MyAdapterDelegateModule is passed to every ViewHolder. Its view fields are shared and re-pointed
 * at the current row's views on each bind.
 */
package adapterdelegate

import app.adapter.ViewModule
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.payment.PaymentPlanEnrolledItem
import app.util2.isBlankText
import com.pelnelio.sdgeemr.R

/**
 * Shows enrolled payment-plan rows whose list entry is a ModuleData wrapping an PaymentPlanEnrolledItem.
 */
class PaymentPlanEnrolledItemAdapterDelegate : AdapterDelegate<Any>() {
    /**
     * Created once per delegate on the first inflate and given to every holder, so all rows use
     * the same module object.
     */
    private val module by lazy { MyAdapterDelegateModule() }
    override fun isForViewType(items: Any, position: Int): Boolean {
        // Throws ClassCastException if items is not a List, and throws for a position outside its
        // bounds.
        return (items as List<*>
                ).get(position) is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any?>) {
        val list = items as List<*>
        val viewHolder = holder as ViewHolder
        val moduleData = list[position] as MyAdapterDelegateModule.ModuleData

        val _module = viewHolder.module
        // The lookups are repeated on every bind because the shared module may still hold the
        // views of the previously bound row.
        _module.rootView = viewHolder.itemView
        _module.titleView = _module.rootView?.findViewById(R.id.title)
        _module.amountView = _module.rootView?.findViewById(R.id.amount)
        _module.dateView = _module.rootView?.findViewById(R.id.date)
        _module.paidView = _module.rootView?.findViewById(R.id.tvPaid)
        // paid_layout must exist in the inflated layout, because the visibility step below
        // dereferences it with !! and throws NullPointerException on null.
        _module.paidLayout = _module.rootView?.findViewById(R.id.paid_layout)

        // The paid row is only shown when there is paid text
        _module.paidLayout!!.visibility = if (moduleData.enrolledItem.status.isBlankText())  View.GONE else
            View.VISIBLE

        _module.titleView?.text = moduleData.enrolledItem.title
        _module.amountView?.text = moduleData.enrolledItem.amount
        _module.dateView?.text = moduleData.enrolledItem.date
        // Status text is set even when blank. In that case the paid row is already GONE, while
        // title, amount and date still show.
        _module.paidView?.text = moduleData.enrolledItem.status
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.payment_plan_enrolled_item_view,
                parent,
                false
            ),
            module
        )
    }

     class ViewHolder(itemView: View, val module: MyAdapterDelegateModule)
        : BaseViewHolder(itemView)

    class MyAdapterDelegateModule() : ViewModule() {
        var rootView: View? = null
        var titleView: TextView? = null
        var amountView: TextView? = null
        var dateView: TextView? = null
        var paidView: TextView? = null
        var paidLayout: LinearLayout? = null

        /**
         * Marks a PaymentPlanEnrolledItem as this delegate's row type. isForViewType matches on
         * this wrapper class, not on the wrapped item.
         */
        data class ModuleData(
            val enrolledItem: PaymentPlanEnrolledItem
        ) :DelegateItem
    }
}
