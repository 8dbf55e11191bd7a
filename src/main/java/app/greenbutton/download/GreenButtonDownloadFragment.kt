/*
 * Lets the user pick a date range and a CSV or XML format, then posts a usage-data download
 * request for one stored account and an optional meter. The account is resolved once in the
 * constructor and cached in SharedAccountHolder, while the meter comes from a JSON fragment
 * argument parsed in onViewCreated. onCreateView must run before onViewCreated, because it assigns
 * the lateinit binding that every later step reads. The chosen dates live in fromDate and toDate
 * and are mirrored into the two text pickers by updateDateText. downloadUsageData reads those
 * dates, the checked radio button and the view model's repository to build the request.
 */
package app.greenbutton.download

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.account.AccountInfo
import app.billing3.UtilityItem
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.common.DateFormatHelper
import app.misc.CursorCountMapper
import app.layout.binding.ButtonBarBinding
import app.layout.binding.GreenButtonDownloadBinding
import app.listeners.DispatchingClickListener
import logging.ErrorLogger
import app.network2.ClickDispatcher as NetworkClickDispatcher
import app.observers.AutoPayUiHelpers
import app.observers.ChangeObserver
import app.observers.ClickDispatcher
import app.ui.click.ToolbarBinding
import app.usage.viewmodel.UsageViewModel
import app.util2.DateUtils
import app.util2.ModuleResources
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import textinput.TextFieldBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class GreenButtonDownloadFragment : BaseFragment2() {

    /**
     * Both dates start at construction time, so the first request covers a single day until a date
     * is picked; within this class only updateDateText reassigns them.
     */
    var fromDate: Date
    var toDate: Date
    private val maxDate: Date
    private val minDate: Date
    /**
     * Null until onViewCreated runs with an attached activity; updateDateText skips the text
     * update while they are null but still stores the date.
     */
    private var fromDatePicker: TextFieldBuilder? = null
    private var toDatePicker: TextFieldBuilder? = null
    private val account: AccountInfo
    private var meterInfo: UtilityItem? = null
    lateinit var binding: GreenButtonDownloadBinding
    lateinit var viewModel: UsageViewModel

    init {
        fromDate = Calendar.getInstance().time
        toDate = Calendar.getInstance().time

        // Earliest pickable date, 13 months before construction; Calendar.add rolls the year back
        // and clamps the day, so starting from the 31st lands on the 30th when the target month
        // has 30 days.
        minDate = Calendar.getInstance().apply {
            add(Calendar.MONTH, -13)
        }.time
        // Latest pickable date is construction time, passed to the picker as its upper bound.
        maxDate = Calendar.getInstance().time

        // Load the stored accounts once and pick the default one, or the first if none is marked
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list so a failed or interrupted load falls through to the
            // empty-list case below.
            var users: Any? = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // shutdown lets the single worker thread end once the task finishes, while get still
            // blocks this constructor until the result or a failure arrives.
            executor.shutdown()
            try {
                users = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val accounts = users as ArrayList<AccountInfo>
            var selected: AccountInfo? = null
            if (accounts.isNotEmpty()) {
                // The first account flagged as default wins; with none flagged, the first in the
                // list is used.
                selected = accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            }
            SharedAccountHolder.cachedAccount = selected
        }
        // Throws if no stored account was loaded: an empty list, or a failed or interrupted load,
        // leaves SharedAccountHolder.cachedAccount null and the !! fails while the fragment is constructed.
        account = SharedAccountHolder.cachedAccount!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or blank argument leaves meterInfo null, and the meter number is then shown
        // and sent as an empty string.
        meterInfo = if (ViewUtils.hasText(arguments?.getString("METER_DATE_KEY"))) {
            // Malformed JSON throws JSONException here; the optString calls return an empty string
            // for absent keys.
            val json = JSONObject(arguments?.getString("METER_DATE_KEY")!!)
            val item = UtilityItem()
            item.utilityId = json.optString("MeterId")
            item.displayName = json.optString("MeterNumber")
            item.fuelType = json.optString("MeterType")
            json.optBoolean("IsAMI")
            json.optBoolean("IsNEM")
            item.address = json.optString("ContractID")
            item.code = json.optString("Divsion")
            // The whole JSON object is kept in region as its string form.
            item.region = json.toString()
            item
        } else null

        // The pickers are built only when an activity is attached; both get the same end icon and
        // size, and their click listeners receive different numeric codes, 4 and 7.
        activity?.let {
            val fromPicker = TextFieldBuilder(it, binding.edtFromDate)
            fromPicker.applyInputType(1)
            fromPicker.setEndIcon(
                SessionUtils.getStringRes(R.string.sdge_calendar),
                fontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_20sp).toInt()
            )
            fromPicker.setClickListener(ClickDispatcher(this@GreenButtonDownloadFragment, 4))
            fromDatePicker = fromPicker

            val toPicker = TextFieldBuilder(it, binding.edtToDate)
            toPicker.applyInputType(1)
            toPicker.setEndIcon(
                SessionUtils.getStringRes(R.string.sdge_calendar),
                fontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_20sp).toInt()
            )
            toPicker.setClickListener(NetworkClickDispatcher(this@GreenButtonDownloadFragment, 7))
            toDatePicker = toPicker
        }

        // Text color comes from the theme attribute scmTextColorPrimary: when the resolved type
        // falls in 28..31 its data is used as the color, otherwise white; rbXML repeats the same
        // steps.
        binding.rbCSV.apply {
            val tv = TypedValue()
            context.theme.resolveAttribute(
                R.attr.scmTextColorPrimary,
                tv,
                true
            )
            setTextColor(if (tv.type in 28..31) tv.data else Color.WHITE)
        }
        binding.rbXML.apply {
            val tv2 = TypedValue()
            context.theme.resolveAttribute(
                R.attr.scmTextColorPrimary,
                tv2,
                true
            )
            setTextColor(if (tv2.type in 28..31) tv2.data else Color.WHITE)

        }
        (binding.includeLayoutBottomButton.view as SCMButton).text = getLocalizedString(R.string.ML_DOWNLOAD)
        // The label text holds the address, the utility account number and a meter prefix,
        // separated by blank lines; the meter display name, or an empty string, is handed over
        // separately with txtSelectFormat.
        AutoPayUiHelpers.appendAndShow(
            StringBuilder().apply {
                append(getLocalizedString(R.string.ML_ADDRESS))
                append(": ")
                append(account.address)
                append("\n\n")
                append(getLocalizedString(R.string.ML_ACCOUNT))
                append(": ")
                append(account.utilityAccountNumber)
                append("\n\n")
                append(getLocalizedString(R.string.ML_METER))
                append(": ")
            },
            meterInfo?.displayName ?: "",
            binding.txtSelectFormat
        )

        // Cancel and download each get their own listener object; the download listener carries
        // code 4, the same number as the from-date picker, but is a different class.
        binding.includeLayoutBottomButton.cancelButton.setOnClickListener(
            ToolbarBinding(this@GreenButtonDownloadFragment, 5)
        )
        (binding.includeLayoutBottomButton.view as SCMButton).setOnClickListener(
            DispatchingClickListener(
                this@GreenButtonDownloadFragment, 4
            )
        )
        // Writes the initial dates into the pickers built above; updateDateText also reassigns
        // each field to its own value here.
        updateDateText(fromDate, true)
        updateDateText(toDate, false)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in order, and missingId records the id being looked up,
        // so a failed lookup reports exactly which view is absent; if edtToDate is missing,
        // missingId holds R.id.edtToDate when control reaches the throw.
        val view = inflater.inflate(R.layout.green_button_download_fragment, container, false)
        var missingId = R.id.edtFromDate
        val edtFromDate = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.edtFromDate)
        if (edtFromDate != null) {
            missingId = R.id.edtToDate
            val edtToDate = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.edtToDate)
            if (edtToDate != null) {
                missingId = R.id.includeLayoutBottomButton
                val bottomButton = ViewBindings.findChildViewById<View>(view, R.id.includeLayoutBottomButton)
                if (bottomButton != null) {
                    val buttonBar = ButtonBarBinding.bindButtons(bottomButton)
                    missingId = R.id.rbCSV
                    val rbCSV = ViewBindings.findChildViewById<SCMRadioButton>(view, R.id.rbCSV)
                    if (rbCSV != null) {
                        missingId = R.id.rbXML
                        val rbXML = ViewBindings.findChildViewById<SCMRadioButton>(view, R.id.rbXML)
                        if (rbXML != null) {
                            missingId = R.id.segmentGroup
                            val segmentGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.segmentGroup)
                            if (segmentGroup != null) {
                                missingId = R.id.txtSelectFormat
                                val txtSelectFormat =
                                    ViewBindings.findChildViewById<SCMTextView>(view, R.id.txtSelectFormat)
                                if (txtSelectFormat != null) {
                                    missingId = R.id.txtTitleHeader
                                    val txtTitleHeader =
                                        ViewBindings.findChildViewById<SCMTextView>(view, R.id.txtTitleHeader)
                                    if (txtTitleHeader != null) {
                                        // The root must be a CoordinatorLayout; any other root
                                        // type fails this cast with ClassCastException.
                                        val root = view as CoordinatorLayout
                                        binding = GreenButtonDownloadBinding(
                                            root,
                                            edtFromDate,
                                            edtToDate,
                                            buttonBar,
                                            rbCSV,
                                            rbXML,
                                            segmentGroup,
                                            txtSelectFormat,
                                            txtTitleHeader
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The toolbar title is looked up by module key rather than taken from a string resource.
     */
    override fun buildHeader(): ToolbarData =
        createToolbar(
            ModuleResources.getModuleTitle("GREEN_BUTTOON_DOWNLOAD")
        )

    /**
     * Shows progress and posts the request; nothing here hides the progress, and the response is
     * not read in this method.
     */
    fun downloadUsageData() {
        showProgress()
        val userId = account.userId
        val accountNumber = account.accountNumber
        val utilityAccountNumber = account.utilityAccountNumber
        // Dates are sent as MM/dd/yyyy in Locale.US whatever the device locale, so day 5 of month
        // 3 becomes 03/05 followed by the four-digit year.
        val fDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(fromDate)
        val tDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(toDate)
        val meterNumberText = meterInfo?.displayName ?: ""
        val selectedRadioButtonId = binding.segmentGroup.checkedRadioButtonId
        // Any checked id other than rbCSV, including -1 when nothing is checked, selects xml.
        val downloadFormat = if (selectedRadioButtonId == R.id.rbCSV) "csv" else "xml"

        val repository = viewModel.repository
        val params = HashMap<String, Any>()
        params["UserId"] = userId
        params["AccountNumber"] = accountNumber
        params["UtilityAccountNumber"] = utilityAccountNumber
        params["FromDate"] = fDate
        params["ToDate"] = tDate
        params["MeterNumber"] = meterNumberText
        params["IsFirst"] = false
        params["DownloadFormat"] = downloadFormat
        // SessionUtils adds device fields to the same map before it is posted.
        SessionUtils.addDeviceParams(params)
        // The tag string travels with the request, and the call's return value is not kept.
        repository.value.post(
            "https://api.example/usage-api/v1/Usage/GetGreenButtonUsageData",
            "GET_GREEN_BUTTON_DATA_TAG",
            params
        )
    }

    override fun initViewModel() {
        // The view model is scoped to this fragment, so it is shared only with code that uses the
        // same fragment as owner.
        viewModel = ViewModelProvider(this)[UsageViewModel::class.java]
    }

    override fun observeViewModel() {
        // Both observers use the fragment as lifecycle owner and are given different numeric
        // codes.
        viewModel.greenButtonLiveData.observe(this, ChangeObserver(this, 1))
        viewModel.messages.observe(this, FragmentObserver(this, 0))
    }

    fun showDatePicker(isFrom: Boolean) {
        // The picker is bounded by minDate and maxDate, opens on the stored date for the chosen
        // side, and passes the isFrom flag on to its listener.
        DateUtils.showDatePicker(
            getChildFragmentManager(), DateSelectionListener(this@GreenButtonDownloadFragment, isFrom),
            minDate = minDate,
            maxDate = maxDate,
            selectedDate = if (isFrom) fromDate else toDate
        )
    }

    /**
     * Stores the date for one side, then rewrites both text fields, so the other field keeps
     * showing its stored date; the text uses MMM dd, yyyy in the device locale, and
     * DateFormatHelper.onFormatError supplies the text if formatting throws.
     */
    fun updateDateText(selectedDate: Date, isFrom: Boolean) {
        if (isFrom) {
            fromDate = selectedDate
        } else {
            toDate = selectedDate
        }
        fromDatePicker?.setText(
            try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(fromDate)
            } catch (e: Exception) {
                DateFormatHelper.onFormatError(e, fromDate)
            }
        )
        toDatePicker?.setText(
            try {
                SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(toDate)
            } catch (e: Exception) {
                DateFormatHelper.onFormatError(e, toDate)
            }
        )
    }
}
