/*
 * Lists service addresses for the first step of a stop or transfer request and sends the chosen
 * one on. onViewCreated builds the list and the Next button in code, then asks the fragment-scoped
 * ServiceRequestViewModel for the session account's addresses. Picking a row stores it and fetches
 * that premise's meters. proceed copies the address and meters onto the host record that matches
 * type, then submitRequest checks move-out eligibility. Replies arrive through the LiveData
 * observers registered in observeViewModel, and the host activity is reached through the two
 * interface casts in onAttach.
 */
package ui.stopservice

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accountlist.AccountListItem
import app.click.BaseFragment2
import app.click.ClickDispatcher2
import app.click.ToolbarData
import app.flags.AddressItem
import app.observers.DispatchObserver
import app.observers.ResultObserver
import app.transfer.review.ServiceAccountAdapter
import app.ui.click.ErrorObserver
import app.util2.ModuleResources
import app.util2.SessionHolder
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import stopservice.StopServiceDataProvider
import java.util.Date

/**
 * First screen of the stop- and transfer-service flows: the service addresses of the signed-in
 * user's accounts. Picking one loads its meters; Next asks about gas appliances when a meter is gas
 * (ClickDispatcher2 25), then checks move-out eligibility (ErrorObserver 9 opens the date page).
 */
class AccountListFragment : BaseFragment2() {

    /**
     * Created in initViewModel; reading it before that call throws
     * UninitializedPropertyAccessException, so the observers and every request depend on it
     * running first.
     */
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Assigned in onCreateView and read in onViewCreated, which the fragment lifecycle always runs
     * afterwards.
     */
    lateinit var binding: AccountListBinding

    /** "STOP_SERVICE" or "TRANSFER_SERVICE" (argument OPEN_FRAGMENT_FOR). */
    var type: String = "STOP_SERVICE"
    val requestType: String
        get() = type

    /** The stop-service host's record of the account being stopped. */
    var serviceRequestViewModel: StopServiceDataProvider? = null
    val viewModel: StopServiceDataProvider?
        get() = serviceRequestViewModel

    /** The transfer host's transfer being built. */
    var serviceAccountAdapter: ServiceAccountAdapter? = null
    val adapter: ServiceAccountAdapter?
        get() = serviceAccountAdapter

    /** The service addresses listed, and the one chosen. */
    var accountList: ArrayList<*>? = null
    var accountAdapter: AccountAdapter? = null
    var selectedAddress: app.account4.AccountInfo? = null
    val accountData: app.account4.AccountInfo?
        get() = selectedAddress

    /** The meters at the chosen address. */
    var addressItems: ArrayList<AddressItem>? = null

    /** The accounts of the signed-in user and the selected one (TaggedObserver 8). */
    @set:JvmName("assignAccounts")
    var accounts: ArrayList<AccountListItem>? = null
    var selectedAccount: AccountListItem? = null

    /** The dates the stop request is bounded by, copied to the record before the date page. */
    var startDate: Date? = null
    var endDate: Date? = null

    /**
     * Each cast gives null when the host does not implement that interface, and proceed then
     * copies nothing for that flow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        serviceRequestViewModel = context as? StopServiceDataProvider
        serviceAccountAdapter = context as? ServiceAccountAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing bundle or key falls back to STOP_SERVICE; the type is set before
        // super.onCreate, so whatever the base class does there already sees it.
        type = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "STOP_SERVICE"
        super.onCreate(savedInstanceState)
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and its LiveData last only as long as the
        // fragment.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.serviceAddresses.observe(this, DispatchObserver(this, 8))
        serviceViewModel.moveOutEligibility.observe(this, ErrorObserver(this, 9))
        serviceViewModel.messages.observe(this, ResultObserver(this, 8))
        // Ends the progress shown by loadMeterDetails and keeps the premise's meters for proceed.
        serviceViewModel.meterDetails.observe(this) {
            dismissDialog()
            addressItems = it
        }
    }

    override fun buildHeader(): ToolbarData? = buildPageToolbar(ModuleResources.getModuleTitle(type))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // A height of 0 with weight 1 lets the list take all the height the Next button leaves.
        list.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        val next = Button(context)
        next.text = SessionUtils.getStringRes(R.string.ML_NEXT)
        layout.addView(list)
        layout.addView(next)
        binding = AccountListBinding(layout, list, next)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // accountList may still be null here, and the list then shows no rows until a reply fills
        // it.
        val rowAdapter = AccountAdapter(this)
        rowAdapter.items = accountList
        accountAdapter = rowAdapter
        binding.d.adapter = rowAdapter
        binding.btnNext.setOnClickListener(ClickDispatcher2(this, 25))
        loadAddresses()
    }

    /** The service addresses of the signed-in user's business partner. */
    fun loadAddresses() {
        showProgress()
        val account = SessionHolder.activeAccount
        // The reply goes to the serviceAddresses observer.
        serviceViewModel.fetchServiceAddress(account.userId, account.accountNumber)
    }

    /** A row was chosen: remember it and load its meters. */
    fun onAddressSelected(address: app.account4.AccountInfo) {
        selectedAddress = address
        // Cleared so that an earlier address's meters cannot be copied for this one if Next is
        // pressed before the new reply arrives.
        addressItems = null
        // Rebinds every row so the selection mark moves to the new address.
        accountAdapter?.notifyDataSetChanged()
        loadMeterDetails(address)
    }

    fun loadMeterDetails(address: app.account4.AccountInfo) {
        showProgress()
        // Meters are looked up by premise, and the reply goes to the meterDetails observer.
        serviceViewModel.fetchMeterDetails(address.premise)
    }

    /**
     * The gas-appliance question is answered or not needed: the chosen address goes on the record
     * of the flow, then the eligibility check runs.
     */
    fun proceed() {
        val address = selectedAddress ?: return
        // The comparison ignores case; any other value, including the default, takes the
        // stop-service branch.
        if (type.equals("TRANSFER_SERVICE", ignoreCase = true)) {
            (serviceAccountAdapter?.data?.button as? app.account4.ContractRecord)?.let {
                it.address = address
                it.meters = addressItems
            }
        } else {
            serviceRequestViewModel?.data?.let {
                it.address = address
                it.meters = addressItems
            }
        }
        submitRequest()
    }

    /** Whether service at the chosen address may be stopped; ErrorObserver 9 takes the reply. */
    fun submitRequest() {
        val address = selectedAddress ?: return
        showProgress()
        // Sends the session's bpNumber together with the address's contract account and premise.
        serviceViewModel.checkMoveOutEligibility(
            SessionHolder.activeAccount.bpNumber,
            address.contractAccount,
            address.premise
        )
    }

    fun setAccounts(list: ArrayList<AccountListItem>) {
        accounts = list
    }

    fun selectAccount(item: AccountListItem) {
        item.isSelected = true
        selectedAccount = item
    }

    /** Lists the user's accounts when no service addresses were loaded for them. */
    @SuppressLint("NotifyDataSetChanged")
    fun showAccounts(list: ArrayList<AccountListItem>) {
        // Fills only an empty list, so addresses already shown are never replaced, and once
        // accounts are listed, later calls change nothing.
        if (accountList.isNullOrEmpty()) {
            accountList = list
            accountAdapter?.items = list
            accountAdapter?.notifyDataSetChanged()
        }
    }

    /** The list and the Next button; d is the list, as the account-list observer reads it. */
    class AccountListBinding(val root: LinearLayout, val d: RecyclerView, val btnNext: Button)

    /** One row per service address; the chosen one is marked. */
    class AccountAdapter(private val fragment: AccountListFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: ArrayList<*>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            // Converts 16 dp to pixels; at a density of 2.0 this gives 32 px on each side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            text.setPadding(padding, padding, padding, padding)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items?.get(position)
            val text = holder.itemView as TextView
            if (item is app.account4.AccountInfo) {
                text.text = item.toDisplayString()
                // Compares by identity rather than equality, so only the object stored by
                // onAddressSelected is marked.
                text.isSelected = item === fragment.selectedAddress
                text.setOnClickListener { fragment.onAddressSelected(item) }
            } else {
                // Other items, such as AccountListItem, show their toString and drop any click
                // listener that a recycled holder kept from an address row.
                text.text = item?.toString() ?: ""
                text.setOnClickListener(null)
            }
        }

        override fun getItemCount(): Int = items?.size ?: 0
    }

    companion object {
        /**
         * Stores the key that onCreate reads back; createArgs and newInstance return the same
         * bundle.
         */
        fun createArguments(openFragmentFor: String): Bundle {
            val bundle = Bundle()
            bundle.putString("OPEN_FRAGMENT_FOR", openFragmentFor)
            return bundle
        }

        fun createArgs(openFragmentFor: String): Bundle = createArguments(openFragmentFor)

        fun newInstance(openFragmentFor: String): Bundle = createArguments(openFragmentFor)
    }
}
