/*
 * Lets the user pick gas appliances for a service request, grouped into heating, indoor and
 * outdoor lists. When the fragment has no appliance master yet, onViewCreated starts a chain of
 * view-model calls: the eligibility result triggers the pending-order call, the pending order
 * triggers the gas appliance master call, and the master response fills the three RecyclerViews.
 * Every request shows progress, and every observer, including the error one, dismisses it. Account
 * details come from a shared cache filled on first use, while the request inputs and the user's
 * selection live in the data object of the hosting DataHost.
 */
package app.datepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.ixvevia.ApplianceData
import app.ixvevia.AppointmentRequest
import app.ixvevia.ResponsePayload
import app.ixvevia.IxveViaStatus
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.SelectApplianceBinding
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import view.decoration.SpacingDecoration
import androidx.core.content.ContextCompat
import drawable.DrawableBuilder
import logging.ErrorLogger
import app.misc.HttpUtils
import app.misc.CursorCountMapper.getDimensionValue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONArray

class SelectApplianceFragment : BaseFragment2() {
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Appliance master response; while it is null, onViewCreated runs the full request chain,
     * otherwise the lists are built straight from it.
     */
    var applianceList: AppointmentRequest? = null
    private var applianceData: String? = null
    private var orderData: IxveViaStatus? = null
    /**
     * Set only by the availability observer; reading it before that response arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appointmentAvailibilityData: ResponsePayload
    /**
     * Sent with the availability request; when it is null, an empty JSONArray is sent instead.
     */
    var applianceOptions: JSONArray? = null
    /**
     * Host that supplies the shared request data; it stays null when the attached context does not
     * implement DataHost, and then the !! reads in the request methods throw.
     */
    var dataProvider: DataHost? = null
    private lateinit var binding: SelectApplianceBinding

    /**
     * Filled once from applianceList by setupApplianceLists and kept across later calls, so the
     * grouping is not redone.
     */
    private val heatingAppliances = ArrayList<ApplianceData>()
    private val indoorAppliances = ArrayList<ApplianceData>()
    private val outdoorAppliances = ArrayList<ApplianceData>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectApplianceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onAttach(context: Context) {
        if (context is DataHost) {
            dataProvider = context
        }
        super.onAttach(context)
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and its LiveData last as long as the fragment
        // instance.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.let { viewModel ->
            // Observe eligibility result
            viewModel.eligibilityResult.observe(this) {
                dismissDialog()
                applianceData = it
                // Second step of the chain: after the eligibility result is stored, pending orders
                // are requested.
                fetchPendingOrder()
            }

            // Observe gas appliance master
            viewModel.gasApplianceMaster.observe(this) {
                dismissDialog()
                applianceList = it
                setupApplianceLists()
            }

            // Observe pending order
            viewModel.pendingOrder.observe(this) {
                dismissDialog()
                orderData = it
                // Third step: the pending order leads to the appliance master request, whose
                // observer builds the lists.
                fetchGasApplianceMaster()
            }

            // Observe appointment availability
            viewModel.appointmentAvailability.observe(this) {
                dismissDialog()
                appointmentAvailibilityData = it
            }
            viewModel.appointmentAvailability.observe(this, app.observers.DispatchingObserver2(this, 10))

            // Observe errors
            viewModel.messages.observe(this) {
                dismissDialog()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rounded grey background
        val backDrawable = DrawableBuilder()
            .reset()
            .solidColor( ContextCompat.getColor(GlobalAccess.b(), R.color.md_grey_100))
            .cornerRadius(getDimensionValue(R.dimen.card_corner_radius).toInt())
            .build()
        binding.headerDisclaimer.background = backDrawable

        // Safe cast: if the host is not GasApplianceActivity, the tap does nothing.
        binding.btnNext.setOnClickListener {
            (activity as? GasApplianceActivity)?.onApplianceSelectionComplete()
        }

        if (this.applianceList == null) {
            checkEligibility()
        } else {
            setupApplianceLists()
        }
    }

    override fun buildHeader(): ToolbarData = buildCenterToolbar(getLocalizedString(R.string.ML_CHECK_APPLIANCE))

    // Uses the cached account, loading the stored users once and preferring the default one
    private fun loadCurrentAccount(): AccountInfo {
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any? = ArrayList<AccountInfo>()
            // A one-off executor runs the load; shutdown lets its thread end after the submitted
            // task without cancelling it, and future.get blocks the caller until the users are
            // loaded.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            // If the wait is interrupted or the task fails, the error is logged and result keeps
            // its empty list.
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val list = result as ArrayList<AccountInfo>
            // Picks the user flagged isDefaultAccount, else the first; for users A and B with only
            // B flagged, B is cached. With no users the cache stays null and the !! on return
            // throws NullPointerException, so at least one stored login is required.
            SharedAccountHolder.cachedAccount = if (list.isNotEmpty()) {
                list.firstOrNull { it.isDefaultAccount } ?: list[0]
            } else {
                null
            }
        }
        return SharedAccountHolder.cachedAccount!!
    }

    private fun formatServiceDate(time: Date): String {
        return try {
            // The pattern gives a dashed year-month-day string with a four-digit year and
            // two-digit month and day; on any exception, the exception and the date go to
            // HttpUtils.logAndFormatDate and its result is returned.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
        } catch (e: Exception) {
            HttpUtils.logAndFormatDate(e, time)
        }
    }

    /**
     * First step of the request chain; it needs a DataHost with non-null data, because the order
     * number is read with !!.
     */
    fun checkEligibility() {
        showProgress()

        // Get account details
        val account = loadCurrentAccount()
        val data = dataProvider?.data!!

        // The contract account argument is filled from utilityAccountNumber, the same value sent
        // as utilityAccountNumber; the other request methods build it the same way.
        val contractAccountNumber = account.utilityAccountNumber
        val orderNo = data.orderNo
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        val bpNumber = account.bpNumber
        val userId = account.userId

        // Call eligibility API
        serviceViewModel.checkEligibility(
            orderNo = orderNo,
            contractAccount = contractAccountNumber,
            accountNumber = accountNumber,
            utilityAccountNumber = utilityAccountNumber,
            bpNumber = bpNumber,
            userId= userId
        )
    }

    /**
     * Called from the eligibility observer; unlike the other requests, it sends no order number.
     */
    fun fetchPendingOrder() {
        showProgress()

        // Get account details
        val account = loadCurrentAccount()

        val contractAccountNumber = account.utilityAccountNumber
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        val bpNumber = account.bpNumber
        val userId = account.userId

        // Call pending order API
        serviceViewModel.getPendingOrder(
            contractAccount = contractAccountNumber,
            accountNumber = accountNumber,
            utilityAccountNumber = utilityAccountNumber,
            bpNumber = bpNumber,
            userId = userId
        )


    }
    /**
     * Called from the pending-order observer; its response reaches the gasApplianceMaster
     * observer, which stores applianceList and builds the lists.
     */
    fun fetchGasApplianceMaster() {
        showProgress()

        // Get account details
        val account = loadCurrentAccount()
        val data = dataProvider?.data!!

        val orderNo = data.orderNo


        val contractAccountNumber = account.utilityAccountNumber
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        val bpNumber = account.bpNumber
        val userId = account.userId

        // Call gas appliance master API
        serviceViewModel.getGasApplianceMaster(
            orderNo = orderNo,
            contractAccount = contractAccountNumber,
            accountNumber = accountNumber,
            utilityAccountNumber = utilityAccountNumber,
            bpNumber = bpNumber,
            userId = userId
        )
    }

    fun fetchAppointmentAvailability() {
        // Writes the window into the shared data before reading it back: from today to 44 days
        // ahead, so a request made on day 1 of a 31-day month ends on day 14 of the next month.
        dataProvider?.data?.serviceDate = formatServiceDate(Calendar.getInstance().time)
        dataProvider?.data?.serviceEndDate =
            formatServiceDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 44) }.time)
        showProgress()

        // Get account details
        val account = loadCurrentAccount()


        val contractAccountNumber = account.utilityAccountNumber
        // If dataProvider or its data is null, the assignments above are skipped silently and
        // these !! reads throw.
        val serviceDate = dataProvider?.data!!.serviceDate
        val serviceEndDate = dataProvider?.data!!.serviceEndDate

        val applianceOption = applianceOptions ?: JSONArray()
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        val bpNumber = account.bpNumber
        val userId = account.userId

        // Call appointment availability API
        serviceViewModel.getAppointmentAvailability(
            contractAccount = contractAccountNumber,
            serviceDate = serviceDate,
            serviceEndDate = serviceEndDate,
            applianceOptions = applianceOption,
            accountNumber = accountNumber,
            utilityAccountNumber = utilityAccountNumber,
            bpNumber = bpNumber,
            userId = userId
        )


    }



    /**
     * Builds the three groups only when all of them are empty, so repeated calls reuse them;
     * applianceList must be set, because it is read with !!.
     */
    fun setupApplianceLists() {
        binding.applianceMainRl.visibility = View.VISIBLE

        if (heatingAppliances.size == 0 && indoorAppliances.size == 0 && outdoorAppliances.size == 0) {
            val list = applianceList!!.applianceMasters
            if (list.size > 0)
                for (i in list.indices) {
                    val type = list.get(i).applianceCode

                    // Codes are compared ignoring case: HF and WH go to heating, CD, NOA and OSR
                    // to indoor, and SPH, FRGL, GH, KL and OIA to outdoor; for example, code "osr"
                    // lands in indoor, and a code outside these sets appears in no group.
                    if (type.equals("HF", true) || type.equals("WH", true)) {
                        heatingAppliances.add(list.get(i))
                    }
                    if (type.equals("CD", true) || type.equals("NOA", true) || type.equals(
                            "OSR",
                            true
                        )
                    ) {
                        indoorAppliances.add(list.get(i))
                    }
                    if (type.equals("SPH", true) || type.equals("FRGL", true) || type.equals(
                            "GH",
                            true
                        )
                        || type.equals("KL", true) || type.equals("OIA", true)
                    ) {
                        outdoorAppliances.add(list.get(i))
                    }
                }
        }
        var selectedAppliances = dataProvider?.data?.appliances
        // Makes sure the shared selection list exists before the toggle listeners add to it or
        // remove from it; the ?. chain leaves it alone when dataProvider or data is null.
        if (selectedAppliances == null) {
            dataProvider?.data?.appliances = arrayListOf()
        }

        // Each of the three lists gets the same setup: fixed size, a vertical linear layout, no
        // overscroll effect and item spacing from the margin_16dp dimension.
        binding.rcvheatingList.setHasFixedSize(true)
        binding.rcvheatingList.setLayoutManager(LinearLayoutManager(context))
        binding.rcvheatingList.overScrollMode = android.view.View.OVER_SCROLL_NEVER
        binding.rcvheatingList.addItemDecoration(SpacingDecoration(getDimensionValue(R.dimen.margin_16dp).toInt()))

        // All three adapters write into the same shared appliances list, so one selection spans
        // all groups; the hard cast throws ClassCastException if the host activity is not
        // GasApplianceActivity.
        binding.rcvheatingList.adapter = ApplianceListFragment(
            activity as GasApplianceActivity,
            heatingAppliances,
            object : ApplianceListFragment.ApplianceToggleListener {
                override fun onCheckedChanged(appliance: ApplianceData, isChecked: Boolean) {
                    if (isChecked) {
                        dataProvider?.data?.appliances?.remove(appliance)
                    } else {
                        dataProvider?.data?.appliances?.add(appliance)
                    }
                }

            })

        binding.rcvindoorList.setHasFixedSize(true)
        binding.rcvindoorList.setLayoutManager(LinearLayoutManager(context))
        binding.rcvindoorList.overScrollMode = android.view.View.OVER_SCROLL_NEVER
        binding.rcvindoorList.addItemDecoration(SpacingDecoration(getDimensionValue(R.dimen.margin_16dp).toInt()))

        binding.rcvindoorList.adapter = ApplianceListFragment(
            activity as GasApplianceActivity,
            indoorAppliances,
            object : ApplianceListFragment.ApplianceToggleListener {
                override fun onCheckedChanged(appliance: ApplianceData, isChecked: Boolean) {
                    if (isChecked) {
                        dataProvider?.data?.appliances?.remove(appliance)
                    } else {
                        dataProvider?.data?.appliances?.add(appliance)
                    }
                }

            })

        binding.rcvoutdoorList.setHasFixedSize(true)
        binding.rcvoutdoorList.setLayoutManager(LinearLayoutManager(context))
        binding.rcvoutdoorList.overScrollMode = android.view.View.OVER_SCROLL_NEVER
        binding.rcvoutdoorList.addItemDecoration(SpacingDecoration(getDimensionValue(R.dimen.margin_16dp).toInt()))

        binding.rcvoutdoorList.adapter = ApplianceListFragment(
            activity as GasApplianceActivity,
            outdoorAppliances,
            object : ApplianceListFragment.ApplianceToggleListener {
                override fun onCheckedChanged(appliance: ApplianceData, isChecked: Boolean) {
                    if (isChecked) {
                        dataProvider?.data?.appliances?.remove(appliance)
                    } else {
                        dataProvider?.data?.appliances?.add(appliance)
                    }
                }

            })

    }
}
