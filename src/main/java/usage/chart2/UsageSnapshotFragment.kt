/*
 * Shows a list of usage summary cards for the current account. Loading first makes sure an account
 * is cached, looking one up on a worker thread if needed, then sends the summary request through
 * the view model. Results come back through the observers registered on the view models, and
 * showUsageList installs a new adapter. The view models must exist before observers are attached
 * and before any load, since their fields are lateinit. The binding is built in onCreateView,
 * before onViewCreated starts the first load.
 */
package usage.chart2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillDashboard
import app.rentalix.RentaLix
import app.click.BaseFragment2
import app.click.ToolbarData
import app.databinding.UsageSnapshotBinding
import logging.ErrorLogger
import app.misc.CursorCountMapper
import app.observers.ScreenObserver
import app.ui.click.ChangeObserver
import app.ui.click.SwitchObserver
import app.usage.viewmodel.UsageOverviewViewModel
import app.util2.SessionUtils
import app.observers.getDefaultAccount
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import chart.usage.UsageTopValueDataItem
import dashboard.viewmodel.DashboardViewModel
import usage.UsageViewModel
import view.decoration.SpacingDecoration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

class UsageSnapshotFragment : BaseFragment2() {

    /**
     * Both fields are lateinit, so reading them before initViewModels has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var usageViewModules: UsageOverviewViewModel
    internal lateinit var homeViewModel: DashboardViewModel

    var billViewModel: BillDashboard? = null
    var rateViewModel: RentaLix? = null

    lateinit var binding: UsageSnapshotBinding
    /**
     * Holds the UTC date string set in onViewCreated, which is sent with every summary request.
     */
    internal var summaryDate = ""

    /**
     * Lazy, so one ScreenObserver instance is created on first use and shared by both event
     * streams.
     */
    private val observer = lazy {  ScreenObserver(this, 10) }

    val chargesLabel: String
        get() {
            // A null bill view model or null bill info falls to the second label, the same as a
            // false flag.
            val resId = if (billViewModel?.billInfo?.hasCcaFlag() == true)
                R.string.ML_SDGE_CHARGES_TO_DATE
            else
                R.string.ML_HOW_DOING_SO_FAR
            return getLocalizedString(resId)
        }

    val projectedLabel: String
        get() {
            val resId = if (billViewModel?.billInfo?.hasCcaFlag() == true)
                R.string.ML_PROJECTED_SDGE
            else
                R.string.ML_BILL_PROJECTED_TO_BE

            return getLocalizedString(resId)
        }

    fun loadUsageSummary() {
        showProgress()
        // Cache the default account, or the first one, when none is cached yet
        if (SharedAccountHolder.cachedAccount == null) {
            // When no account is cached, the lookup runs off the main thread and this call returns
            // at once. The UI-thread callback then calls loadUsageSummary again, which takes the
            // path below once an account exists.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // Read on this worker thread. If the load fails, the error is logged and
                // SharedAccountHolder.cachedAccount stays null.
                SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()
                activity?.runOnUiThread {
                    // Skips the follow-up if the fragment was detached while the lookup ran.
                    if (isAdded) {
                        if (SharedAccountHolder.cachedAccount != null) {
                            loadUsageSummary()
                        } else {
                            dismissDialog()
                            ErrorLogger.log(IllegalStateException("No account available"))
                        }
                    }
                }
            }
            executor.shutdown()
            return
        }

        val account = SharedAccountHolder.cachedAccount
        // Logs and stops if no account could be found, for example when the list load failed or came back
        // empty.
        if (account == null) {
            dismissDialog()
            ErrorLogger.log(IllegalStateException("No account available"))
            return
        }
        val accountNo = account.utilityAccountNumber
        val bpNo = account.bpNumber
        val premiseNo = account.accountNumber

        // The repository must hold a UsageViewModel, because any other value makes this cast
        // throw.
        val viewModel = usageViewModules.repository.value as UsageViewModel

        // Request parameters come from the cached account plus the summary date, and device
        // parameters are added next.
        val params = HashMap<String, Any>().apply {
            put("UtilityAccountNumber", accountNo)
            put("BPNumber", bpNo)
            put("AccountNumber", premiseNo)
            put("SummaryDate", summaryDate)
        }
        SessionUtils.Helpers.addDeviceParams(params)

        // Sending request
        viewModel.sendRequest("https://usage-api.example/v1/Usage/GetUsageSummary", "GET_USAGE_OVERVIEW_TAG", params)
    }

    /**
     * Summary and dashboard data go to separate observers, while events from both view models
     * share one ScreenObserver.
     */
    override fun observeViewModels() {
        // Observe UsageOverviewList updates from UsageOverviewViewModel
        usageViewModules.summaryLiveData.observe(this, SwitchObserver(this, 6))
        homeViewModel.dashboardLiveData.observe(this, ChangeObserver(this, 5))
        usageViewModules.events.observe(this, observer.value)
        homeViewModel.events.observe(this, observer.value)
    }

    override fun initViewModels() {
        usageViewModules = ViewModelProvider(this).get(UsageOverviewViewModel::class.java)
        homeViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_usage_snapshot, container, false)
        // The inflated root must be a CoordinatorLayout, because the cast throws otherwise.
        val rootView = view as CoordinatorLayout
        val rcvUsageOverview: RecyclerView? = view.findViewById(R.id.rcvUsageOverview)
        // The binding is assembled by hand, so each required view is checked and a missing one
        // throws with its resource name.
        if (rcvUsageOverview == null) {
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.rcvUsageOverview)}")
        } else {
            val txtNotEligibleText: SCMTextView? = view.findViewById(R.id.txtNotEligibleText)
            if (txtNotEligibleText == null) {
                throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.txtNotEligibleText)}")
            } else {
                binding = UsageSnapshotBinding(rootView, rootView, rcvUsageOverview, txtNotEligibleText)
                return rootView
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Define Summary Date
        val date = Date()
        // Formatting in UTC means the date can differ from the device's local day. For example,
        // late evening in a zone behind UTC already gives the next day.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        summaryDate = sdf.format(date)

        // Usage Overview List
        binding.rcvUsageOverview?.setHasFixedSize(true)
        binding.rcvUsageOverview?.layoutManager = LinearLayoutManager(context)
        binding.rcvUsageOverview?.overScrollMode = View.OVER_SCROLL_NEVER
        binding.rcvUsageOverview?.addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))

        loadUsageSummary()
    }

    override fun buildHeader(): ToolbarData? {
        // The toolbar is built only when the fragment stands alone; when nested inside another
        // fragment, this returns null.
        return if (parentFragment == null) {
            createToolbarData(getLocalizedString(R.string.ML_USAGE_OVERVIEW))
        } else {
            null
        }
    }

    override fun onAccountChanged() {
        super.onAccountChanged()
        // Reloads the summary after an account change. SharedAccountHolder.cachedAccount is read as it stands and is not reset
        // here.
        loadUsageSummary()
    }

    fun showUsageList(topValueItems: ArrayList<UsageTopValueDataItem>) {

        // An empty list shows the not-eligible text instead of the list.
        if (topValueItems.size > 0) {
            binding.txtNotEligibleText.visibility = View.GONE
            binding.rcvUsageOverview.visibility = View.VISIBLE
        } else {
            binding.txtNotEligibleText.visibility = View.VISIBLE
            binding.rcvUsageOverview.visibility = View.GONE
        }

        // A new adapter is set even for an empty list, with hideViewBill true so that no row shows
        // its bill button.
        binding.rcvUsageOverview?.adapter = UsageOverviewAdapter(topValueItems, true)
    }

}
