/*
 * Shows service accounts as cards in a RecyclerView, with one cell layout for every account. Each
 * bind fills all views of a cell from its ServiceAccount, including visibility, background and
 * listeners, because recycled cells would otherwise keep the previous account's state. The
 * selected account gets the theme's selected background and no switch control; other accounts get
 * the theme background. Row clicks and switch-text clicks go to click dispatchers that receive the
 * adapter and the item.
 */
package switch_account.callbacks

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.bill.chart.DispatchClickListener
import app.observers.ClickHandler
import app.util2.SessionUtils
import app.util2.ThemeColors
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import helpers.ViewHelper
import serviceaccount.ServiceAccount

/**
 * The list passed in is kept as the same reference, not copied. Changes to it appear only after
 * the adapter is notified.
 */
class ServiceAccountAdapter(context: Context, accounts: ArrayList<ServiceAccount>, var listener : AccountSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var inflater: LayoutInflater = LayoutInflater.from(context)
    val accounts: ArrayList<ServiceAccount> = accounts
    /**
     * The second parameter is not used, since all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.service_account_list_cell, parent, false)
        return ServiceAccountViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Only holders made by onCreateViewHolder reach this method, so the cast holds.
        val vh = holder as ServiceAccountViewHolder
        val item = accounts[pos]
        ViewUtils.setHighlightForeground(vh.itemView)
        ViewUtils.setUnderline(vh.switchAccountText)
        vh.iconLayout.visibility = View.GONE

        vh.defaultLabel.visibility = if (item.isDefaultAccount) View.VISIBLE else View.GONE
        vh.nickName.text = SessionUtils.getNameOrDefault(item.nickName,false)
        vh.serviceAddress.text = item.address
        val mailingAddress = item.mailingAddress
        // Accounts without a mailing address show empty text, so a recycled cell does not keep
        // another account's address.
        vh.mailingAddress.text = if(mailingAddress != null) {mailingAddress.format(true)} else ""
        vh.paperlessBilling.text = SessionUtils.getStringRes(if (item.isPaperless) R.string.ML_ENROLLED else R.string.ML_UN_ENROLLED)

        buildString {
            var service = ""
            // Letters match case-insensitively. "EG" or "ge" gives "Electric | Gas", "e" gives
            // "Electric", and a type with neither letter leaves the prefix empty, giving " #".
            if (item.serviceType.contains("G", true) && item.serviceType.contains("E", true)) {
                service = "Electric | Gas"
            } else if (item.serviceType.contains("E", true)) {
                service = "Electric"
            } else if (item.serviceType.contains("G", true)) {
                service = "Gas"
            }
            append("$service #")
            // The builder holding the service prefix is passed to ViewHelper.fill together with
            // the account number and its TextView.
            ViewHelper.fill(this, item.accountNumber, vh.accountNumber)
        }
        vh.itemView.isSelected = item.selected

        // Card View Color Code
        val cardColor: Int
        if (item.selected) {
            cardColor = Color.parseColor(ThemeColors.selectedBackground)
        } else {
            // Resolve the theme's background color, white if it is not a color value
            val cardContext = vh.containerCard.context
            val value = TypedValue()
            // With resolveRefs true, references are followed, so type describes the final value. A
            // plain color such as #FFFFFF reports a type inside the color range, so its data is
            // used.
            cardContext.theme.resolveAttribute(R.attr.uiBackgroundColor, value, true)
            val type = value.type
            cardColor = if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
        }
        vh.containerCard.setCardBackgroundColor(cardColor)

        // Toggle Visibility Switch Button
        vh.switchLayout.visibility = if (item.selected) View.GONE else View.VISIBLE
        // Listeners are set again on every bind so a recycled cell dispatches for its current
        // item.
        vh.itemView.setOnClickListener(DispatchClickListener(this, item, 4))
        vh.switchAccountText.setOnClickListener(ClickHandler(this, item, 7))
        // Icons follow the same letters: "EG" shows both, "G" only the hot icon, "E" only the
        // offline icon.
        vh.hotIcon.visibility = if (item.serviceType.contains("G", true)) View.VISIBLE else View.GONE
        vh.offlineIcon.visibility = if (item.serviceType.contains("E", true)) View.VISIBLE else View.GONE
    }

    inner class ServiceAccountViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        var defaultLabel: TextView = itemView.findViewById(R.id.txtDefault)

        @JvmField
        var serviceAddress: TextView = itemView.findViewById(R.id.txtServiceAddress)

        @JvmField
        var nickName: TextView = itemView.findViewById(R.id.txtAccountNickName)

        @JvmField
        var accountNumber: TextView = itemView.findViewById(R.id.txtAccountNumber)

        @JvmField
        var mailingAddress: TextView = itemView.findViewById(R.id.txtMailingAddressAddress)

        @JvmField
        var paperlessBilling: TextView = itemView.findViewById(R.id.txtPaperlessBilling)

        @JvmField
        var switchLayout: View = itemView.findViewById(R.id.llSwitchAccount)

        @JvmField
        var switchAccountText: TextView = itemView.findViewById(R.id.txtSwitchAccount)

        @JvmField
        var containerCard: CardView = itemView.findViewById(R.id.containerView)

        @JvmField
        var hotIcon: TextView = itemView.findViewById(R.id.iconHotView)

        @JvmField
        var offlineIcon: TextView = itemView.findViewById(R.id.iconOfflineBoltView)

        @JvmField
        var iconLayout: View = itemView.findViewById(R.id.iconLayout)


    }

    /**
     * AccountActionListener implements this. It treats isSelected true as a request to make the
     * account current, and false as a request to open its details.
     */
    interface AccountSelectListener {
        fun onAccountAction(serviceAccount: ServiceAccount, isSelected : Boolean)
    }

}
