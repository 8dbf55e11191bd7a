/*
 * Shows the service move-in and move-out request tracker, either for an account passed in the
 * arguments (manage-request mode) or for the session's active account. onViewCreated picks the
 * account identifiers and starts the tracker request. Results arrive through
 * ServiceRequestViewModel LiveData observers, which fetch service addresses when tracker data
 * exists and pass them to the attached ModuleHost, or else show the empty-state text. Cancellation
 * reuses the same identifiers and reports through a snackbar. Each request calls showProgress, and
 * each observer handler dismisses the dialog.
 */
package app.requesttracker

import serviceaccount.ServiceAccount
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment2
import app.click.ToolbarData
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.layout.binding.TabBinding
import view.decoration.SpacingDecoration
import navigation.ModuleHost
import views.ViewFinder
import ui.menu.MenuItem
import org.json.JSONObject
import app.cache.PreferenceStore
import app.misc.CursorCountMapper
import app.model.IxveViaRecord
import app.model.IxveViaResponse
import app.model.OrderDetails
import app.api2.ErrorResponse
import app.util2.ModuleResources
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils
import service.viewmodel.ServiceRequestViewModel
import app.flags.ServiceAddress

class RequestTrackerFragment : BaseFragment2() {

    lateinit var serviceViewModel: ServiceRequestViewModel
    lateinit var binding: TabBinding
    var menuItems: ArrayList<MenuItem>? = null
    var resultsData: IxveViaResponse? = null
    var resultTrackerData: IxveViaRecord? = null
    var accountData: ServiceAccount? = null
    var isManageRequest = false
    var serviceAccountData: ServiceAccount? = null

    var contract = ""
    /**
     * Filled in onViewCreated and sent with every tracker, cancel and address request; they stay
     * empty until then.
     */
    private var contractAccount = ""
    private var BPNumber = ""
    private var UserID = ""
    private var AccountNumber = ""

    /**
     * Null when the host context is not a ModuleHost; address lists meant for the host are then
     * dropped.
     */
    private var callback: ModuleHost? = null

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Linear scan that returns the first order status whose status is "X", ignoring case, or
         * null when there is none.
         */
        fun getServiceOrdersResultsData(getServiceOrdersResultsData: ArrayList<OrderDetails.OrderStatus>): OrderDetails.OrderStatus? {
            for (i in getServiceOrdersResultsData.indices) {
                if (getServiceOrdersResultsData[i].status.equals("X", true)) {
                    return getServiceOrdersResultsData[i]
                }
            }
            return null
        }

        /**
         * Returns the first order whose orderTypeCode equals number, ignoring case, or null.
         */
        fun findOrderByNumber(number: String?, getServiceOrdersResultsData: ArrayList<OrderDetails>): OrderDetails? {
            for (i in getServiceOrdersResultsData.indices) {
                if (getServiceOrdersResultsData[i].orderTypeCode.equals(number, true)) {
                    return getServiceOrdersResultsData[i]
                }
            }
            return null
        }

        /**
         * Tracker data counts as present only when the record's FutureMoveIn has text; a null
         * record gives false.
         */
        fun hasTrackerData(data: IxveViaRecord?): Boolean {
            return ViewUtils.hasText(data?.FutureMoveIn)
        }

        fun hasResultData(resultTrackerData: IxveViaRecord): Boolean {
            return ViewUtils.hasText(resultTrackerData.resultDetails)
        }
    }

    /**
     * The outcome arrives as a Boolean through responseStatus and is shown by
     * onRemoveOrderResponse.
     */
    fun cancelServiceRequest(contract: String, moveInDocNumber: String, moveOutDocNumber: String, contractAccount: String) {
        showProgress()
        serviceViewModel.postCancelServices(contract, moveInDocNumber, moveOutDocNumber, contractAccount, BPNumber, UserID, AccountNumber)
    }

    /**
     * A property whose every read sends a new tracker request, so a bare serviceTracker statement
     * elsewhere is a call and not a no-op.
     */
    val serviceTracker: Unit
        get() {
            showProgress()
            serviceViewModel.postServicesTracker(contractAccount, AccountNumber, BPNumber, UserID)
        }

    /** Requests the service tracker again (serviceTracker), as the error retry calls it. */
    fun fetchServiceTracker() {
        serviceTracker
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeViewModel() {
        // Two observers are registered on requestTrackerData, and both run for every emission: the
        // handler below and a ChangeObserver with argument 4.
        serviceViewModel.requestTrackerData.observe(this, ::handleServicesTrackerResponse)
        serviceViewModel.requestTrackerData.observe(this, app.ui.click.ChangeObserver(this, 4))
        serviceViewModel.responseStatus.observe(this, ::onRemoveOrderResponse)
        serviceViewModel.serviceAddresses.observe(this, ::onServicesAddressTrackerResponse)
        serviceViewModel.messages.observe(this, ::onResponseFailed)
    }

    override fun initViewModel() {
        // serviceViewModel is lateinit, so this must run before observeViewModel and before any
        // request.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.request_tracker_fragment, container, false)
        // id is updated before each lookup so that the exception names the first view that was
        // missing.
        var id = R.id.no_pending_request_tv
        val noPendingRequestTv = ViewFinder.findChildViewById<View>(view, id) as SCMTextView?
        if (noPendingRequestTv != null) {
            id = R.id.rcvRequestList
            val rcvRequestList = ViewFinder.findChildViewById<View>(view, id) as RecyclerView?
            if (rcvRequestList != null) {
                // The root is treated as a LinearLayout. binding is set only on this path, so
                // every later use of binding relies on both views being found.
                val layout = view as LinearLayout
                binding = TabBinding(layout, noPendingRequestTv, rcvRequestList)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("sds_storage_string_violation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Manage-request mode needs both the flag and an account JSON argument; if either is
        // missing, the session's active account is used. For example, a true flag without JSON
        // still gives session values.
        isManageRequest = arguments?.getBoolean("IS_MANAGE_REQUEST_KEY") ?: false
        arguments?.getString("SERVICE_ACCOUNT_DATA_KEY")?.let {
            serviceAccountData = ServiceAccount.fromJson(JSONObject(it))
        }
        val curServiceAccountData = serviceAccountData
        when {
            isManageRequest && curServiceAccountData != null -> {
                // Null fields of the passed account become empty strings.
                contractAccount = curServiceAccountData.contractAccount ?: ""
                BPNumber = curServiceAccountData.bpNumber ?: ""
                UserID = curServiceAccountData.userId ?: ""
                AccountNumber = curServiceAccountData.accountNumber ?: ""
            }
            else -> {
                contractAccount = SessionHolder.activeAccount.utilityAccountNumber
                BPNumber = SessionHolder.activeAccount.bpNumber
                UserID = SessionHolder.activeAccount.userId
                AccountNumber = SessionHolder.activeAccount.accountNumber
            }
        }

        // Built once per fragment instance, so recreating the view keeps the existing items.
        if(menuItems == null) {
            menuItems = ArrayList()
            menuItems!!.add(MenuItem("EDIT_REQUEST", SessionUtils.getStringRes(R.string.ML_EDIT_REQUEST), null))
            menuItems!!.add(MenuItem("CANCEL_REQUEST", SessionUtils.getStringRes(R.string.ML_CANCEL_REQUEST), null))
        }

        // Starts the tracker request before the list is configured; its result reaches
        // handleServicesTrackerResponse through the observer.
        serviceTracker
        (binding.listView as RecyclerView).setHasFixedSize(true)
        (binding.listView as RecyclerView).setLayoutManager(LinearLayoutManager(context))
        (binding.listView as RecyclerView).overScrollMode = android.view.View.OVER_SCROLL_NEVER
        (binding.listView as RecyclerView).addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))
    }

    override fun buildHeader(): ToolbarData = buildCenterToolbar(ModuleResources.getModuleTitle("REQUEST_TRACKER"))


    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    private fun handleServicesTrackerResponse(data: IxveViaResponse?) {
            dismissDialog()
            // Only the first moveInOuts record is used. A null response or an empty list leaves
            // resultTrackerData null, which shows the empty state.
            resultTrackerData = data?.moveInOuts?.firstOrNull()

            if (hasTrackerData(resultTrackerData)) {
                // Outside manage-request mode, tracker data triggers nothing more here.
                if (serviceAccountData != null && isManageRequest) {
                    loadManageRequests()
                }
            } else {
                (binding.tabLayout as SCMTextView).visibility = View.VISIBLE
                (binding.listView as RecyclerView).visibility = View.GONE
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadManageRequests() {
        showProgress()
        serviceViewModel.fetchServiceAddress(UserID, AccountNumber)
    }

    fun loadRequests() {
        // Address loading needs the login flag in PreferenceStore and existing tracker data;
        // otherwise the tracker is requested again.
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login") &&
            hasTrackerData(resultTrackerData)
        ) {
            loadManageRequests()
        } else {
            serviceTracker
        }
    }

    /**
     * The Boolean selects the success-cancellation text or the generic failure text for the
     * snackbar.
     */
    private fun onRemoveOrderResponse(data: Boolean) {
        dismissDialog()
        (binding.container as View).snack(SessionUtils.getStringRes(if (data) R.string.ML_success_cancellation else R.string.ML_something_went_wrong))
    }

    private fun onResponseFailed(error: ErrorResponse) {
        dismissDialog()
        (binding.container as View).snack(error.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1001 with RESULT_OK and an isRefreshData extra of true reloads the
            // tracker; any other result is ignored.
            if (requestCode == 1001) {
                if (data != null) {
                    val isRefreshData = data.getBooleanExtra("isRefreshData", false)
                    if (isRefreshData) {
                        serviceTracker
                    }
                }
            }
        }
    }

    private fun onServicesAddressTrackerResponse(data: ServicesResponse) {
        dismissDialog()
        when {
            // A statusMessage with text wins: it is shown alone, and neither the address list nor
            // the empty state changes.
            ViewUtils.hasText(data.statusMessage) -> (binding.container as View).snack(data.statusMessage)
            else -> {
                // Success means errorMessage is present and empty. A null errorMessage takes the
                // failure branch: an empty errorMessage loads addresses, while null shows the
                // generic ML_something_went_wrong toast.
                if (data.errorMessage != null && data.errorMessage.isEmpty()) {
                    // Matches the account whose contractAccount equals the one chosen in
                    // onViewCreated, ignoring case; with no match accountData is null and nothing
                    // is loaded.
                    accountData = data.results?.serviceAccountDetails?.find {
                        it.contractAccount.equals(contractAccount, ignoreCase = true)
                    }

                    val updatedList = accountData?.serviceAddress?.let {
                        serviceViewModel.updateRequest(resultTrackerData, it)
                    }

                    // When the view model returns no updated list, the account's raw service
                    // addresses go to the host instead.
                    if (updatedList.isNullOrEmpty()) {
                        accountData?.serviceAddress?.let { callback?.onLoadRequests(it) }
                    } else {
                        onResponseServices(updatedList)
                    }
                } else {
                    (binding.tabLayout as SCMTextView).visibility = View.VISIBLE
                    (binding.listView as RecyclerView).visibility = View.GONE
                    toast(if (data.errorMessage != null && data.errorMessage.isNotEmpty()) data.errorMessage else SessionUtils.getStringRes(R.string.ML_something_went_wrong))
                }
            }
        }
    }

    private fun onResponseServices(ordersResultsData: ArrayList<ServicesResponse.Results>) {
        showProgress()
        callback?.onLoadRequests(ordersResultsData as List<ServiceAddress>)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ModuleHost
    }
}
