/*
 * Builds the "more ways to pay" card for a RecyclerView list, claiming positions that hold a
 * MoreWaysModule.ModuleData. Each bind stores the row's root, title and pay-now views in the
 * single MoreWaysModule that all holders share. It then tints the card from the theme's
 * uiBackgroundColor attribute, sets the localized title, and routes taps on the pay-now layout to
 * the PayListener. The item's string is never read, so every card looks the same.
 */
package app.billing.delegate

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import app.util2.setHighlightForeground

/**
 * Adapter Delegate for the "more ways to pay" card
 */
class MoreWaysToPayDelegate(private var listener: PayListener) : AdapterDelegate<List<*>>() {

    interface PayListener {
        fun onPayClick()
    }

    /**
     * Created once on first use; every view holder gets this same instance, so its view fields
     * always point at the row bound most recently.
     */
    private val modules = lazy { MoreWaysModule() }

    override fun isForViewType(items: List<*>, position: Int) = items[position] is MoreWaysModule.ModuleData

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = modules.value
        return MoreWaysViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.more_ways_to_pay_cell, parent, false), module
        )

    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {
        val viewHolder = holder as MoreWaysViewHolder
        items[position] as MoreWaysModule.ModuleData
        val module = viewHolder.module
        val itemView = viewHolder.itemView

        val clickListener = listener

        module.apply {
            // The module's fields are filled before use, and pay-now is looked up through
            // rootView, so rootView must be set first.
            rootView = itemView
            titleText = itemView.findViewById(R.id.txtPayWithCreditDebitOrDigitalWallet)
            payNowLayout = rootView?.findViewById(R.id.rlLayoutPayNow)

            rootView?.findViewById<CardView>(R.id.cardViewLayout)?.let {
                val typedValue = TypedValue()
                it.context.theme.resolveAttribute(
                    R.attr.uiBackgroundColor,
                    typedValue, true
                )
                // The card takes the resolved value only if the attribute resolved to a literal
                // color int (argb8 through rgb4 types); a missing attribute or a non-color value
                // such as a color state list falls back to white.
                if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    it.setCardBackgroundColor(typedValue.data)
                } else {
                    it.setCardBackgroundColor(Color.WHITE)
                }
            }

            // The title comes from a localized string resource, not from the item's data.
            titleText?.text = SessionUtils.getStringRes(R.string.ML_MORE_WAYS_TO_PAY)
            payNowLayout?.setHighlightForeground()
            // Each bind replaces any earlier listener on this layout, so a recycled row never
            // keeps two handlers.
            payNowLayout?.setOnClickListener { clickListener.onPayClick() }
        }

    }

    class MoreWaysViewHolder(view: View, val module: MoreWaysModule) : BaseViewHolder(view)

    /**
     * Views of the "more ways to pay" card
     */
    class MoreWaysModule {
        var rootView: View? = null
        var titleText: SCMTextView? = null
        var payNowLayout: RelativeLayout? = null

        data class ModuleData(var data: String) : DelegateItem
    }
}
