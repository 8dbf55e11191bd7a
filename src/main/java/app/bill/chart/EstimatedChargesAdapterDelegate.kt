/*
 * Binds list rows whose item is a ModuleData wrapping a ChargeItem into a single charge line. Each
 * line has a label, a value, a projected value, an optional dotted separator and total line, an
 * info icon and a round legend swatch. The constructor's CCA flag and names are applied to every
 * label through SessionUtils.replaceCompanyName. As in the other delegates, one lazily built
 * module is shared by all holders, so each bind first looks up the holder's views again and then
 * fills them from the ChargeItem.
 */
package app.bill.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.SessionUtils
import app.util2.ViewUtils
import app.util3.requireNonNullArgs
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder

class EstimatedChargesAdapterDelegate(
    var showCca: Boolean,
    var ccaAcronymsName: String,
    var ccaFullName: String
) : AdapterDelegate<Any>() {
    /**
     * The same module instance goes to every holder, so its fields hold only the views of the
     * holder currently being bound.
     */
    private val moduleLazy = lazy { MyAdapterDelegateModule() }

    override fun isForViewType(items: Any, position: Int): Boolean {
        // A non-List items value fails the cast, and an out-of-range position throws from the get
        // call.
        requireNotNull(items as List<*>)
        return items[position] is MyAdapterDelegateModule.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>,
    ) {
        requireNonNullArgs(
            items as List<*>, "items",
            holder, "holder",
            payloads, "payloads",
        )

        val data = items[position] as MyAdapterDelegateModule.ModuleData
        with(holder as ChargesViewHolder) {
            // The lookups must come before any field is used, or the fields could still refer to
            // another row's views.
            module.dottedView = itemView.findViewById(R.id.dottedView)
            module.iconCharges = itemView.findViewById(R.id.iconCharges)
            module.chargesLabel = itemView.findViewById(R.id.txtCharges)
            module.infoIcon = itemView.findViewById(R.id.infoIconCharge)
            module.chargesValue = itemView.findViewById(R.id.txtChargesValue)
            module.chargesToValue= itemView.findViewById(R.id.txtChargesToValue)
            module.projectedChargesValue = itemView.findViewById(R.id.txtProjectedChargesValue)
            module.totalLineView = itemView.findViewById(R.id.totalLineView)
            module.legendColor = itemView.findViewById(R.id.tvLegendColor)

            val charge = data.data

            module.dottedView?.visibility = if(charge.showDottedView) View.VISIBLE else View.GONE
            module.totalLineView?.visibility = if(charge.showTotalLine) View.VISIBLE else View.GONE
            // This text is set even though the view is hidden at the end of the bind.
            module.iconCharges?.text = SessionUtils.getStringRes(charge.chargeNameResId)
            module.chargesLabel?.text = SessionUtils.replaceCompanyName(
                showCca,
                ccaAcronymsName,
                ccaFullName,
                charge.chargeName)
            // chargesValue gets the value but is then hidden, so chargesToValue is the view that
            // shows the amount.
            module.chargesValue?.text = charge.value
            module.chargesValue?.let { ViewUtils.hide(it) }
            module.chargesToValue?.text = charge.value
            module.projectedChargesValue?.text = charge.projectedValue
            module.infoIcon?.setOnClickListener(DispatchClickListener(charge, module, 0))
            module.infoIcon?.let {
                // The icon appears only when infoMessage has text, so an empty message leaves no
                // tappable icon.
                it.visibility = if (ViewUtils.hasText(charge.infoMessage)) View.VISIBLE else View.GONE
            }

            // Any exception while building the swatch drawable is caught; the swatch is then
            // hidden and the stack trace printed, and the rest of the bind goes on.
            try {
                val legendColor = module.legendColor
                if (legendColor != null) {
                    val colorValue = charge.legendColorValue
                    // A color of 0 means no legend: no drawable is built and the swatch is gone.
                    // Any other value, such as 0xFF2E7D32, gets a solid oval of that color and the
                    // swatch is visible.
                    if (colorValue != 0) {
                        val drawableBuilder = DrawableBuilder()
                        drawableBuilder.properties.solidColor = colorValue
                        drawableBuilder.oval()
                        legendColor.background = drawableBuilder.build()
                    }
                    // With a 0 color, the swatch keeps any background from an earlier bind, but
                    // that background is not seen because the view is gone.
                    legendColor.visibility = if (colorValue != 0) View.VISIBLE else View.GONE
                }
            } catch (ex: Exception) {
                module.legendColor?.visibility = View.GONE
                ex.printStackTrace()
            }


            module.iconCharges?.let {
                ViewUtils.hide(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChargesViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.estimated_charges_delegate_cell_item, parent, false),
            moduleLazy.value
        )
    }

    class ChargesViewHolder(
        view: View,
        val module: MyAdapterDelegateModule,
    ) : BaseViewHolder(view)

    class MyAdapterDelegateModule() : app.adapter.ViewModule() {
        var dottedView: View? = null
        var iconCharges: TextView? = null
        var chargesLabel: TextView? = null
        var infoIcon: TextView? = null
        var chargesValue: TextView? = null
        var chargesToValue: TextView? = null
        var projectedChargesValue: TextView? = null
        var totalLineView: View? = null
        var legendColor: View? = null

        data class ModuleData(
            var data: ChargeItem
        ) : DelegateItem

        /**
         * chargeNameResId is read as a string resource for the hidden icon text. chargeName is the
         * label before the company name is substituted.
         */
        class ChargeItem(
            var chargeNameResId: Int,
            var chargeName: String,
            var infoMessage: String,
            var value: String,
            var projectedValue: String,
            var showDottedView: Boolean,
            var showTotalLine: Boolean,
            var legendColorValue: Int,
        )

    }
}
