/*
 * Lets the user change the move-in or move-out date of a pending start or stop service request.
 * onViewCreated reads the request record, service type and account data from the arguments and
 * resolves a business partner, from the passed service account or from a cached login account.
 * processTrackerData then collects premise, contract and installation values and asks the view
 * model for the date schedule, which arrives through an observer in showDateInfo. The date picker
 * and setSelectedDate keep selectedDate and the shown date in step. Saving converts the shown date
 * back to yyyyMMdd and sends it through editIxveViaService, and any result closes the screen.
 */
package app.requesttracker

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.flags.DateSchedule
import app.layout.binding.ServiceDateFragmentBinding
import app.misc.HttpUtils
import app.model.IxveViaRecord
import app.util2.DateUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import logging.ErrorLogger
import serviceaccount.ServiceAccount
import service.viewmodel.ServiceRequestViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.json.JSONObject

class ServiceDateFragment : BaseFragment2() {
    private lateinit var binding: ServiceDateFragmentBinding
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * The setter is renamed on the JVM because its default name, setSelectedDate(Date), would
     * clash with the public setSelectedDate method declared below.
     */
    @set:JvmName("assignSelectedDate")
    var selectedDate: Date? = null
    /**
     * When true and service account data was passed, the business partner comes from that account
     * instead of the login accounts.
     */
    private var isManageRequest = false
    private var serviceType: String = ""
    private var premise: String = ""
    private var businessPartner: String = ""
    /**
     * Filled by processTrackerData from pending order entries named Contract or Installation, and
     * sent unchanged by submitEditRequest.
     */
    private var contracts = ArrayList<String>()
    private var installations = ArrayList<String>()
    private var serviceAccountData: ServiceAccount? = null
    private var resultTrackerData: IxveViaRecord? = null
    /**
     * Holds the last schedule shown, so processTrackerData can reuse it instead of fetching again.
     */
    private var dateSelection: DateSchedule? = null

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(
            ServiceRequestViewModel::class.java)
    }

    /**
     * Observers are tied to the fragment itself, and each one dismisses the progress shown by
     * processTrackerData or submitEditRequest; only the schedule is acted on further, while any
     * edit result leaves the screen.
     */
    override fun observeViewModel() {
        serviceViewModel.moveInDateSelection.observe(this,
            Observer { `object` ->
                dismissDialog()
                showDateInfo(`object` as DateSchedule)
            }
        )
        serviceViewModel.resultData.observe(this,
            Observer {
                dismissDialog()
                requireActivity().onBackPressed()
            }
        )
        serviceViewModel.messages.observe(this,
            Observer {
                dismissDialog()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ServiceDateFragmentBinding.inflate(inflater, container, false)
        return binding.scrollRoot as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing service type is treated as a start service request.
        serviceType = arguments?.getString("SERVICE_TYPE") ?: "START_SERVICE"
        resultTrackerData =
            arguments?.getSerializable("RESULT_TRACKER_DATA") as IxveViaRecord?
        if (resultTrackerData != null) {
            // Seeds selectedDate from the record's stored move date, e.g. "20240315" becomes 15
            // March, so the picker opens on the current request date.
            if (serviceType.equals("START_SERVICE", true)) {
                selectedDate =
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                        .parse(resultTrackerData!!.FutureMoveInDate) ?: Date()
            } else {
                selectedDate =
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                        .parse(resultTrackerData!!.FutureMoveOutDate) ?: Date()
            }
        }
        isManageRequest = arguments?.getBoolean("IS_MANAGE_REQUEST_KEY") ?: false
        val strServiceAccountData =
            arguments?.getString("SERVICE_ACCOUNT_DATA_KEY")
        if (strServiceAccountData != null) {
            serviceAccountData =
                ServiceAccount.fromJson(JSONObject(strServiceAccountData))
        }
        // Uses the passed service account only for manage requests; otherwise falls back to the
        // shared login account.
        businessPartner = if (isManageRequest && null != serviceAccountData) {
            serviceAccountData!!.businessPartner ?: ""
        } else {
            // Load the saved accounts once and keep the default one (or the first one)
            if (null == SharedAccountHolder.cachedAccount) {
                val loadLoginUsers = LoadLoginUsersTask
                // The accounts are loaded on a separate single thread, but future.get blocks the
                // calling thread until the task ends; shutdown right after submit only stops new
                // tasks, so the submitted load still runs.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                var accounts: ArrayList<AccountInfo>? = ArrayList()
                var future: Future<ArrayList<AccountInfo>>? = null
                future = executor.submit(loadLoginUsers)
                executor.shutdown()
                // On interruption or task failure, accounts stays the empty list created above, so
                // the cached account remains null.
                try {
                    accounts = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // Prefers the account flagged as default and falls back to the first entry. An
                // empty or missing list leaves the cached value null, and the business partner
                // below then becomes an empty string.
                SharedAccountHolder.cachedAccount = if (null != accounts && accounts.size > 0) accounts
                    .firstOrNull { obj: AccountInfo? -> obj!!.isDefaultAccount }
                    ?: accounts.get(0) else null
            }
            // The account is cached in SharedAccountHolder, so the load runs only while that cache
            // is null.
            SharedAccountHolder.cachedAccount?.bpNumber ?: ""
        }
        binding.btnNext.setText(getLocalizedString(R.string.ML_SAVE))
        // Both branches hide the service charge and first-date row and differ only in label texts;
        // every type other than STOP_SERVICE takes the start texts.
        if (serviceType.equals("STOP_SERVICE", true)) {
            (binding.txtServiceCharge as View).setVisibility(View.GONE)
            binding.rlFirstDate.setVisibility(View.GONE)
            binding.txtFirstDate.setText(getLocalizedString(R.string.ML_FIRST_AVAILABLE_STOP_DATE))
            binding.txtSelectedDateLabel.setText(getLocalizedString(R.string.ML_STOP_DATE))
        } else {
            (binding.txtServiceCharge as View).setVisibility(View.GONE)
            binding.rlFirstDate.setVisibility(View.GONE)
            binding.txtFirstDate.setText(getLocalizedString(R.string.ML_FIRST_AVAILABLE_START_DATA))
            binding.txtSelectedDateLabel.setText(getLocalizedString(R.string.ML_START_DATE))
        }
        ViewUtils.setHighlightForeground(binding.rlSelectedDate)
        binding.rlSelectedDate.setOnClickListener {
            // The picker opens on selectedDate, or on today when none is set; Calendar months and
            // DatePickerDialog months are both zero-based, so they pass through unchanged.
            val calendar = Calendar.getInstance()
            if (null != selectedDate) {
                calendar.time = selectedDate!!
            }
            DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance()
                picked.set(year, month, dayOfMonth)
                setSelectedDate(picked.time)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        binding.btnNext.setOnClickListener {
            submitEditRequest()
        }
        // Must run after businessPartner is resolved above, because the schedule requests send it.
        processTrackerData()
    }

    override fun buildHeader(): ToolbarData {
        // Any service type other than START_SERVICE gets the stop service title.
        return buildCenterToolbar(
            getLocalizedString(if (serviceType.equals("START_SERVICE", true)
            ) R.string.ML_EDIT_START_SERVICE else R.string.ML_EDIT_STOP_SERVICE))
    }

    /**
     * Matches pending order names case-insensitively: the last Premise entry wins, while every
     * Contract and Installation entry is appended.
     */
    fun processTrackerData() {
        if (null != resultTrackerData) {
            for (i in resultTrackerData!!.pendingOrders.results.indices) {
                if (resultTrackerData!!.pendingOrders
                        .results.get(i).name.equals("Premise", true)
                ) {
                    premise = resultTrackerData!!.pendingOrders
                        .results.get(i).value
                }
                if (resultTrackerData!!.pendingOrders
                        .results.get(i).name.equals("Contract", true)
                ) {
                    contracts.add(resultTrackerData!!.pendingOrders
                        .results.get(i).value)
                }
                if (resultTrackerData!!.pendingOrders
                        .results.get(i).name.equals("Installation", true)
                ) {
                    installations.add(resultTrackerData!!.pendingOrders
                        .results.get(i).value)
                }
            }
        }
        // When no schedule is cached a record is required, since both requests read
        // ContractAccount from resultTrackerData.
        if (null == dateSelection) {
            showProgress()
            if (serviceType.equals("START_SERVICE", true)) {
                serviceViewModel.fetchMoveInDateSelection(
                    businessPartner,
                    premise,
                    resultTrackerData!!.ContractAccount
                )
            } else if (serviceType.equals("STOP_SERVICE", true)) {
                // The move-out request takes the contract account before the premise, the reverse
                // of the move-in request above.
                serviceViewModel.fetchMoveOutDateSelection(businessPartner,
                    resultTrackerData!!.ContractAccount,
                    premise)
            }
        } else {
            showDateInfo(dateSelection!!)
        }
    }

    /**
     * Caches the schedule, writes the first available date into the labels, then shows
     * selectedDate through setSelectedDate.
     */
    fun showDateInfo(dateSelection: DateSchedule) {
        this.dateSelection = dateSelection
        if (serviceType.equals("START_SERVICE", true)) {
            (binding.txtStartDate as SCMTextView).setText(
                DateUtils.reformatDate(dateSelection.firstDate,
                    "yyyyMMdd",
                    "MMM dd, yyyy")
            )
            // For start service the selected date is reset to the first available date, replacing
            // any date seeded from the record.
            selectedDate =
                DateUtils.parseDate(dateSelection.firstDate,
                    "yyyyMMdd")
            // A soonerFlag of "Y" in any case picks the turn-on message; its [date] placeholder is
            // filled with the reformatted date, e.g. "20240315" becomes "Mar 15, 2024" in an
            // English locale.
            if (dateSelection.soonerFlag.equals("Y", true)) {
                binding.txtFirstDate.setText(
                    getLocalizedString(R.string.ML_ELECTRICITY_AND_GAS_IS_TURN_ON).replace(
                        "[date]", DateUtils.reformatDate(dateSelection.firstDate,
                            "yyyyMMdd",
                            "MMM dd, yyyy")))
            } else {
                binding.txtFirstDate.setText(
                    getLocalizedString(R.string.ML_FIRST_AVAILABLE_START_DATA).replace(
                        "[date]", DateUtils.reformatDate(dateSelection.firstDate,
                            "yyyyMMdd",
                            "MMM dd, yyyy")))
            }
        } else if (serviceType.equals("STOP_SERVICE", true)) {
            val firstDateText = if (dateSelection.soonerFlag.equals("Y", true)) {
                getLocalizedString(R.string.ML_ELECTRICITY_AND_GAS_IS_TURN_ON)
            } else {
                getLocalizedString(R.string.ML_FIRST_AVAILABLE_STOP_DATE)
            }
            // For stop service, selectedDate is left as seeded or picked; if parsing fails, the
            // raw yyyyMMdd text is put into the label instead.
            var date = dateSelection.firstDate
            try {
                val formatter = SimpleDateFormat("yyyyMMdd",
                    Locale.getDefault())
                val dt = formatter.parse(date)
                val outputformat = SimpleDateFormat("MMM dd, yyyy",
                    Locale.getDefault())
                date = outputformat.format(dt)
            } catch (e: Exception) {
            }
            binding.txtFirstDate.setText(firstDateText.replace("[date]", date))
        }
        if (null != selectedDate) {
            setSelectedDate(selectedDate!!)
        } else {
            // Reached when no date was seeded or picked; the first available date is parsed, and
            // today is used only if parsing yields null.
            selectedDate =
                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(dateSelection.firstDate)
            if (null == selectedDate) {
                selectedDate = Date()
            }
            setSelectedDate(selectedDate!!)
        }
    }

    /**
     * The shown text written here is what submitEditRequest reads back, so selectedDate and the
     * sent date both pass through this method.
     */
    fun setSelectedDate(date: Date) {
        selectedDate = date
        try {
            binding.txtFirstDateValue.setText(SimpleDateFormat("MMM dd, yyyy",
                Locale.getDefault()).format(date))
        } catch (e: Exception) {
            // If formatting throws, the label gets whatever HttpUtils.logAndFormatDate returns for
            // the error and date.
            binding.txtFirstDateValue.setText(HttpUtils.logAndFormatDate(e, date))
        }
    }

    /** submitEditRequest under the name the dispatcher's button branch calls. */
    fun onContinueClicked() = submitEditRequest()

    /**
     * Does nothing, and shows no progress, when no record was passed.
     */
    fun submitEditRequest() {
        if (null != resultTrackerData) {
            showProgress()
            // The shown date is sent in the yyyyMMdd format
            var moveDate = binding.txtFirstDateValue.getText().toString()
            // Reverses the shown format with the same default locale, e.g. "Mar 15, 2024" becomes
            // "20240315"; if parsing fails, the label text is sent as it stands.
            try {
                val dt = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).parse(moveDate)
                moveDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(dt)
            } catch (e: Exception) {
            }
            // Both document numbers of the record are sent for either service type.
            serviceViewModel.editIxveViaService(
                resultTrackerData!!.ContractAccount,
                premise,
                contracts,
                installations,
                moveDate,
                resultTrackerData!!.MoveInDocNumber,
                resultTrackerData!!.MoveOutDocNumber)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
