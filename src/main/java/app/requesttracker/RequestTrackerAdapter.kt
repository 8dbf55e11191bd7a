/*
 * Binds each record in a response's moveInOuts list to a card showing a title, subtitle, scheduled
 * date, order number, status and service address, and attaches an action menu to it. A record is
 * handled as a start request when it has tracker data, otherwise as a stop request when it has
 * result data, otherwise as a gas appliance order read from its first service order. The same
 * three-way priority picks the menu items, the texts and the order lookup. Menu clicks pass
 * through MenuClickListener to the ItemActionListener given at construction. The service address
 * comes from an account cached in SharedAccountHolder, loaded on a bind that finds the cache
 * empty.
 */
package app.requesttracker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import logging.ErrorLogger
import app.model.IxveViaRecord
import app.model.IxveViaResponse
import app.model.OrderDetails
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import ui.menu.MenuItem

class RequestTrackerAdapter(
    context: Context?,
    requestTrackerData: IxveViaResponse,
    cellItems: ArrayList<MenuItem>?,
    listener: ItemActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater
    private var listener: ItemActionListener? = null
    /**
     * Held by reference, so getItemCount and onBindViewHolder read the current contents of its
     * moveInOuts list.
     */
    private var trackerData: IxveViaResponse
    /**
     * Maps the status picked by RequestTrackerFragment.getServiceOrdersResultsData to a label.
     * ENRT, INCO and ONST get their own strings, and CANC and SUSP give an empty string. Any other
     * code, a null status (read as code "") or a null or empty list gives the Scheduled text. For
     * example, a status with code "ONST" yields ML_ON_SITE, while an unlisted code such as "ABC"
     * yields ML_SCHEDULED.
     */
    private fun getStatusText(statusList: ArrayList<OrderDetails.OrderStatus>?): String {
        return if (null != statusList && statusList.size > 0) {
            val status = RequestTrackerFragment.getServiceOrdersResultsData(statusList)
            val statusTextCode = if (null != status) status.statusCode else ""
            var statusTextValue = R.string.ML_SCHEDULED
            // The when is the value of the whole branch, so the string chosen by each case is what
            // the method returns.
            when (statusTextCode) {
                "CANC", "SUSP" -> ""
                "ENRT" -> {
                    statusTextValue = R.string.ML_EN_ROUTE
                    SessionUtils.getStringRes(statusTextValue)
                }
                "INCO" -> {
                    statusTextValue = R.string.ML_INCOMPLETE
                    SessionUtils.getStringRes(statusTextValue)
                }
                "ONST" -> {
                    statusTextValue = R.string.ML_ON_SITE
                    SessionUtils.getStringRes(statusTextValue)
                }
                else -> SessionUtils.getStringRes(statusTextValue)
            }
        } else {
            SessionUtils.getStringRes(R.string.ML_SCHEDULED)
        }
    }

    // Converts a yyyyMMdd date to "MMM dd, yyyy"; the input is returned unchanged if it can't be converted.
    private fun formatDate(dateStr: String): String {
        var formatted = dateStr
        // Both formats use the device's default locale, so month names in the output follow it.
        val inputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        var date: Date? = null
        try {
            date = inputFormat.parse(dateStr)
        } catch (e: ParseException) {
        }
        val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
        try {
            // When parsing failed, date is null and the !! throws; this catch absorbs it so the
            // original text is kept.
            formatted = outputFormat.format(date!!)
        } catch (e: Exception) {
        }
        return formatted
    }

    override fun getItemCount(): Int {
        // One card per record in moveInOuts.
        return trackerData.moveInOuts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RequestViewHolder
        // Nothing is bound when the list is empty.
        if (trackerData.moveInOuts.size > 0) {
            val resultsData = trackerData.moveInOuts[position]
            // The field is read into a local once, so the same listener goes into this row's click
            // handler.
            val listener = listener
            val menuList = ArrayList<MenuItem>()
            // Menu items come from the indicators of whichever kind the record is: "Y" in any
            // letter case adds the item, and any other value adds none.
            if (RequestTrackerFragment.hasTrackerData(resultsData) || RequestTrackerFragment.hasResultData(
                    resultsData
                )
            ) {
                // A record with tracker data uses only the move-in indicators, even if it also has
                // result data.
                if (RequestTrackerFragment.hasTrackerData(resultsData)) {
                    if (resultsData.MoveInEditInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "EDIT_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_EDIT_REQUEST),
                                null
                            )
                        )
                    }
                    if (resultsData.MoveInCancelInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "CANCEL_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_CANCEL_REQUEST),
                                null
                            )
                        )
                    }
                } else if (RequestTrackerFragment.hasResultData(resultsData)) {
                    if (resultsData.MoveOutEditInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "EDIT_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_EDIT_REQUEST),
                                null
                            )
                        )
                    }
                    if (resultsData.MoveOutCancelInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "CANCEL_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_CANCEL_REQUEST),
                                null
                            )
                        )
                    }
                }
            } else {
                // Gas appliance records read the indicators of their first service order; with no
                // orders the menu stays empty.
                val order = if (resultsData.serviceOrders.orders.size > 0) resultsData.serviceOrders.orders[0] else null
                if (order != null) {
                    if (order.editInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "EDIT_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_EDIT_REQUEST),
                                null
                            )
                        )
                    }
                    if (order.cancelInd.equals("Y", ignoreCase = true)) {
                        menuList.add(
                            MenuItem(
                                "CANCEL_REQUEST",
                                SessionUtils.getStringRes(R.string.ML_CANCEL_REQUEST),
                                null
                            )
                        )
                    }
                }
            }
            // A GONE icon takes no clicks, so rows with no allowed actions offer no menu. The
            // listener is still replaced on every bind because holders are recycled and must not
            // keep a previous row's record.
            viewHolder.icon.visibility = if (menuList.size > 0) View.VISIBLE else View.GONE
            viewHolder.icon.setOnClickListener(
                MenuClickListener(
                    menuList, listener, resultsData
                )
            )
            // Dates pass through formatDate, so a value that is not in yyyyMMdd form is shown as
            // stored.
            if (RequestTrackerFragment.hasTrackerData(resultsData)) {
                viewHolder.title.text = SessionUtils.getStringRes(R.string.ML_START_SERVICE_REQUEST)
                viewHolder.subtitle.text = SessionUtils.getStringRes(R.string.ML_RECEIVE_START_REQUEST)
                viewHolder.scheduledDate
                    .text = formatDate(resultsData.FutureMoveInDate)
            } else if (RequestTrackerFragment.hasResultData(resultsData)) {
                viewHolder.title.text = SessionUtils.getStringRes(R.string.ML_STOP_SERVICE_REQUEST)
                viewHolder.subtitle.text = SessionUtils.getStringRes(R.string.ML_RECEIVE_STOP_REQUEST)
                viewHolder.scheduledDate
                    .text = formatDate(resultsData.FutureMoveOutDate)
            } else {
                val order = if (resultsData.serviceOrders.orders.size > 0) resultsData.serviceOrders.orders[0] else null
                if (order != null) {
                    viewHolder.title.text = order.title
                    viewHolder.subtitle.text = SessionUtils.getStringRes(R.string.ML_GAS_APPLIANCES_REQUEST_MESSAGE)
                    viewHolder.scheduledDate.text = formatDate(order.scheduledDate)
                }
            }
            // Order number and status follow the same priority. Start and stop requests look up
            // their order through RequestTrackerFragment.findOrderByNumber with RCSO or DCSO, and
            // other records take the first order. A missing order hides the order number row and
            // falls back to the Scheduled status.
            if (resultsData.serviceOrders.orders.size != 0) {
                if (RequestTrackerFragment.hasTrackerData(resultsData)) {
                    val moveInOrder = RequestTrackerFragment.findOrderByNumber(
                        "RCSO",
                        resultsData.serviceOrders.orders
                    )
                    val orderNumLayout = viewHolder.orderNumberLayout
                    if (null != moveInOrder) {
                        orderNumLayout.visibility = View.VISIBLE
                        viewHolder.orderNumber.text = moveInOrder.orderNumber
                    } else {
                        orderNumLayout.visibility = View.GONE
                    }
                    // A null order passes null here, which getStatusText turns into the Scheduled
                    // label.
                    viewHolder.status.text = getStatusText(moveInOrder?.statusList)
                } else if (RequestTrackerFragment.hasResultData(resultsData)) {
                    val moveOutOrder = RequestTrackerFragment.findOrderByNumber(
                        "DCSO",
                        resultsData.serviceOrders.orders
                    )
                    val orderNumLayout = viewHolder.orderNumberLayout
                    if (null != moveOutOrder) {
                        orderNumLayout.visibility = View.VISIBLE
                        viewHolder.orderNumber.text = moveOutOrder.orderNumber
                    } else {
                        orderNumLayout.visibility = View.GONE
                    }
                    viewHolder.status.text = getStatusText(moveOutOrder?.statusList)
                } else {
                    val order = if (resultsData.serviceOrders.orders.size > 0) resultsData.serviceOrders.orders[0] else null
                    if (null != order) {
                        val orderNo = order.orderNumber
                        // For gas appliance orders the number row is shown only when
                        // ViewUtils.hasText accepts the number, whereas start and stop cases show
                        // it whenever the order is found.
                        if (ViewUtils.hasText(orderNo)) {
                            viewHolder.orderNumber.text = orderNo
                            viewHolder.orderNumberLayout.visibility = View.VISIBLE
                        } else {
                            viewHolder.orderNumberLayout.visibility = View.GONE
                        }
                        viewHolder.status.text = getStatusText(order.statusList)
                    } else {
                        viewHolder.orderNumberLayout.visibility = View.GONE
                        viewHolder.status.text = getStatusText(null)
                    }
                }
            } else {
                viewHolder.orderNumberLayout.visibility = View.GONE
                viewHolder.status.text = getStatusText(null)
            }
            // Load and cache the default account on first use; falls back to the first stored account.
            if (SharedAccountHolder.cachedAccount == null) {
                var defaultAccount: AccountInfo? = null
                var result: Any = ArrayList<AccountInfo>()
                // The task runs on a new single-thread executor that is shut down right after
                // submit. Shutdown still lets the submitted task finish, and future.get then
                // blocks the calling thread until the accounts are loaded.
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    // If the task is interrupted or fails, the error is logged and result stays an
                    // empty list, so SharedAccountHolder.cachedAccount is set to null and the address is left blank.
                    result = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                @Suppress("UNCHECKED_CAST")
                val accounts = result as ArrayList<AccountInfo>
                if (!accounts.isEmpty()) {
                    // The first account flagged as default wins, and with none flagged the first
                    // stored account is used. For example, with accounts [A, B(default),
                    // C(default)], B is cached.
                    for (account in accounts) {
                        if (account.isDefaultAccount) {
                            defaultAccount = account
                            break
                        }
                    }
                    if (defaultAccount == null) {
                        defaultAccount = accounts[0]
                    }
                }
                // Because the cache is tested for null, a load that yields no account stores null
                // and is attempted again on the next bind.
                SharedAccountHolder.cachedAccount = defaultAccount
            }
            // A null cached account or a null address both show an empty string.
            viewHolder.serviceAddress.text = SharedAccountHolder.cachedAccount?.address ?: ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated without attaching it, because RecyclerView adds it to the parent
        // itself.
        val v = inflater.inflate(R.layout.request_tracker_cell_item, parent, false)
        return RequestViewHolder(v)
    }

    /**
     * Implemented by RequestActionListener; itemId carries the action code from
     * MenuSelectionListener (1 for edit, 2 for cancel) and the second argument is the row's
     * record.
     */
    interface ItemActionListener {
        fun onAction(itemId: Int, listener: IxveViaRecord)

        companion object {
            const val DEFAULT_ACTION = 0
        }
    }

    /**
     * Looks up every view once per inflated cell so that onBindViewHolder only sets text and
     * visibility; the explicit casts throw if a layout id is not a TextView.
     */
    private inner class RequestViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val icon: TextView = itemView.findViewById<View>(R.id.icMenuIcon) as TextView
        val title: TextView = itemView.findViewById<View>(R.id.request_title) as TextView
        val subtitle: TextView = itemView.findViewById<View>(R.id.request_subtitle) as TextView
        val status: TextView = itemView.findViewById<View>(R.id.tvStatus) as TextView
        val orderNumber: TextView = itemView.findViewById<View>(R.id.txtOrderNumberValue) as TextView
        val orderNumberLayout: View = itemView.findViewById(R.id.llOrderNumberView)
        val scheduledDate: TextView = itemView.findViewById(R.id.scheduledDateValue)
        val serviceAddress: TextView = itemView.findViewById(R.id.serviceAddressValue)
    }

    init {
        // The inflater is created once here and reused for every cell created in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(context)
        this.listener = listener
        this.trackerData = requestTrackerData
    }
}
