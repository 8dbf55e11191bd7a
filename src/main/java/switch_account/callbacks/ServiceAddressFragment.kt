/*
 * Shows the user's service accounts in a list screen. Construction makes sure a cached login
 * account exists: it loads the stored login users on a single-thread executor, waits for them, and
 * keeps that account's utility number as accountLabel. onCreateView builds the binding from the
 * inflated layout. onViewCreated then sets up the list and the Done button and starts the address
 * fetch, whose replies arrive through the view model's observed LiveData. onAttach takes the host
 * as ModuleHost, which AccountActionListener uses to open the detail module.
 */
package switch_account.callbacks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ClickDispatcher3
import app.click.ToolbarData
import app.layout.binding.FragmentBinding
import app.observers.LiveDataRouter
import app.observers.ResponseObserver
import app.util2.SessionHolder
import views.ViewFinder as ViewLookup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import helpers.ViewHelper
import logging.ErrorLogger
import navigation.ModuleHost
import serviceaccount.ServiceAccount
import view.decoration.SpacingDecoration
import viewmodel.ServiceAddressViewModel
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class ServiceAddressFragment : BaseFragment2() {

    /**
     * Null when the host does not implement ModuleHost, so callers check it before use.
     */
    @JvmField
    var listener: ModuleHost? = null

    /**
     * AccountActionListener requires this to be non-null when it opens account details.
     */
    @JvmField
    var accounts: ArrayList<ServiceAccount>? = null

    /**
     * Assigned in init during construction, so it is set before any lifecycle callback.
     * onViewCreated assigns it again.
     */
    @JvmField
    var accountLabel: String

    override fun buildHeader(): ToolbarData = buildToolbar(getLocalizedString(R.string.ML_MY_SERVICE_ADDRESS))

    override fun initViewModel() {
        serviceAddressViewModel = ViewModelProvider(this).get(ServiceAddressViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceAddressViewModel.responses.observe(this, ResponseObserver(this, 9))
        serviceAddressViewModel.messages.observe(this, LiveDataRouter(this, 7))
    }

    lateinit var serviceAddressViewModel: ServiceAddressViewModel
    /**
     * The request uses the session's user id and account number. Its reply comes through the view
     * model's observed LiveData, not as a return value.
     */
    fun fetchServiceAddress() {
        showProgress()
        serviceAddressViewModel.repository.fetchAddress("GET_SERVICE_ADDRESS_TAG",
                SessionHolder.getInstance().userId, SessionHolder.getInstance().accountNumber)
    }

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Repeats the init check, so the load runs here only if the cached account was cleared
        // after construction.
        if (SharedAccountHolder.cachedAccount == null) {
            var cache = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            // result.get() blocks this thread until the task ends. If the wait is interrupted or
            // the task throws, the error is logged and the empty list remains.
            val result = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                cache = result.get() as ArrayList<AccountInfo>
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var account: AccountInfo? = null
            if (cache.isNotEmpty()) {
                // The first account flagged as default wins. For example, [A, B(default),
                // C(default)] gives B, and [A, B] with no default gives A. An empty cache leaves
                // null.
                for (info in cache) {
                    if (info.isDefaultAccount) {
                        account = info
                        break
                    }
                }
                if (account == null) {
                    account = cache[0]
                }
            }
            SharedAccountHolder.cachedAccount = account
        }
        // Needs a non-null cached account. An empty or failed load leaves null, and the !! throws.
        accountLabel = SharedAccountHolder.cachedAccount!!.utilityAccountNumber
        arguments
        // The list's size does not depend on the adapter's content. Cell spacing comes from a
        // dimension resource.
        binding.rcvServiceAccountList.setHasFixedSize(true)
        binding.rcvServiceAccountList.layoutManager = LinearLayoutManager(context)
        binding.rcvServiceAccountList.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        binding.rcvServiceAccountList.addItemDecoration(SpacingDecoration(
                ViewHelper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))
        binding.btnDone.setOnClickListener(ClickDispatcher3(this, 16))
        // Called last, so the list is configured before any data can arrive.
        fetchServiceAddress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.service_account_fragment, container, false)
        // Views are looked up by hand. A missing Done button or list throws NullPointerException
        // naming the resource, and the root must be a RelativeLayout or the cast throws.
        val btnDone = ViewLookup.findChildViewById(view, R.id.btnDone) as SCMButton?
        if (btnDone != null) {
            val rcvServiceAccountList = ViewLookup.findChildViewById(view, R.id.rcvServiceAccountList) as RecyclerView?
            if (rcvServiceAccountList != null) {
                val layout = view as RelativeLayout
                binding = FragmentBinding(layout, btnDone, rcvServiceAccountList)
                return layout
            }
            throw NullPointerException("Missing required view with ID: ".concat(view.resources.getResourceName(R.id.rcvServiceAccountList)))
        }
        throw NullPointerException("Missing required view with ID: ".concat(view.resources.getResourceName(R.id.btnDone)))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null, instead of throwing, when the context is not a ModuleHost.
        listener = context as? ModuleHost
    }

    /**
     * Runs during construction, before onAttach, and waits on the executor, so the thread creating
     * the fragment blocks until the login users are loaded.
     */
    init {
        if (SharedAccountHolder.cachedAccount == null) {
            var cache = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val result = service.submit(LoadLoginUsersTask)
            // shutdown lets the submitted task finish, then releases the executor thread.
            service.shutdown()
            // Retrieve the result
            try {
                cache = result.get() as ArrayList<AccountInfo>
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            var account: AccountInfo? = null
            if (cache.isNotEmpty()) {
                // Iterate through the cache and find the default account
                for (info in cache) {
                    if (info.isDefaultAccount) {
                        account = info
                        break
                    }
                }
                // If no default account was found, use the first account
                if (account == null) {
                    account = cache[0]
                }
            }
            SharedAccountHolder.cachedAccount = account
        }
        // Throws when no login user was loaded, because the cached account is still null.
        accountLabel = SharedAccountHolder.cachedAccount!!.utilityAccountNumber
    }
}
