/*
 * Shows the home dashboard as a RecyclerView of module cards and a pager of toolbar messages, and
 * sends taps on those cards to other screens through getCommCallback()?.openModule.
 * refreshHomeData clears the held state and shows a list with only the header. It then takes the
 * account from SharedAccountHolder, loading the stored login users when none is held, asks
 * DashboardViewModel for the dashboard and posts a notification request. showToolbarMessages
 * rebuilds the module list and the message pager from a dashboard, notification response and
 * billing summary, but only when isDataReady, isViewReady and isRenderEnabled are all true.
 * setupModules turns a BillDashboard into an ordered list of DelegateItem data and a
 * ViewTypeRegistry of delegates wired to the listener fields.
 */
package app.callbacks

import app.account.AccountInfo
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ToolbarBinder
import app.click.ToolbarData
import base.ToolbarPageListener
import app.bill.data.BillingSummary
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.widget.wrapingviewpager.WrappingViewPager
import com.pelnelio.scm.module.billing.view.BillingHistoryFragment
import com.pelnelio.scm.module.billing.view.PayBillFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.sdgeemr.R
import app.payment2.CurrentBillViewModel
import dashboard.viewmodel.DashboardViewModel
import databinding.DataHost
import view.decoration.SpacingDecoration
import app.misc.CursorCountMapper
import logging.ErrorLogger
import message.MessageDetailFragment
import message.MessageModel
import message.MessagePagerAdapter
import app.billing2.BillDashboard
import app.billing2.NotificationResponse
import app.billing2.TopicMessage
import app.bill.chart.BillBreakDownAdapterDelegate
import app.bill.chart.EducationalTilesAdapterDelegate
import app.bill.chart.HomeUsageAdapterDelegate
import app.bill.chart.ConfirmDialog
import app.bill.chart.SmartHomeAdapterDelegate
import app.bill.chart.NemTileAdapterDelegate
import app.bill.chart.GlobalMessageDelegate
import app.bill.chart.NewBillingAdapterDelegate
import app.bill.chart.HeaderAdapterDelegate
import app.bill.chart.BillBreakdownDelegate
import app.bill.chart.PaperlessBillDelegate
import app.bill.chart.PromoTilesDelegate
import app.bill.chart.TrialMessageDelegate
import app.bill.chart.UsageOverviewAdapterDelegate
import app.bill.chart.UsageOverviewDelegate
import app.observers.ChangeObserver2
import app.observers.DispatchingObserver2 as DispatchingObserver
import app.observers.DispatchingObserver2
import app.observers.LiveDataObserver
import app.billing.delegate.CompareChargesAdapterDelegate
import app.alralia.PromoTilesFragment
import app.selection.ListItem
import app.selection.TextOptionItem
import app.cache.tasks.LoadLoginUsersTask
import app.ui.chooser.ThermostatOptions
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import views.ViewFinder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * initViewModel must have run before observeViewModel or refreshHomeData, because both read the
 * lateinit view models it assigns.
 */
class HomeDashboardFragment : BaseFragment2() {
    /** Set once the first payment summary has arrived. */
    var firstLoad = false


    /**
     * Assigned in initViewModel. The dashboard load and the notification post both go through it,
     * so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var homeViewModel : DashboardViewModel
    lateinit var currentViewModel : CurrentBillViewModel
    /**
     * isDataReady and isViewReady gate showToolbarMessages together with isRenderEnabled.
     * refreshHomeData resets both to false, so a reload renders nothing more until they are set
     * again.
     */
    var isDataReady = false
    var isViewReady = false

    /**
     * The last loaded dashboard. The pay-bill actions read its total balance, and refreshHomeData
     * sets it back to null.
     */
    var account : BillDashboard? = null
    var summary : NotificationResponse? = null

    /**
     * Created in onCreateView around the inflated layout. onViewCreated and setupModules read its
     * recyclerView and cast it to RecyclerView.
     */
    lateinit var binding : DataHost
    /**
     * The month and view choice lists are built once per fragment instance in onViewCreated, and
     * the selected fields point at one of their items.
     */
    var monthOptions:ArrayList<ListItem>? = null
    var viewOptions:ArrayList<ListItem>? = null
    var selectedMonthOption : ListItem? = null
    var selectedViewOption : ListItem? = null
    var paymentInfo : BillingSummary? = null

    /**
     * A single observer instance registered in observeViewModel on the messages streams of both
     * view models, so both streams reach the same handler.
     */
    val messageObserver = DispatchingObserver(this, 3)

    companion object {
        const val requestCode = 0

        @JvmStatic
        fun navigateToSection(fragment: HomeDashboardFragment, link: String) {
            when (link) {
                "level pay" -> fragment.getCommCallback()?.openModule("BILLING_LEVEL_PAY", null)
                "gas appliance check" -> fragment.getCommCallback()?.openModule("GAS_APPLIANCE_CHECK", null)
                "ways to save" -> fragment.getCommCallback()?.openModule("WAYS_TO_SAVE_LIST", null)
                "billing history" -> fragment.getCommCallback()?.openModule("BILLING_HISTORY", null)
                "text to pay" -> fragment.getCommCallback()?.openModule("BILLING_TEXT_TO_PAY", null)
                "han" -> fragment.getCommCallback()?.openModule("WAYS_TO_SAVE_LIST", null)
                "rto" -> fragment.getCommCallback()?.openModule("SERVICES", null)
                "your bill" -> fragment.getCommCallback()?.openModule("BILLING", null)
                "payment arrangements" -> fragment.getCommCallback()?.openModule("BILLING_PAYMENT_ARRANGE_MENT", null)
                "bank accounts" -> fragment.getCommCallback()?.openModule("PAYMENT_METHODS", null)
                else -> {}
            }
        }
    }
    /**
     * Passed to the HomeUsageAdapterDelegate registered as view type 3, so its usage action opens
     * the USAGE module.
     */
    private val usageListener : HomeUsageAdapterDelegate.DismissListener = object : HomeUsageAdapterDelegate.DismissListener {
        override fun onUsageAction() {
            getCommCallback()?.openModule("USAGE", null)
        }
    }

    val thermostatListener : SmartHomeAdapterDelegate.SmartHomeCallback = object : SmartHomeAdapterDelegate.SmartHomeCallback {
        override fun onDeviceSelected(options: ThermostatOptions) {
            val host = getCommCallback()
            if (host != null) {
                val room = options.selectedRoom
                // selectedRoom must be non-null here, otherwise the !! throws a
                // NullPointerException before anything opens.
                host.openModule("ADD_THERMOSTAT_DEVICE", AddThermostatFragment.createArgs(room!!, options))
            }
        }
    }

    /**
     * One instance is shared by the delegates registered as types 2, 11, 12 and 20, so bill info,
     * view bill and pay bill behave the same on each of those cards.
     */
    val billingListener : ConfirmDialog.ConfirmCallback = object : ConfirmDialog.ConfirmCallback {
        override fun onBillInfoClick() {
            getCommCallback()?.openModule("BILLING_HISTORY", BillingHistoryFragment.newInstance(3))
        }

        override fun onViewBillClick() {
            getCommCallback()?.openModule("BILLING", null)
        }

        override fun onPayBillClick() {
            val host = getCommCallback()
            if (host != null) {
                // totalBalance stays "" when the dashboard, its billInfo or total_balance is null,
                // so PAY_BILL always receives a string.
                var totalBalance = ""
                val dashboard = account
                if (dashboard != null) {
                    val billInfo = dashboard.billInfo
                    if (billInfo != null) {
                        val balance = billInfo.total_balance
                        if (balance != null) {
                            totalBalance = balance
                        }
                    }
                }
                host.openModule("PAY_BILL", PayBillFragment.createArguments(totalBalance = totalBalance))
            }
        }
    }

    val usageCardListener : UsageOverviewDelegate.UsageClickListener = object : UsageOverviewDelegate.UsageClickListener {
        override fun onClick() {
            getCommCallback()?.openModule("USAGE", null)
        }
    }

    val saveWaysListener : PromoTilesFragment.OnTileClickListener = object : PromoTilesFragment.OnTileClickListener {
        @SuppressLint("DefaultLocale")
        override fun onTileClick(position: Int, topic: TopicMessage) {
            // A null urlType matches neither branch below, so the tap is ignored. Otherwise it is
            // compared after lowercasing, so "External" and "EXTERNAL" both count as external.
            var urlType = topic?.urlType
            if (urlType != null) {
                urlType = urlType.lowercase(Locale.getDefault())
            }
            if (urlType == "external") {
                val hostActivity = activity
                if (hostActivity != null) {
                    // Opens topic_link in the in-app browser, with a localized string as its
                    // title.
                    SCMBrowserActivity.launch(hostActivity, topic!!.topic_link, getLocalizedString(R.string.ML_SDGE), "")
                }
            }
            else if (urlType == "internal") {
                // Case is ignored here too. For example, a topic_link of "Billing History" becomes
                // "billing history" and goes through navigateToSection to BILLING_HISTORY.
                val link = topic!!.topic_link.lowercase(Locale.getDefault())
                when(link){
                    "gas appliance check" -> navigateToSection(this@HomeDashboardFragment, link)
                    "ways to save"-> navigateToSection(this@HomeDashboardFragment, link)
                    "billing history"-> navigateToSection(this@HomeDashboardFragment, link)
                    "text to pay"-> navigateToSection(this@HomeDashboardFragment, link)
                    "han"-> navigateToSection(this@HomeDashboardFragment, link)
                    "rto"-> navigateToSection(this@HomeDashboardFragment, link)
                    "level pay"-> navigateToSection(this@HomeDashboardFragment, link)
                    "your bill"-> navigateToSection(this@HomeDashboardFragment, link)
                    "payment arrangements"-> navigateToSection(this@HomeDashboardFragment, link)
                    "bank accounts"-> navigateToSection(this@HomeDashboardFragment, link)


                    "usage"-> getCommCallback()?.openModule("USAGE", null)
                    "compare" -> getCommCallback()?.openModule("BILLING_PRICING_PLAN", null)
                    "autopay" -> getCommCallback()?.openModule("BILLING_AUTO_PAY", null)
                    "ratechange" -> getCommCallback()?.openModule("BILLING_PRICING_PLAN", null)
                    "service" -> getCommCallback()?.openModule("SERVICES", null)
                    "myprofile" -> getCommCallback()?.openModule("MY_PROFILE", null)
                    "preferencecenter" -> getCommCallback()?.openModule("NOTIFICATION_PREFF", null)
                    "connectme" -> getCommCallback()?.openModule("WAYS_TO_SAVE_LIST", null)
                    "paperless" -> getCommCallback()?.openModule("SERVICE_ACCOUNTS", null)
                    "efficiency" -> getCommCallback()?.openModule("WAYS_TO_SAVE_LIST", null)
                    else->{}
                }
            }
        }
    }

    /**
     * Third gate for showToolbarMessages. refreshHomeData sets it back to true.
     */
    var isRenderEnabled = true

    /** The home screen's retry button: loads the dashboard again. */
    fun onButtonClick() = refreshHomeData()

    /**
     * Resets the held data and readiness flags first, so no reply to an earlier load can render
     * until the flags are set again. The list is then redrawn with only the header, the toolbar
     * message views are hidden, the progress indicator is shown, and the account is resolved
     * before both requests are sent.
     */
    fun refreshHomeData() {
        isDataReady = false
        isViewReady = false
        isRenderEnabled = true
        account = null
        summary = null
        paymentInfo = null
        // With a null dashboard, setupModules adds only the header item.
        setupModules(null, null)
        val currentActivity = activity
        if (currentActivity != null) {
            // Hides both toolbar message areas while loading. showToolbarMessages makes
            // llToolbarDialogForMultipleMessage visible again when it has messages.
            currentActivity.findViewById<View>(R.id.llToolbarDialogForMultipleMessage).visibility = View.GONE
            currentActivity.findViewById<View>(R.id.globalMessageToolbarLayout).visibility = View.GONE
        }
        showProgress()
        // With no account held in SharedAccountHolder.cachedAccount, the stored login users are loaded once. This blocks the
        // calling thread until the task finishes.
        if (SharedAccountHolder.cachedAccount == null) {
            var loginUsers: Any? = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // shutdown lets the submitted task finish but accepts no new ones, so the executor's
            // thread ends once the task is done.
            executor.shutdown()
            try {
                loginUsers = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // When future.get throws, loginUsers is still the empty ArrayList created above, so
            // this cast succeeds and the empty-list path is taken.
            val users = loginUsers as ArrayList<*>
            // Prefer the default account, otherwise the first one
            var defaultAccount: AccountInfo? = null
            // Picks the first user whose isDefaultAccount is set, otherwise the first user. When the list
            // is empty, null is stored, and the !! below then throws.
            if (users.isNotEmpty()) {
                for (user in users) {
                    if ((user as AccountInfo).isDefaultAccount) {
                        defaultAccount = user
                        break
                    }
                }
                if (defaultAccount == null) {
                    defaultAccount = users[0] as AccountInfo
                }
            }
            SharedAccountHolder.cachedAccount = defaultAccount
        }
        // The account used for the dashboard request. Its bpNumber, utilityAccountNumber and
        // userId are passed as they are.
        val selectedAccount = SharedAccountHolder.cachedAccount!!
        val viewModel = homeViewModel
        val bpNumber = selectedAccount.bpNumber
        val accountNumber = selectedAccount.utilityAccountNumber
        val date = Date()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The dashboard date is today's date in the America/Los_Angeles zone as yyyy-MM-dd.
        // Shortly after midnight UTC, that is still the previous calendar day.
        format.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
        val dashboardDate = format.format(date)
        viewModel.loadDashboard(bpNumber, accountNumber, dashboardDate, selectedAccount.userId)
        
        showProgress()
        if (SharedAccountHolder.cachedAccount == null) {
            var loginUsers: Any? = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            executor.shutdown()
            try {
                loginUsers = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val users = loginUsers as ArrayList<*>
            // Prefer the default account, otherwise the first one
            var defaultAccount: AccountInfo? = null
            if (users.isNotEmpty()) {
                for (user in users) {
                    if ((user as AccountInfo).isDefaultAccount) {
                        defaultAccount = user
                        break
                    }
                }
                if (defaultAccount == null) {
                    defaultAccount = users[0] as AccountInfo
                }
            }
            SharedAccountHolder.cachedAccount = defaultAccount
        }
        val notificationAccount = SharedAccountHolder.cachedAccount!!
        val notificationViewModel = homeViewModel
        val notificationBpNumber = notificationAccount.bpNumber
        val notificationAccountNumber = notificationAccount.utilityAccountNumber
        val utcDate = Date()
        val utcFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The notification request uses the UTC date instead, so near midnight UTC the two
        // requests can carry dates one day apart.
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        val notificationDate = utcFormat.format(utcDate)

        val userId = notificationAccount.userId
        val apiHandler = notificationViewModel.dashboardRepository
        // Request body for the user notification call. The four account and date entries are set
        // here; ResourceStrings.addDeviceParams then adds further entries to the same map.
        val params = HashMap<String, Any>()
        params["BPNumber"] = notificationBpNumber
        params["CANumber"] = notificationAccountNumber
        params["UserId"] = userId
        params["DashBordDate"] = notificationDate

        params["OSType"] = "3"
        ResourceStrings.addDeviceParams(params)
        // Posted through the view model's dashboardRepository with the tag
        // GET_USER_NOTIFICATION_TAG, rather than through loadDashboard like the dashboard request.
        apiHandler.post("https://api.example/utility-api/v1/Account/UserNotification", "GET_USER_NOTIFICATION_TAG", params)

    }
    
    /**
     * Does nothing unless all three flags are true. Otherwise it dismisses the dialog, rebuilds
     * the module list, and collects notifications plus up to two extra messages (service request
     * and CCA) into one list. It then refills the toolbar pager with one detail page per message.
     */
    fun showToolbarMessages(dashboard : BillDashboard?, notificationResponse : NotificationResponse?, billingSummary : BillingSummary?) {
        if (isDataReady && isViewReady && isRenderEnabled) {
            dismissDialog()
            if (isDataReady && isRenderEnabled) {
                setupModules(dashboard, billingSummary)
            }
            if (isViewReady) {
                // With no notifications, the list starts empty, and only the service request or
                // CCA messages can fill it.
                val messages = notificationResponse?.notifications ?: arrayListOf()
                var serviceRequestMessage : MessageModel? = null
                val serviceRequest = notificationResponse?.serviceRequest
                if (serviceRequest != null) {
                    // The service request message has status 1. Its link field holds a colour
                    // string, because link is later parsed as the toolbar background colour.
                    serviceRequestMessage = MessageModel()
                    serviceRequestMessage.details = serviceRequest
                    serviceRequestMessage.status = 1
                    serviceRequestMessage.link = "#0C75DF"
                }
                if (serviceRequestMessage != null) {
                    messages.add(serviceRequestMessage)
                }
                var ccaMessage : MessageModel? = null
                if (dashboard != null) {
                    val billInfo = dashboard.billInfo
                    if (billInfo != null) {
                        // The CCA message is added only when cca equals "Y", ignoring case, so "y"
                        // also qualifies.
                        if (billInfo.cca.equals("Y", true)) {
                            ccaMessage = MessageModel()
                            ccaMessage.title = billInfo.cca_title
                            ccaMessage.description = billInfo.cca_message
                            var backgroundColor = "#003399"
                            // Each server colour is kept only if Color.parseColor accepts it. For
                            // example, "#12" throws and is caught, leaving the default "#003399"
                            // as the background. Title and text colours fall back to "#FFFFFF" the
                            // same way.
                            try {
                                Color.parseColor(billInfo.cca_message_bg_color)
                                backgroundColor = billInfo.cca_message_bg_color
                            } catch (e: Exception) {
                                // Ignored
                            }
                            ccaMessage.link = backgroundColor
                            var titleColor = "#FFFFFF"
                            try {
                                Color.parseColor(billInfo.cca_title_text_color)
                                titleColor = billInfo.cca_title_text_color
                            } catch (e: Exception) {
                                // Ignored
                            }
                            ccaMessage.titleColor = titleColor
                            var textColor = "#FFFFFF"
                            try {
                                Color.parseColor(billInfo.cca_text_color)
                                textColor = billInfo.cca_text_color
                            } catch (e: Exception) {
                                // Ignored
                            }
                            ccaMessage.descriptionColor = textColor
                            var iconResId = R.string.sdge_icon_warning
                            try {
                                // The info icon is used only when ccaIcon equals "info", ignoring
                                // case. Any other value keeps the warning icon.
                                if (billInfo.ccaIcon.equals("info", true)) {
                                    iconResId = R.string.sdge_info_icon
                                }
                            } catch (e: Exception) {
                                // Ignored
                            }
                            ccaMessage.iconResId = iconResId
                        }
                    }
                }
                if (ccaMessage != null) {
                    messages.add(ccaMessage)
                }
                // With no messages, the pager and toolbar view are left untouched and stay hidden
                // after a refresh.
                if (messages.size > 0) {
                    val hostActivity = activity
                    if (hostActivity != null) {
                        // Handles actions from the message detail pages. Type 0 opens PAY_BILL
                        // with the dashboard's balance or "", 1 opens OUTAGE, 2 opens the browser,
                        // 3 opens REQUEST_TRACKER, and 4 opens payment arrangements. Any other
                        // type does nothing.
                        val toolbarListener = object : ToolbarBinder.ToolbarListener {
                            override fun onEvent(type: Int, url: String?, title: String?) {
                                if (type == 0) {
                                    val host = getCommCallback()
                                    if (host != null) {
                                        var totalBalance = ""
                                        if (dashboard != null) {
                                            val billInfo = dashboard.billInfo
                                            if (billInfo != null) {
                                                val balance = billInfo.total_balance
                                                if (balance != null) {
                                                    totalBalance = balance
                                                }
                                            }
                                        }
                                        host.openModule("PAY_BILL", PayBillFragment.createArguments(totalBalance = totalBalance))
                                    }
                                }
                                else if (type == 1) {
                                    val host = getCommCallback()
                                    if (host != null) {
                                        host.openModule("OUTAGE", null)
                                    }
                                }
                                else if (type == 2) {
                                    val currentActivity = activity
                                    if (currentActivity != null) {
                                        // For type 2, url and title must both be non-null, or the
                                        // !! throws.
                                        SCMBrowserActivity.launch(currentActivity, url!!, title!!, "")
                                    }
                                }
                                else if (type == 3) {
                                    val host = getCommCallback()
                                    if (host != null) {
                                        host.openModule("REQUEST_TRACKER", null)
                                    }
                                }else if (type == 4) {
                                    val host = getCommCallback()
                                    if (host != null) {
                                        val bundle = Bundle()
                                        // Payment arrangements opened from a message are started
                                        // with IS_SAVE_FOR_INTERACTION_KEY set to false.
                                        bundle.putBoolean("IS_SAVE_FOR_INTERACTION_KEY",false)
                                        host.openModule("BILLING_PAYMENT_ARRANGE_MENT", bundle)
                                    }
                                }
                            }
                        }
                        val view = hostActivity.findViewById<View>(R.id.llToolbarDialogForMultipleMessage)
                        val pager = hostActivity.findViewById<WrappingViewPager>(R.id.viewPager)
                        val layout = hostActivity.findViewById<TabLayout>(R.id.tabDots)
                        val closeView = hostActivity.findViewById<TextView>(R.id.iconClose)
                        val list = ArrayList<Fragment>()
                        var index = 0
                        val messageCount = messages.size
                        // Builds one MessageDetailFragment per message, in list order. Each one
                        // gets the message as JSON under MESSAGE_DATA_KEY and the shared toolbar
                        // listener as its service.
                        while (index < messageCount) {
                            val message = messages[index]
                            val detailFragment = MessageDetailFragment()
                            val bundle = android.os.Bundle()
                            bundle.putString("MESSAGE_DATA_KEY", ResourceStrings.toJson(message))
                            detailFragment.arguments = bundle
                            detailFragment.service = toolbarListener
                            list.add(detailFragment)
                            ++index
                        }
                        // Before the new adapter is set, every fragment held by an existing
                        // MessagePagerAdapter is removed with commitNow, one transaction each, and
                        // the adapter is cleared. This way, pages from a previous render are not
                        // left in the fragment manager.
                        if (pager.adapter != null && pager.adapter is MessagePagerAdapter) {
                            val messageAdapter = pager.adapter as MessagePagerAdapter
                            var fragmentIndex = 0
                            val fragmentCount = messageAdapter.fragments.size
                            while (fragmentIndex < fragmentCount) {
                                val transaction = messageAdapter.activity.supportFragmentManager.beginTransaction()
                                transaction.remove(messageAdapter.fragments[fragmentIndex])
                                transaction.commitNow()
                                ++fragmentIndex
                            }
                            pager.adapter = null
                        }
                        // Existing listeners are cleared first, so repeated renders leave only one
                        // ToolbarPageListener on the pager.
                        pager.clearOnPageChangeListeners()
                        pager.addOnPageChangeListener(ToolbarPageListener(view, messages, closeView))
                        pager.adapter = MessagePagerAdapter(hostActivity as AppCompatActivity, list)
                        if (messages.size > 0) {
                            // The toolbar takes its first colours from message 0. Its link and
                            // titleColor must be strings Color.parseColor accepts, or this throws.
                            view.setBackgroundColor(Color.parseColor(messages[0].link))
                            closeView.setTextColor(Color.parseColor(messages[0].titleColor))
                        }
                        layout.setupWithViewPager(pager)
                        view.visibility = View.VISIBLE
                        // The close icon gets an ActionClickListener2 built from the host
                        // activity.
                        closeView.setOnClickListener(ActionClickListener2(hostActivity, 0))
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh list and registry and replaces the adapter each time. Item order in the list
     * is display order: header, global banner, billing, breakdown, educational tiles, NEM tile,
     * usage overview, usage cards, then trial messages. Every item except the header needs a
     * non-null dashboard.
     */
    fun setupModules(dashboard: BillDashboard?, billingSummary: BillingSummary?) {
        val list: ArrayList<DelegateItem> = ArrayList()
        // The header is added unconditionally, so even a null dashboard shows one item.
        list.add(HeaderAdapterDelegate.HeaderModule.ModuleData(""))
        if (dashboard != null) {
            if (dashboard.findMobileBanner() != null) {
                val banner: BillDashboard.BillBanner? = dashboard.findMobileBanner()
                // The callback keeps this dashboard and billing summary, so closing the banner can
                // rebuild the same list without it.
                val refreshCallback = RefreshCallback(dashboard, this, billingSummary)
                list.add(GlobalMessageDelegate.GlobalMessageModuleData(banner, refreshCallback))
            }
        }

        if (dashboard != null) {
            list.add(NewBillingAdapterDelegate.NewModuleViews.ModuleData(dashboard))

        }
        if (dashboard != null) {
            list.add(BillBreakdownDelegate.BreakdownModule.ModuleData(dashboard))
        }

        // Educational tiles need four things: highlights present and not suppressed, at least one
        // highlight item, and non-null ccaTiles. For example, suppressed highlights with five
        // items still add nothing.
        if (dashboard != null) {
            val highlights = dashboard.billHighlights
            if (highlights != null) {
                if (!highlights.isSuppressed) {
                    val chartCount = highlights.items?.size ?: 0
                    if (chartCount > 0) {
                        val ccaTiles = dashboard.ccaTiles
                        if (ccaTiles != null) {
                            list.add(EducationalTilesAdapterDelegate.MyAdapterDelegateModule.ModuleData(ccaTiles))
                        }
                    }
                }
            }
        }
        if (dashboard != null) {
            val nemTile = dashboard.nemTile
            // The NEM tile is shown only when nemTile exists and readonly is false.
            if (nemTile != null && !nemTile.readonly) {
                list.add(NemTileAdapterDelegate.NemTileModule.ModuleData(dashboard))
            }
        }


        if (dashboard != null) {
            // The usage overview needs is_forecast_viewable_enable to be exactly true. Both null
            // and false leave it out.
            if (dashboard.billInfo?.is_forecast_viewable_enable == true) {
                list.add(UsageOverviewDelegate.UsageModuleViews.ModuleData(dashboard))
            }
        }
        if (dashboard != null) {
            // The usage cards (compare, peak, projected) of view type 3.
            list.add(HomeUsageAdapterDelegate.MyAdapterDelegateModule.ModuleData(dashboard, activity))
        }
        if (dashboard != null) {
            val trailMessages = dashboard.trailMessages
            // A non-null but empty trailMessages list adds no trial message item.
            if (trailMessages != null && trailMessages.size > 0) {
                list.add(TrialMessageDelegate.TrialMessageModuleData(dashboard, this@HomeDashboardFragment))
            }
        }
        // When the dashboard or billInfo is missing, these default to false and "", and are passed
        // to the compare-charges and usage overview delegates.
        val isAcronym = dashboard?.billInfo?.isAcronym ?: false
        val ccaAcronymName = dashboard?.billInfo?.ccaAcronymName?.let { name -> name } ?: ""
        val ccaName = dashboard?.billInfo?.cca_name?.let { name -> name } ?: ""
        val recyclerView: RecyclerView = binding.recyclerView as RecyclerView
        // Maps each numeric view type to a newly built delegate. The listener fields passed in
        // here are the same instances on every rebuild.
        val registry = ViewTypeRegistry<DelegateItem>().apply {
            register(1, HeaderAdapterDelegate())
            register(2, ConfirmDialog(billingListener))
            register(3, HomeUsageAdapterDelegate(usageListener))
            register(4, PaperlessBillDelegate())
            register(5, SmartHomeAdapterDelegate(thermostatListener))
            register(6, UsageOverviewAdapterDelegate(ValueCallback(this@HomeDashboardFragment)))
            register(7, PromoTilesDelegate(saveWaysListener))
            register(8, TrialMessageDelegate(saveWaysListener))
            register(15, CompareChargesAdapterDelegate(ItemSelectionHandler(this@HomeDashboardFragment), isAcronym,ccaAcronymName,ccaName))
            register(9, UsageOverviewDelegate(UsageLogger(this@HomeDashboardFragment),isAcronym,ccaAcronymName,ccaName))
            register(10, GlobalMessageDelegate())
            register(11, NewBillingAdapterDelegate(billingListener))
            register(12, BillBreakDownAdapterDelegate(billingListener))
            register(20, BillBreakdownDelegate(billingListener))
            register(13, NemTileAdapterDelegate())
            register(14, EducationalTilesAdapterDelegate(EmptyCallback(this@HomeDashboardFragment)))
        }
        // Setting a new DelegateAdapter replaces the previous one along with all of its items.
        recyclerView.adapter = DelegateAdapter(list, registry)
    }

    /**
     * The dashboard, notification and bill summary streams each get their own observer, created
     * with this fragment. Both messages streams share messageObserver. The owner is the fragment
     * rather than its view lifecycle.
     */
    override fun observeViewModel() {
        homeViewModel.dashboardLiveData.observe(this, DispatchingObserver2(this, 3))
        homeViewModel.notificationLiveData.observe(this, LiveDataObserver(this, 4))
        currentViewModel.billSummary.observe(this, ChangeObserver2(this, 3))
        homeViewModel.messages.observe(this, messageObserver)
        currentViewModel.messages.observe(this, messageObserver)
    }
    
    override fun initViewModel() {
        // Both view models are scoped to this fragment through ViewModelProvider(this).
        homeViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        currentViewModel = ViewModelProvider(this).get(CurrentBillViewModel::class.java)
    }

    /**
     * Inflates the layout and requires the rcvHomeModuleList RecyclerView. If it is missing, this
     * throws a NullPointerException naming the resource. The root CoordinatorLayout is passed to
     * DataHost twice, together with the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_dashboard_fargement, container, false)
        val layout = view as CoordinatorLayout
        val recyclerView = ViewFinder.findChildViewById(view, R.id.rcvHomeModuleList) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rcvHomeModuleList)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = DataHost(layout, layout, recyclerView)
        return layout
    }
    
    /**
     * Dismisses any open ScmAlertDialog, then reloads everything, so every return to this screen
     * sends new dashboard and notification requests.
     */
    override fun onResume() {
        super.onResume()
        ScmAlertDialog.currentDialog?.dismiss()
        refreshHomeData()
    }

    /**
     * The option lists are created only when null, so a recreated view keeps the earlier lists and
     * choices. The RecyclerView is then given a linear layout, the default animator and spacing
     * taken from a dimension resource.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (monthOptions == null) {
            monthOptions = ArrayList()
            monthOptions?.add(TextOptionItem("1", getLocalizedString(R.string.ML_TO_LAST_MONTH), null))
            monthOptions?.add(TextOptionItem("2", getLocalizedString(R.string.ML_TO_LAST_YEAR), null))
            // Defaults to the first month option, the one with id "1" (last month).
            selectedMonthOption = monthOptions!![0]
        }
        if (viewOptions == null) {
            viewOptions = ArrayList()
            viewOptions?.add(TextOptionItem("2", getLocalizedString(R.string.ML_SUMMARY_VIEW), null))
            viewOptions?.add(TextOptionItem("1", getLocalizedString(R.string.ML_DETAILED_VIEW), null))
            // Defaults to index 1, the detailed view with id "1", not the first entry.
            selectedViewOption = viewOptions!![1]
        }
        (binding.recyclerView as RecyclerView).setHasFixedSize(true)
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.recyclerView as RecyclerView).itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        (binding.recyclerView as RecyclerView).addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))
    }

    override fun buildHeader(): ToolbarData? {
        // The toolbar is built with buildHomeToolbar(true).
        return buildHomeToolbar(true)
    }

    override fun onAccountChanged() {
        // After the base class handles the switch, the dashboard is reloaded for the account then
        // held.
        super.onAccountChanged()
        refreshHomeData()
    }

    /**
     * Handles the global message banner's close action for one dashboard and billing summary.
     */
    class RefreshCallback(
        val dashboard : BillDashboard,
        val fragment : HomeDashboardFragment,
        val billingSummary :  BillingSummary?
    ) : GlobalMessageDelegate.RefreshListener {
        override fun onClose() {
            // Clears the dashboard's banners in place, then rebuilds the whole module list from
            // the same dashboard and summary.
            dashboard.banners = null
            fragment.setupModules(dashboard,billingSummary)
        }
    }
}
