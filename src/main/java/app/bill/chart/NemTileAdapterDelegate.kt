/*
 * Shows the home NEM tile built from BillDashboard.nemTile. The delegate claims ModuleData items,
 * inflates the tile layout and passes every bind to a single NemTileModule shared by all holders.
 * bindData looks up the row's views and stores them in the module's fields. It then picks between
 * the data and no-data layouts, fills the texts and styles the true-up area by the tile's flags.
 * Because the module is shared, its view fields point at whichever row was bound last.
 */
package app.bill.chart

import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillDashboard
import app.click.ClickDispatcher
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.util2.SessionUtils
import app.util2.ViewUtils

class NemTileAdapterDelegate : AdapterDelegate<Any>() {

    val moduleLazy = lazy { NemTileModule() }

    override fun isForViewType(items: Any, position: Int): Boolean =
        (items as List<*>)[position] is NemTileModule.ModuleData

    override fun onBindViewHolder(
        items: Any, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>
    ) {
        val item = (items as List<*>)[position] as NemTileModule.ModuleData
        (holder as NemTileViewHolder).module.bindData(holder.itemView, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleLazy.value
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_nem_tile_cell_item, parent, false)
        return NemTileViewHolder(view, module)
    }

    class NemTileViewHolder(
        view: View,
        val module: NemTileModule
    ) : BaseViewHolder(view)

    class NemTileModule : app.adapter.ViewModule() {

        // views
        var dataLayout: View? = null
        var noDataLayout: View? = null
        var infoIcon: TextView? = null
        var dateText: TextView? = null
        var trueUpMonthText: TextView? = null
        var trueUpIcon: TextView? = null
        var ytdBalanceText: TextView? = null
        var remainingCreditText: TextView? = null
        var billingVersionText: TextView? = null
        var trueUpLayout: View? = null

        fun bindData(view: View, data: ModuleData) {

            // Views are looked up again on every bind because the same module serves all rows.
            dataLayout = view.findViewById(R.id.llDataView)
            noDataLayout = view.findViewById(R.id.rlNoDataView)
            infoIcon = view.findViewById(R.id.iconInfo)
            dateText = view.findViewById(R.id.txtNEMDate)
            trueUpMonthText = view.findViewById(R.id.txtTrueUpInMonth)
            trueUpIcon = view.findViewById(R.id.iconTrueUp)
            ytdBalanceText = view.findViewById(R.id.txtYTDNEMBalanceValue)
            remainingCreditText = view.findViewById(R.id.txtRemainingCredit)
            billingVersionText = view.findViewById(R.id.txtBillingVersion)
            trueUpLayout = view.findViewById(R.id.rlTrueUpLayout)

            val nemTile = data.dashboardData.nemTile

            // A tile flagged valid shows only the no-data layout and binds nothing else; a null
            // tile or valid false shows the data layout and goes on.
            if (nemTile?.valid == true) {
                dataLayout?.let { ViewUtils.hide(it) }
                noDataLayout?.let { ViewUtils.show(it) }

                return
            } else {
                dataLayout?.let { ViewUtils.show(it) }
                noDataLayout?.let { ViewUtils.hide(it) }
            }

            // With a null tile these texts are set to null, which a TextView shows as empty.
            dateText?.text = nemTile?.phone
            trueUpMonthText?.text = nemTile?.notes
            ytdBalanceText?.text = nemTile?.address

            remainingCreditText?.let {
                // String templates render a null value as the text null, so a missing tile or
                // email yields the label followed by null.
                it.text = "${SessionUtils.Helpers.getStringRes(R.string.ML_REMAINING_CREDITS)}: ${nemTile?.email}"
            }
            billingVersionText?.let {
                it.text = "${SessionUtils.Helpers.getStringRes(R.string.ML_BILLING_VERSION)}: ${nemTile?.name}"
            }

            // A dirty tile hides the true-up area; otherwise the area is shown and styled by the
            // submitted flag.
            if (nemTile != null && nemTile.dirty) {
                trueUpLayout?.let { ViewUtils.hide(it) }
            } else {
                trueUpLayout?.let { ViewUtils.show(it) }

                if (nemTile?.submitted == true) {
                    trueUpIcon?.setText(SessionUtils.Helpers.getStringResource(R.string.sdge_icon_error))
                    trueUpIcon?.setTextColor(
                        ContextCompat.getColor(
                            GlobalAccess.getAppContext(),
                            R.color.orange_color
                        )
                    )
                    trueUpLayout?.setBackgroundResource(R.drawable.border_rectangle_light_orange)
                    // setPadding takes pixels, so these values of 15 are not scaled for screen
                    // density.
                    trueUpLayout?.setPadding(15, 15, 15, 15)
                } else {
                    trueUpIcon?.setText(SessionUtils.Helpers.getStringResource(R.string.sdge_icon_access_time))

                    // Resolves the theme's primary text color, following references because
                    // resolveRefs is true.
                    val value = TypedValue()
                    trueUpIcon?.context?.theme?.resolveAttribute(
                        R.attr.scmTextColorPrimary,
                        value,
                        true
                    )
                    // Only a plain color value is used; a resolved value of any other type falls
                    // back to white.
                    if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                        trueUpIcon?.setTextColor(value.data)
                    } else {
                        trueUpIcon?.setTextColor(Color.WHITE)
                    }
                    // Clears padding and background that a previous submitted bind may have left
                    // on this recycled view.
                    trueUpLayout?.setPadding(0, 0, 0, 0)
                    trueUpLayout?.background = null
                }
            }

            // A touched tile hides the remaining-credit line; otherwise the line is shown again.
            if (nemTile?.touched == true) {
                remainingCreditText?.let { ViewUtils.hide(it) }
            } else {
                remainingCreditText?.let { ViewUtils.show(it) }
            }

            // A new ClickDispatcher holding this module and 10 replaces the listener on each bind.
            infoIcon?.setOnClickListener(ClickDispatcher(this, 10))
        }


        data class ModuleData(val dashboardData: BillDashboard) : DelegateItem
    }
}
