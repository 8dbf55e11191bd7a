/*
 * Binds one billing summary cell in a delegated RecyclerView list. isForViewType claims
 * NewModuleViews.ModuleData items, and onCreateViewHolder inflates the cell. onBindViewHolder
 * looks up the cell's child views into the shared NewModuleViews, then fills the amount, footer,
 * balance, past-due and account text and wires clicks to the ConfirmCallback and the click
 * dispatchers. The isBillingDashboard flag picks where the tile data comes from and which controls
 * show. In billing dashboard mode, summary messages with location "1" are listed through the
 * nested MessageAdapter, which shows each message in full and routes tapped links to a module or
 * to openExternalUrl.
 */
package app.bill.chart

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.billing2.BillDashboard
import app.bill.data.BillingSummary
import app.bill.data.SavingAlertData
import app.currency.CurrencyFormatter
import app.listeners.DispatchingClickListener
import app.observers.ClickDispatcher
import app.observers.ClickDispatcher2
import app.ui.click.ActionClickListener2
import com.pelnelio.sdgeemr.R
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.util2.ViewUtils
import text.StringUtils
import view.decoration.DividerDecoration

/**
 * The listener can be replaced at any time. Each bind copies its current value into handler, so
 * cells already bound keep calling the listener they were bound with.
 */
class NewBillingAdapterDelegate(var listener: ConfirmDialog.ConfirmCallback?) : AdapterDelegate<Any>() {

    /**
     * One lazily created NewModuleViews is shared by all holders of this delegate, so its fields
     * hold the views of the cell bound most recently.
     */
    private val moduleFactory = lazy {
        NewModuleViews()
    }

    /**
     * Expects items to be a List with position in range; otherwise the cast or the index throws.
     */
    override fun isForViewType(items: Any, position: Int): Boolean {
        return (items as List<*>)[position] is NewModuleViews.ModuleData
    }

    override fun onBindViewHolder(
        items: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        items as List<*>


        val viewHolder = holder as NewModuleViewHolder
        val moduleData = items[position] as NewModuleViews.ModuleData

        // In billing dashboard mode the tile comes from the summary's dashboard and is null when
        // billSummaryData is null. Otherwise it comes from dashboardData.dashboardTile, where
        // dashboardData defaults to a new BillDashboard().
        val dshboardData = if (moduleData.isBillingDashboard) {
            moduleData.billSummaryData?.dashboard
        } else {
            moduleData.dashboardData.dashboardTile
        }
        val handler = listener
        val module = viewHolder.module
        val view = viewHolder.itemView

        module.run {
            // Views are looked up again on every bind. An id absent from the layout gives null,
            // and the ?. calls below then skip that view.
            billLayout = view.findViewById(R.id.llViewBillLayout)
            payButton = view.findViewById(R.id.btnPayBill)
            balanceAmountText = view.findViewById(R.id.txtBalanceAmount)
            balanceDueText = view.findViewById(R.id.txtBalanceDue)
            yourBalanceText = view.findViewById(R.id.txtYourBalance)
            infoIcon = view.findViewById(R.id.iconInfo)

            billLayout?.let { ViewUtils.setHighlightForeground(it) }

            // Bill update message list
            messageList = view.findViewById(R.id.rcvMessageList)

            pastDueIndicator = view.findViewById(R.id.rlPastDueIndicator)
            currentBalanceInfoIcon = view.findViewById(R.id.iconInfoCurrentBalance)
            currentBalanceLayout = view.findViewById(R.id.rlCurrentBalance)
            currentBalanceText = view.findViewById(R.id.txtCurrentBalance)
            autoPayIcon = view.findViewById(R.id.tvAutoPayIcon)
            checkDigitAccountText = view.findViewById(R.id.txtCheckDigitAccountNumber)
            fullLine = view.findViewById(R.id.fullLineView)
            halfLine = view.findViewById(R.id.halfLineView)
            viewBillButton = view.findViewById(R.id.btnViewBill)
            pastDueLayout = view.findViewById(R.id.rlPastDue)
            nonPastDueLayout = view.findViewById(R.id.rlNonPastDue)

            balanceAmountText?.run {
                // The amount is formatted with two decimals; a null tile or title formats "0"
                // instead.
                text = CurrencyFormatter.formatAmount(dshboardData?.title ?: "0", 2)
            }

            // Only a visible tile whose footer contains "Scheduled Payment", ignoring case, turns
            // that phrase into a link. Its click calls onPayBillClick on the captured handler, and
            // balanceDueText must be non-null here because of the !! on it.
            if (dshboardData != null && dshboardData.visible && dshboardData.footer.contains("Scheduled Payment", true)) {
                val footerText = (dshboardData.footer) ?: ""
                var spanclickable =
                ViewUtils.toClickableSpan(
                    footerText,
                    "Scheduled Payment",
                    ViewUtils.getActionLinkColor(balanceDueText!!.context),
                    true, false
                ) { handler?.onPayBillClick() }
                balanceDueText?.setText( spanclickable)
            } else {
                // A footer with text has each "<br/>" replaced by a newline, so "Due<br/>Today"
                // shows as two lines; an empty or null footer is set unchanged.
                balanceDueText?.setText(
                    if (ViewUtils.hasText(dshboardData?.footer)) dshboardData?.footer?.let { StringUtils.replace(it, "<br/>", "\n", false) }
                    else dshboardData?.footer
                )
            }
            // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, so
            // the scheduled-payment link would not respond.
            balanceDueText?.setMovementMethod(LinkMovementMethod.getInstance())
            balanceDueText?.setVisibility(if (ViewUtils.hasText(dshboardData?.footer)) View.VISIBLE else View.GONE)
            // Only enabled == true shows the auto-pay icon; false or a null tile hides it.
            autoPayIcon?.setVisibility(if (dshboardData?.enabled == true) View.VISIBLE else View.GONE)
            pastDueIndicator?.run {
                // The loading flag picks between the two layouts. True shows pastDueLayout and the
                // indicator and hides nonPastDueLayout, while false or a null tile does the
                // reverse and hides the indicator.
                val visibility: Int = if ((dshboardData?.loading == true)) {
                    nonPastDueLayout?.let { ViewUtils.hide(it) }
                    pastDueLayout?.let { ViewUtils.show(it) }
                    View.VISIBLE
                } else {
                    nonPastDueLayout?.let { ViewUtils.show(it) }
                    pastDueLayout?.let { ViewUtils.hide(it) }
                    View.GONE
                }
                setVisibility(visibility)
            }

            // Current Balance Due
            currentBalanceText?.run {
                text = dshboardData?.subtitle ?: ""
            }
            currentBalanceLayout?.run {
                val visibility: Int
                // In every branch halfLine is hidden, and the row is gone unless subtitle has
                // text.
                if (ViewUtils.hasText(dshboardData?.subtitle)) {
                    visibility = View.VISIBLE
                    halfLine?.let { ViewUtils.hide(it) }
                } else {
                    if (moduleData.isBillingDashboard) {
                        visibility = View.GONE
                        halfLine?.let { ViewUtils.hide(it) }
                    } else {
                        visibility = View.GONE
                        halfLine?.let { ViewUtils.hide(it) }
                    }
                }
                setVisibility(visibility)
            }

            // The current-balance icon's dispatcher receives the tile itself and the pay button's
            // receives the handler. The pay button uses app.ui.click.ClickDispatcher2, not the
            // imported app.observers.ClickDispatcher2 used on this line.
            currentBalanceInfoIcon?.setOnClickListener(ClickDispatcher2(dshboardData, 6))
            payButton?.setOnClickListener(app.ui.click.ClickDispatcher2(handler, 5))
            billLayout?.setOnClickListener(ActionClickListener2(handler, 6))
            viewBillButton?.run { setOnClickListener(DispatchingClickListener(module, 5)) }

            yourBalanceText?.run {
                text =
                    SessionUtils.Helpers.getStringRes(R.string.ML_AMOUNT_DUE)
            }
            // Billing dashboard mode shows the account line and hides the view-bill button; the
            // other mode does the reverse. The info icon and bill layout are hidden in both modes.
            if (moduleData.isBillingDashboard) {
                checkDigitAccountText?.run {
                    ViewUtils.show(this)
                }
                infoIcon?.run {
                    ViewUtils.hide(this)
                }
                billLayout?.let { v -> ViewUtils.hide(v) }
                viewBillButton?.let { v -> ViewUtils.hide(v) }
            } else {
                checkDigitAccountText?.run {
                    ViewUtils.hide(this)
                }
                infoIcon?.run {
                    ViewUtils.hide(this)
                }
                billLayout?.let { v -> ViewUtils.hide(v) }
                viewBillButton?.let { v -> ViewUtils.show(v) }
            }

            // The label is the ML_ACCOUNT string, a colon and the check digit, which is empty when
            // there is no summary. With a label "Account" and check digit "1234" it reads
            // "Account: 1234".
            checkDigitAccountText?.run {
                text = SessionUtils.Helpers.getStringRes(R.string.ML_ACCOUNT) + ": " +
                    moduleData.billSummaryData?.contractAccountCheckDigit.orEmpty()
            }

            infoIcon?.run {
                setOnClickListener(ClickDispatcher(module, 5))
            }
            var billingMessage: ArrayList<SavingAlertData>? = moduleData.billSummaryData?.messages
            // Messages are set up only in billing dashboard mode with at least one message.
            // Otherwise the list's visibility and adapter and the full line keep whatever state
            // the recycled view had.
            if (moduleData.isBillingDashboard && billingMessage != null && billingMessage.size > 0) {
                fullLine?.let { v -> ViewUtils.show(v) }
                messageList?.setVisibility(View.VISIBLE)
                messageList?.setHasFixedSize(true)
                messageList?.setLayoutManager(LinearLayoutManager(messageList!!.context))
                messageList?.let { it.overScrollMode = android.view.View.OVER_SCROLL_NEVER }
                // Removing the first decoration before adding a DividerDecoration keeps rebinding
                // from stacking dividers; with one decoration present, the count is still one
                // after the add.
                if (messageList != null && messageList!!.itemDecorationCount > 0) {
                    messageList?.removeItemDecorationAt(0)
                }
                messageList?.addItemDecoration(
                    DividerDecoration(
                        messageList!!.context
                    )
                )
                // Keeps only messages whose location equals "1" ignoring case, in their original
                // order; locations "1", "2", "1" leave the first and third.
                var messages: ArrayList<SavingAlertData> = arrayListOf()
                for (i in 0 until billingMessage.size) {
                    if (StringUtils.equalsIgnoreCase(billingMessage[i].location, "1",true)) {
                        messages.add(billingMessage[i])
                    }
                }
                // A fresh MessageAdapter is built on each bind from the filtered list, which may
                // be empty.
                messageList?.adapter = NewModuleViews.MessageAdapter(messageList!!.context, messages)

            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = moduleFactory.value
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.dashboard_billing_cell_item_new,
            parent, false
        )
        return NewModuleViewHolder(view, moduleFactory.value)
    }


    class NewModuleViewHolder(
            itemView: View,
    val            module: NewModuleViews
    ) : BaseViewHolder(itemView)

     /**
      * Holds nullable references to the cell's child views, refilled by onBindViewHolder on each
      * bind.
      */
     class NewModuleViews : app.adapter.ViewModule() {
        var infoIcon: TextView? = null
        var currentBalanceInfoIcon: TextView? = null
        var billLayout: View? = null
        var messageList: RecyclerView? = null
        var pastDueIndicator: View? = null
        var viewBillButton: View? = null
        var nonPastDueLayout: View? = null
        var pastDueLayout: View? = null
        var yourBalanceText: TextView? = null
        var payButton: View? = null
        var balanceAmountText: TextView? = null
        var balanceDueText: TextView? = null
        var currentBalanceLayout: View? = null
        var currentBalanceText: TextView? = null
        var autoPayIcon: TextView? = null
        var checkDigitAccountText: TextView? = null
        var fullLine: View? = null
        var halfLine: View? = null

        /**
         * isForViewType matches on this entry type. isBillingDashboard decides both the tile
         * source and which controls show.
         */
        data class ModuleData(
                val dashboardData: BillDashboard = BillDashboard(),
                val billSummaryData: BillingSummary? = null,
                val isBillingDashboard: Boolean = false
        ) : DelegateItem {

        }


         /**
          * Lists bill messages. The inflater is taken once from the constructor context and reused
          * for every row.
          */
         class MessageAdapter(context: Context, private val messages: ArrayList<SavingAlertData>) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
             private val inflater: LayoutInflater = LayoutInflater.from(context)

             override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
                 val view = inflater.inflate(R.layout.current_bill_message_list_item, parent, false)
                 return MessageViewHolder(view)
             }

             override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
                 val alert = messages[position]

                 holder.messageText.text = SessionUtils.Helpers.fromHtmlText(alert.message)
                 ViewUtils.setUnderline(holder.showMoreText!!)

                 // Each row is shown fully expanded: no ellipsis, no line limit, and the show-less
                 // label.
                 holder.messageText.ellipsize = null
                 holder.showMoreText.text = SessionUtils.Helpers.getStringRes(R.string.ML_SHOW_LESS)
                 holder.messageText.maxLines = Int.MAX_VALUE

                 // A trailing period is stripped from a tapped URL, so "path/page." becomes
                 // "path/page". A URL containing "PaymentArrangements" in any case opens the
                 // payment arrangement module, and any other URL goes to openExternalUrl.
                 ViewUtils.setUrlClickListener(holder.messageText) { url ->
                     val correctedUrl = if (StringUtils.endsWith(url, ".",false)) {
                         url.substring(0, url.length - 1)
                     } else {
                         url
                     }

                     if (correctedUrl.contains("PaymentArrangements", true)) {
                         val context = holder.messageText.context
                         ModuleRouter.launchModule(context, "BILLING_PAYMENT_ARRANGE_MENT", null)
                     } else {
                         val context = holder.messageText.context
                         SessionUtils.Helpers.openExternalUrl(context, correctedUrl)
                     }
                 }

                 holder.messageText.movementMethod = LinkMovementMethod.getInstance()

                 // Handle show more click
                 holder.showMoreText.setOnClickListener{
                     showMoreClicked(alert, this)
                 }
             }

             private fun showMoreClicked(savingAlertData: SavingAlertData, adapter: MessageAdapter) {
             }
            /**
             * The row count follows the filtered list passed in; an empty list shows no rows.
             */
            override fun getItemCount(): Int = messages.size

            inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
                val messageText: TextView = view.findViewById(R.id.txtMessage)
                val showMoreText: TextView = view.findViewById(R.id.txtShowMore)
            }
        }

    }
}
