/*
 * Shows a read-only summary of a gas appliance service request that the host activity holds, and
 * posts it as an order. onAttach picks up the host as a DataHost, onCreateView builds
 * DetailBinding from the inflated layout, and onViewCreated fills the text fields, the appliance
 * list and the optional dog, adult and access-code sections from dataHost's data. submitOrder
 * flattens the same data, plus the current account, into a map with a JSON array of appliance
 * options and hands it to the view model's request manager. Replies reach the observers registered
 * in observeViewModel. currentAccount shares one cached account through SharedAccountHolder and
 * loads the saved logins on first use.
 */
package app.datepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import views.ViewFinder
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.GuardedClickListener
import app.click.ToolbarData
import app.layout.binding.DetailBinding
import logging.ErrorLogger
import app.misc.CursorCountMapper
import app.misc.HttpUtils
import app.observers.ChangeHandler
import app.observers.ClickHandler2
import app.observers.TaggedObserver
import service.viewmodel.ServiceRequestViewModel
import com.pelnelio.scm.module.service.gasappliance.view.GasApplianceActivity
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import view.decoration.SpacingDecoration
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * The host activity must implement DataHost and be a GasApplianceActivity, because onViewCreated
 * dereferences dataHost's data with !! and casts the activity for the adapter
 */
class ApplianceReviewFragment : BaseFragment2() {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException
     */
    lateinit var binding: DetailBinding

    /**
     * Set in initViewModel, which must run before observeViewModel or submitOrder touch it
     */
    lateinit var serviceViewModel: ServiceRequestViewModel

    override fun buildHeader(): ToolbarData {
        return  buildCenterToolbar(getLocalizedString(
            R.string.ML_CHECK_APPLIANCE))

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Stays null unless onAttach receives a context that implements DataHost
     */
    var dataHost: DataHost? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.appliance_review_fragment, container, false)

        // Looks up a child view and fails with its resource name when the layout lacks it
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildViewById(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id))

        // Arguments are positional, so their order must match DetailBinding's constructor
        // parameter by parameter
        binding = DetailBinding(view as RelativeLayout,requireChild(R.id.accesscodeicon),
            requireChild(R.id.account_info_tv),
            requireChild(R.id.accounticon),
            requireChild(R.id.adulticon),
            requireChild(R.id.appliance_summary_tv),
            requireChild(R.id.bottom_layout),
            requireChild(R.id.cancel_btn),
            requireChild(R.id.dateicon),
            requireChild(R.id.dogicon),
            requireChild(R.id.lblAccessCode),
            requireChild(R.id.lblAccount),
            requireChild(R.id.lblAdult),
            requireChild(R.id.lbl_appointment_date),
            requireChild(R.id.lbl_appointment_details),
            requireChild(R.id.lbl_contact_info),
            requireChild(R.id.lblDate),
            requireChild(R.id.lblDog),
            requireChild(R.id.lblName),
            requireChild(R.id.lblPhone),
            requireChild(R.id.lblTime),
            requireChild(R.id.nameicon),
            requireChild(R.id.phoneicon),
            requireChild(R.id.rcvApplianceItems),
            requireChild(R.id.rl_access_code),
            requireChild(R.id.rl_account),
            requireChild(R.id.rl_adult),
            requireChild(R.id.rl_appointment_date),
            requireChild(R.id.rl_appointment_time),
            requireChild(R.id.rl_contact_name),
            requireChild(R.id.rl_contact_phone),
            requireChild(R.id.rl_dog),
            requireChild(R.id.submit_btn),
            requireChild(R.id.timeicon),
            requireChild(R.id.tvAccessCodeValue),
            requireChild(R.id.tvAccountValue),
            requireChild(R.id.tvAdultSubtitle),
            requireChild(R.id.tvDateValue),
            requireChild(R.id.tvDogSubtitle),
            requireChild(R.id.tvNameValue),
            requireChild(R.id.tvPhoneValue),
            requireChild(R.id.tvTimeValue))

        return view
    }

    override fun initViewModel() {
        // The provider is scoped to this fragment, so the instance belongs to the fragment rather
        // than being shared with the activity
        serviceViewModel =
            ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        // Both observers take the fragment as lifecycle owner and pass the fragment itself, with a
        // number, to their handlers
        serviceViewModel.gasApplianceSubmitResult.observe(
            this, ChangeHandler(this@ApplianceReviewFragment, 3)
        )
        serviceViewModel.messages
            .observe(this,TaggedObserver(this@ApplianceReviewFragment, 6))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.primaryButton.setOnClickListener(GuardedClickListener(this, 10))
        binding.secondaryButton.setOnClickListener(ClickHandler2(this, 13))
        // Calling currentAccount here may block the caller while the saved login accounts load on
        // first use
        binding.labelTwo.text= currentAccount().address
        binding.recyclerList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ApplianceReviewFragment.context)
            this.overScrollMode = android.view.View.OVER_SCROLL_NEVER
            // toInt drops any fraction of the returned dimension, so 42.75 becomes a 42 pixel
            // spacing
            val margin = CursorCountMapper.getDimensionValue(R.dimen.margin_16dp).toInt()
            addItemDecoration(SpacingDecoration(margin))
            // The !! throws if the data or its appliance list is missing, and the cast throws
            // ClassCastException under any other host activity
            adapter=ApplianceSummaryAdapter(
                activity as GasApplianceActivity,
                dataHost?.data?.appliances!!)
        }

        binding.labelFive.text=(dataHost?.data?.fullName)
        binding.labelSix.text=(dataHost?.data?.phoneNumber)
        // Display uses a month-name pattern, and a formatting exception falls back to
        // HttpUtils.logAndFormatDate; a null date leaves the label with null text
        binding.labelFour.text=(dataHost?.data?.date?.let { date->
            try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date)
            } catch (e: Exception) {
                HttpUtils.logAndFormatDate(e, date)
            }
        })
        binding.labelSeven.text= dataHost?.data?.timeSlotText

        // The heading over the optional sections shows when at least one of the dog, adult or
        // access-code flags is set and hides when none is
        dataHost?.data!!.let { data->
            if (data.hasDog || data.hasAdult || data.hasAccessCode) binding.titleText.visibility =
                View.VISIBLE else binding.titleText.visibility = View.GONE
        }

        dataHost?.data!!.let { data->
            if (data.hasDog) {
                binding.thirdSection.visibility = View.VISIBLE
            } else binding.thirdSection.visibility = View.GONE
        }
        dataHost?.data!!.let { data->
            if (data.hasAdult) {
                binding.secondSection.visibility = View.VISIBLE
                // Null when no option was selected, which leaves the label empty
                binding.labelThree.text = dataHost?.data?.selectedOption?.label
            } else {
                binding.secondSection.visibility = View.GONE
            }
        }
        dataHost?.data!!.let { data ->
            if (data.hasAccessCode) {
                binding.firstSection.visibility = View.VISIBLE
                binding.labelOne.text = dataHost?.data?.accessCode
            } else {
                binding.firstSection.visibility = View.GONE
            }
        }


    }

    /**
     * Shows progress and then posts the request; hiding progress is left to whatever handles the
     * reply
     */
    fun submitOrder() {
        showProgress()
        val currentAccount = currentAccount()
        val dataService= dataHost?.data!!
        val mutableMap = HashMap<String, Any?>()
        // Overwritten below with the same account's userId, so both writes carry one value
        mutableMap["UserId"] = currentAccount().userId
        mutableMap["ContractAccount"] = dataService.utilityAccountNumber
        // Replaced below by the cached account's number, so this request value is never the one
        // sent
        mutableMap["AccountNumber"] = dataService.accountNumber

        // Here the date must be non-null, and the numeric year-month-day pattern replaces the
        // display pattern
        val dateString: String? = dataService.date!!.let { date ->
            try {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
            } catch (e: Exception) {
                HttpUtils.logAndFormatDate(e, date)
            }
        }
        mutableMap["AppointmentDate"] = dateString
        mutableMap["ServiceDate"] = dataService.serviceDate
        mutableMap["ServiceEndDate"] = dataService.serviceEndDate
        // selectedWindow must be set, or any of these three !! lines throws NullPointerException
        mutableMap["StartTime"] = dataService.selectedWindow!!.start
        mutableMap["EndTime"] = dataService.selectedWindow!!.end
        mutableMap["Type"] = dataService.selectedWindow!!.type
        mutableMap["FullName"] = dataService.fullName
        mutableMap["PrimaryPhone"] = dataService.phoneNumber
        mutableMap["IsHaveDog"] = dataService.hasDog
        mutableMap["AdultNotPresent"] = dataService.hasAdult
        // Sends an empty string when no adult option was chosen
        mutableMap["AdultOption"] = dataService.selectedOption?.getValue().orEmpty()
        mutableMap["IsNeedAccessCode"] = dataService.hasAccessCode
        mutableMap["AccessCode"] = dataService.accessCode
        mutableMap["OrderNo"] = dataService.orderNo
        val applianceOptionArray = JSONArray()

        // Every appliance needs both selectedOption and quantity set or its !! throws, and an
        // empty list posts an empty array
        for (e in dataService.appliances!!.indices) {
            val appliance = JSONObject()

            appliance.put("OptionId", dataService.appliances!![e].selectedOption!!.applianceOptionId)
            appliance.put("GasApplianceId", dataService.appliances!![e].selectedOption!!.gasApplianceId)
            appliance.put("ApplianceCode", dataService.appliances!![e].applianceCode)
            appliance.put("Quantity", dataService.appliances!![e].quantity!!.code)
            appliance.put("Issue", dataService.appliances!![e].selectedOption!!.issue)
            appliance.put("JobCode", dataService.appliances!![e].selectedOption!!.jobCode)
            appliance.put("TaskPriority", dataService.appliances!![e].selectedOption!!.taskPriority)
            appliance.put("TaskType", dataService.appliances!![e].selectedOption!!.taskType)
            appliance.put("BusinessUnit", dataService.appliances!![e].selectedOption!!.businessUnit)
            appliance.put("MATCode", dataService.appliances!![e].selectedOption!!.matCode)
            appliance.put("MainCategory", dataService.appliances!![e].mainCategory)
            applianceOptionArray.put(appliance)
        }

        // Keys already in a HashMap are replaced on put, so these four account values win over the
        // earlier entries
        mutableMap["ApplianceOption"] = applianceOptionArray
        mutableMap["AccountNumber"] = currentAccount.accountNumber
        mutableMap["UtilityAccountNumber"] = currentAccount.utilityAccountNumber
        mutableMap["BPNumber"] = currentAccount.bpNumber
        mutableMap["UserId"] = currentAccount.userId

        // The cast to non-null values is unchecked at runtime, so absent fields still travel as
        // nulls inside the map
        serviceViewModel.requestManager.post(
            "https://api.example/v1/GasAppliance/CreateOrder",
            "GAS_APPLIANCE_SUBMIT_TAG",
            mutableMap as Map<String, Any>)
    }

    // Returns the cached account, loading the saved login accounts first when none is cached;
    // the default account is preferred, otherwise the first one is taken
    @Suppress("UNCHECKED_CAST")
    private fun currentAccount(): AccountInfo {
        // Only a cache miss triggers the load; later calls reuse the shared account
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list so a failed load still casts cleanly below
            var result: Any? = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            // shutdown stops new submissions but lets the submitted task finish, after which the
            // executor's thread ends
            service.shutdown()
            try {
                // get blocks the calling thread until the task completes or throws
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val list = result as ArrayList<AccountInfo>
            // For accounts A and B where only B is default, B is cached; with neither default, A
            // is cached; an empty list caches null
            SharedAccountHolder.cachedAccount = if (list.isNotEmpty()) list.firstOrNull { it.isDefaultAccount } ?: list[0] else null
        }
        // Throws NullPointerException when the load failed or found no accounts, since the cache
        // is still null
        return SharedAccountHolder.cachedAccount!!
    }

    override fun onAttach(context: Context) {
        // Any other host leaves dataHost null, which makes onViewCreated fail at its first data!!
        // dereference
        if (context is DataHost) {
            dataHost = context
        }
        // The DataHost check runs before the superclass onAttach, so dataHost is already assigned
        // when that call executes
        super.onAttach(context)
    }


}
