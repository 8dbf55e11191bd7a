/*
 * Shows a read-only summary of a service transfer and submits it as one request. The stop side
 * (old account, address and stop date) comes from a ContractRecord. The start side (new address,
 * start date, deposit, mailing address, electric rates and account holder) comes from a
 * ServiceState. onCreateView binds the inflated layout by hand into a
 * TransferServiceReviewBinding, and onViewCreated fills each row from the host's data. The Next
 * button either triggers the link in the additional-information panel or calls
 * submitTransferService, which builds a parameter map and posts it through the view model's
 * request manager. observeViewModel then moves to a submitted screen or shows the error. Both the
 * account-holder row and submission fill the shared account cache in SharedAccountHolder on first
 * use.
 */
package app.transfer.review

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.account.AccountInfo
import app.flags.ServiceState
import app.account4.ContractRecord
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.misc.HttpUtils
import app.layout.binding.InfoBinding
import app.layout.binding.ListBinding
import app.layout.binding.TransferServiceReviewBinding
import app.mediapicker.InputRowBinding
import app.cache.PreferenceStore
import logging.ErrorLogger
import app.util2.SessionUtils
import app.util2.ModuleResources
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import org.json.JSONArray
import org.json.JSONObject
import service.viewmodel.ServiceRequestViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Review step of the transfer flow; it reads all of its data from the attached host and never
 * edits it, except for clearing two host fields when a result arrives.
 */
class TransferServiceReviewFragment : BaseFragment2() {

    /**
     * Assigned in initViewModel; it must be set before observeViewModel or submitTransferService
     * touch it.
     */
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Assigned only when onCreateView finds every required child view, so onViewCreated and the
     * click listener can rely on every row being present.
     */
    lateinit var binding: TransferServiceReviewBinding

    /**
     * Set in onAttach only when the context implements ServiceAccountAdapter; while null, every
     * host?.getData() read is skipped and the rows keep only their titles and icons.
     */
    var host: ServiceAccountAdapter? = null

    /**
     * True only when moveIn.cca is "Y" in any letter case; a missing host, state, moveIn or cca
     * value gives false, because a null receiver equals only null.
     */
    fun hasYesFlag(): Boolean {
        return (host?.getData()?.recyclerList as ServiceState?)?.moveIn?.cca.equals("Y", ignoreCase = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same sEnabled flag also decides what the Next button does, so the panel shown here
        // and the button behaviour stay in step.
        if (BaseFragment2.sEnabled) {
            binding.clAdditionalInformation.root?.let { ViewUtils.show(it) }
            val title = binding.clAdditionalInformation.root?.findViewById<TextView>(R.id.txtInformationTitle)
            title?.text = getLocalizedString(R.string.ML_ADDITIONAL_INFO_REQUIRED_TITLE)
            val msg = binding.clAdditionalInformation.root?.findViewById<TextView>(R.id.txtInformationMessage)
            msg?.movementMethod = LinkMovementMethod.getInstance()
            msg?.text = SessionUtils.fromHtmlText("According to our records, you are required to <b>provide valid picture ID and proof of Social Security Number</b> to verify your identity.<br><br>Please visit one of our <u><a href=\"https://www.utility.example/customer-service/verifyiD\">authorized payment locations with these documents</a></u> within 7 business days to avoid service interruption.")
            // The message link is routed through InformationLinkClickListener rather than opened
            // by LinkMovementMethod alone.
            msg?.let { ViewUtils.setUrlClickListener(it, InformationLinkClickListener(it)) }
        } else {
            binding.clAdditionalInformation.root?.let { ViewUtils.hide(it) }
        }
        // Every summary row is the same row layout with lblTitle, icon and tvSubTitle; titles and
        // icon glyphs are set unconditionally here, and only tvSubTitle depends on host data
        // below.
        binding.clStopServiceAccount.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_ACCOUNT_NUMBER)
        binding.clStopServiceAccount.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_home_icon)

        binding.clStopServiceAddress.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_SERVICE_ADDRESS)
        binding.clStopServiceAddress.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_icon_location)

        binding.clStopServiceDate.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_STOP_SERVICE_DATE)
        binding.clStopServiceDate.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_calendar)

        binding.clStartServiceAddress.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_SERVICE_ADDRESS)
        binding.clStartServiceAddress.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_icon_location)

        binding.clStartServiceDate.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_START_SERVICE_DATE)
        binding.clStartServiceDate.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_calendar)

        binding.clDepositAmount.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_DEPOSIT_AMOUNT)
        binding.clDepositAmount.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_dollar_icon)

        binding.clMailingAddress.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_MAILING_ADDRESS)
        binding.clMailingAddress.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_icon_email)

        binding.clElectricPricingPlan.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_ELECTRIC_PRICING_PLAN)
        binding.clElectricPricingPlan.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_icon_power)

        binding.clAccountHolder.root?.findViewById<TextView>(R.id.lblTitle)?.text =
            getLocalizedString(R.string.ML_ACCOUNT_HOLDER)
        binding.clAccountHolder.root?.findViewById<TextView>(R.id.icon)?.text =
            SessionUtils.getStringResource(R.string.sdge_icon_person)

        // The host data carries the stop-side ContractRecord in its button field and the
        // start-side ServiceState in recyclerList; a null in either skips that half of the
        // summary.
        host?.getData()?.let {
            val contractRecord = it.button as ContractRecord?
            if (contractRecord != null) {

                binding.clStopServiceAccount.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                    contractRecord.address?.contractAccount

                // A null meters list counts as no gas meter.
                val gasMeter = contractRecord.meters?.any { item ->
                    item.meterType.equals("G", true)
                } ?: false

                // With a gas meter, a second line is added from accountType: "1" and "2" pick the
                // two removing/disconnecting answers, and any other value, null included, picks
                // the not-sure answer. For example, accountType "2" shows the address, a line
                // break and ML_NO_REMOVING_OR_DISCONNECTING.
                binding.clStopServiceAddress.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                if (gasMeter)"${contractRecord.address?.toDisplayString()}\n${when (contractRecord.accountType) {
                        "1" -> getLocalizedString(R.string.ML_YES_REMOVING_OR_DISCONNECTING)
                        "2" -> getLocalizedString(R.string.ML_NO_REMOVING_OR_DISCONNECTING)
                        else -> getLocalizedString(R.string.ML_NO_SURE_DISCONNECT_APPLIANCES)
                    }}"
                else "${contractRecord.address?.toDisplayString()}"

                // A missing move-out date falls back to the current date, shown as month
                // abbreviation, two-digit day and four-digit year.
                binding.clStopServiceDate.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                    (contractRecord.moveOutDate ?: Date()).formatDate("MMM dd, yyyy")
            }

            (it.recyclerList as ServiceState?)?.let { serviceState ->
                binding.clStartServiceAddress.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                    serviceState.address?.fullAddress

                binding.clStartServiceDate.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                    (serviceState.date ?: Date()).formatDate("MMM dd, yyyy")
                // The deposit text is filled only when depositRequired is "Y" in any case; the
                // amount is formatted to 2 decimals, and a null amount is passed as an empty
                // string.
                val flag = serviceState.moveIn?.depositRequired.equals("Y", true)
                if (flag) {
                    binding.clDepositAmount.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                        CurrencyFormatter.formatAmount(
                            serviceState.moveIn?.depositAmount ?: "", 2
                        )
                }
                // Visibility is set on every pass so the row is hidden again whenever no deposit
                // is required.
                binding.clDepositAmount.root.visibility = if (flag) View.VISIBLE else View.GONE

                // flagD means the mailing address equals the new service address; otherwise the
                // contract's string form is shown. The same flag picks the Address JSON in
                // submitTransferService.
                binding.clMailingAddress.root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                    if (serviceState.flagD) serviceState.address?.fullAddress else serviceState.contract?.toString()

                // The account holder information section is shown only when at least one item is
                // an "E" meter, and the electric plan text is built as part of choosing that
                // visibility.
                binding.llAccountHolderInformation.visibility =
                    if (serviceState.items?.any {
                            it.meterType.equals(
                                "E", true
                            )
                        } == true) {
                        binding.clElectricPricingPlan.root?.findViewById<TextView>(R.id.tvSubTitle)?.let { tv ->
                            val electricBuilder = StringBuilder()
                            // Each electric item gives one line of the form meter label, meter
                            // number, " : ", rate; only lines after the first get a leading
                            // newline. For example, meters 11 and 12 with rates A and B give two
                            // lines, "… 11 : A" and "… 12 : B".
                            val electricItems = ArrayList(serviceState.items?.filter { item ->
                                item.meterType.equals("E", true)
                            } ?: listOf())
                            if (electricItems.isNotEmpty()) {
                                electricItems.forEachIndexed { index, electricItem ->
                                    val newLine = if (index == 0) "" else "\n"
                                    electricBuilder.append("${newLine}${getLocalizedString(R.string.ML_METER)} ${electricItem.meterNo} : ${electricItem.currentRate}")
                                }
                            }
                            tv.text = electricBuilder.toString()
                        }
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                // When the stored login flag is true, the cached account's name is shown;
                // otherwise the name comes from the ServiceState's pricing first and last name.
                binding.clAccountHolder.root?.findViewById<TextView>(R.id.tvSubTitle)?.let { tv ->
                    tv.text = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                        // SharedAccountHolder.cachedAccount serves as a shared cache of the logged-in account, filled on first
                        // use; loadDefaultAccount can return null, and the row is then left blank.
                        if (SharedAccountHolder.cachedAccount == null) {
                            // loadDefaultAccount waits on the calling thread until the account
                            // task finishes.
                            SharedAccountHolder.cachedAccount = loadDefaultAccount()
                        }
                        SharedAccountHolder.cachedAccount?.name
                    } else {
                        "${serviceState.pricing?.firstName} ${serviceState.pricing?.lastName}"
                    }
                }
            }
        }


        // While sEnabled is true, Next only performs a click on the information message and never
        // submits; submission happens only when the flag is false.
        binding.btnNext.setOnClickListener {
            if (BaseFragment2.sEnabled) {
                binding.clAdditionalInformation.root?.findViewById<TextView>(R.id.txtInformationMessage)?.performClick()
            } else {
                submitTransferService()
            }
        }
    }

    /**
     * The toolbar title is looked up by the module key TRANSFER_SERVICE.
     */
    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle("TRANSFER_SERVICE"))
    }

    /** submitTransferService under the name the dispatcher's button branch calls. */
    fun onSubmitClicked() = submitTransferService()

    /** submitTransferService under the name the dispatcher's review branch calls. */
    fun submitReview() = submitTransferService()

    /**
     * Progress is shown first, so every exit must dismiss it: the no-account path does so here,
     * and the response observers do so after the post.
     */
    fun submitTransferService() {
        showProgress()
        val request = serviceViewModel.requestManager
        // Without a host an empty ListBinding is used; its null records then fail the non-null
        // assertions, so both records must be present before submitting.
        val data = host?.getData() ?: ListBinding()
        val serviceState = (data.recyclerList as ServiceState?)!!
        val contractRecord = (data.button as ContractRecord?)!!

        // This fills the same shared SharedAccountHolder.cachedAccount cache as the account holder row, so whichever screen
        // reads it first decides which account is used.
        if (SharedAccountHolder.cachedAccount == null) {
            SharedAccountHolder.cachedAccount = loadDefaultAccount()
        }
        // With no account available, the dialog is dismissed and nothing is posted.
        val account = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        val paramsMap = hashMapOf<String, Any>()

        paramsMap["BusinessPartner"] = data.title
        paramsMap["PrimaryPhone"] = account.primaryContactNumber ?: ""
        paramsMap["PrimaryEmail"] = account.emailId ?: ""
        paramsMap["FirstName"] = account.firstName ?: ""
        paramsMap["LastName"] = account.lastName ?: ""
        // Co-applicant fields are sent only when flagF is set, with the relation mapped to a code
        // by SessionUtils; otherwise both are empty strings.
        paramsMap["CoAppBP"] = if (serviceState.flagF) serviceState.region else ""
        paramsMap["Premise"] = serviceState.address?.premise ?: ""
        paramsMap["CoAppReletion"] = if (serviceState.flagF) SessionUtils.mapRelationCode(serviceState.rates?.relation ?: "") else ""
        paramsMap["ISMailingAddressSame"] = serviceState.flagD
        // With flagD, the address comes from the new service address, and the request manager
        // splits house number and street into this object; otherwise the request manager writes
        // the contract's address.
        val address = JSONObject().apply {
            if (serviceState.flagD) {
                request.putHouseNumberAndStreet(serviceState.address?.address, this)
                put("HouseNum2", serviceState.address?.address2 ?: "")
                put("City1", serviceState.address?.city ?: "")
                put("PostCode1", serviceState.address?.zipCode ?: "")
                put("Country", serviceState.address?.country ?: "")
                put("Region", serviceState.address?.stateCode ?: "")
            } else {
                request.putServiceAddress(serviceState.contract, this)
            }
        }
        paramsMap["Address"] = address
        // "Y" only when flagE is set and the flow is at step 3; every other combination sends "N".
        paramsMap["OwnerType"] = if (serviceState.flagE && serviceState.step == 3) "Y" else "N"
        paramsMap["MoveInDate"] = (serviceState.date ?: Date()).formatDate("yyyyMMdd")
        // BPEM is taken from the contract only when a separate mailing contract exists; otherwise
        // it is false.
        paramsMap["BPEM"] =
            if ((!serviceState.flagD) && serviceState.contract != null) serviceState.contract!!.bpem else false

        // One ContractData entry is made per start-side item, and each carries the same deposit
        // amount. With org.json, putting a null amount leaves that key out, and no items gives an
        // empty array.
        val rateWise = ArrayList<JSONObject>()
        val items = serviceState.items
        if (items != null && items.isNotEmpty()) {
            var json: JSONObject
            for (i in items.indices) {
                json = JSONObject()
                json.put("Installation", items[i].installation)
                json.put("ReqAmount", serviceState.moveIn?.depositAmount)
                json.put("RateCategory", items[i].currentRate)
                rateWise.add(json)
            }
        }
        paramsMap["ContractData"] = JSONArray(rateWise)
        paramsMap["ContractAccount"] = contractRecord.address?.contractAccount ?: ""
        paramsMap["IDNumber"] = ""
        paramsMap["MoveOutPremise"] = contractRecord.address?.premise ?: ""
        paramsMap["MoveOutDate"] = (contractRecord.moveOutDate ?: Date()).formatDate("yyyyMMdd")
        // GasShutoff is "S" when accountType is "2" and "H" for any other value; both it and
        // gasLineStatus are empty strings when there is no gas meter.
        val gasMeter = contractRecord.meters?.any { item ->
            item.meterType.equals("G", true)
        } ?: false
        paramsMap["GasShutoff"] =
            if (gasMeter) (if (contractRecord.accountType.equals("2", true)) "S" else "H") else ""
        paramsMap["gasLineStatus"] = if (gasMeter) contractRecord.accountType else ""

        // One move-out entry is made per old meter, holding its installation, contract and meter
        // type; a null meters list gives an empty array.
        val rateWiseOut = ArrayList<JSONObject>()
        if (contractRecord.meters != null) {
            for (i in contractRecord.meters!!.indices) {
                val json = JSONObject()
                json.put("Installation", contractRecord.meters!![i].installation)
                json.put("Contract", contractRecord.meters!![i].contract)
                json.put("MeterType", contractRecord.meters!![i].meterType)
                rateWiseOut.add(json)
            }
        }
        paramsMap["ContractDataMoveOut"] = JSONArray(rateWiseOut)

        // Device parameters are added last, so they sit beside all the fields above in the same
        // map before the post.
        paramsMap["heatQuestion"] = request.buildAccountFlagsJson(serviceState)
        SessionUtils.addDeviceParams(paramsMap)
        request.post(
            "https://api.example/service-api/v1/RequestService/TransferService",
            "CREATE_TRANSFER_SERVICE_REQUEST_TAG",
            paramsMap,
        )
    }

    /**
     * LoadLoginUsersTask runs on a fresh single-thread executor. shutdown lets the submitted task
     * finish and then ends the thread, and get blocks until a result is ready. An interrupt or a
     * task failure is logged and treated as no accounts. The default account is preferred, then
     * the first one; an empty list gives null.
     */
    private fun loadDefaultAccount(): AccountInfo? {
        val executor = Executors.newSingleThreadExecutor()
        val accountsFuture = executor.submit(LoadLoginUsersTask)
        executor.shutdown()

        var accounts: ArrayList<AccountInfo> = arrayListOf()
        try {
            accounts = accountsFuture.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }

        return if (accounts.isNotEmpty()) {
            accounts.find { it.isDefaultAccount } ?: accounts[0]
        } else null
    }

    /**
     * A new formatter is made per call with the default locale; any formatting exception is handed
     * to HttpUtils.logAndFormatDate, whose result is returned instead.
     */
    private fun Date.formatDate(pattern: String): String {
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).format(this)
        } catch (e: Exception) {
            HttpUtils.logAndFormatDate(e, this)
        }
    }

    /**
     * The view model is scoped to this fragment, so it lives only as long as the fragment.
     */
    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        // On success, the submitted screen gets the screen name, customer status, request type and
        // a fixed layout id. On failure, the error is toasted, and a message containing "in
        // progress" also pops back to servicesFragment, keeping that destination.
        serviceViewModel.transferServicResponses.observe(this) { response ->
            dismissDialog()
            if (response.isSuccess) {

                val params = hashMapOf<String?, Any?>()
                params[SCREEN_NAME] = REVIEW_TRANSFER_SERVICE_ACCOUNT_SCREEN_NAME
                params[CUSTOMER_STATUS] = response.data?.customerStatus
                params[REQUEST_TYPE_TXT] = TRANSFER_SERVICE_FEATURE_NAME
                params[LAYOUT_ID] = "mulitcontract"
                moveTo(RequestSubmitFragment.newInstance(params))
            } else {
                baseActivity.showLongToast(response.errorMessage)
                if (!response.errorMessage.isNullOrEmpty() && response.errorMessage.contains("in progress",ignoreCase = true)){
                    findNavController().popBackStack(R.id.servicesFragment, false)
                }
            }
        }
        // Only closes the progress dialog; the addresses themselves are not used here.
        serviceViewModel.serviceAddresses.observe(this) {
            dismissDialog()
        }

        // The host's stranded-cost result and contract record are cleared before the result is
        // checked, so they are reset even when the result is null or an error.
        serviceViewModel.resultData.observe(this) {
            dismissDialog()
            host?.getData()?.let {
                it.strandedCostLoginResult = null
                it.contractRecord = null
            }
            if (it == null) {
                return@observe
            }
            if ((it as ResultRecord).error != null) {
                baseActivity.showLongToast(it.error)
                return@observe
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in order, and missingId is updated before each lookup.
        // A failed lookup leaves run early with missingId naming the first absent view, which the
        // throw reports by resource name.
        val root = inflater.inflate(R.layout.transfer_service_review_fragment, container, false)

        // Id of the first required child view that could not be found
        var missingId = R.id.btnNext
        run {
            val btnNext = root.findViewById<SCMButton>(R.id.btnNext) ?: return@run
            missingId = R.id.clAccountHolder
            val clAccountHolder = root.findViewById<View>(R.id.clAccountHolder) ?: return@run
            val accountHolderViews = InputRowBinding.bind(clAccountHolder)
            missingId = R.id.clAdditionalInformation
            val clAdditionalInformation = root.findViewById<View>(R.id.clAdditionalInformation) ?: return@run
            val additionalInformationViews = InfoBinding.bindInformation(clAdditionalInformation)
            missingId = R.id.clDepositAmount
            val clDepositAmount = root.findViewById<View>(R.id.clDepositAmount) ?: return@run
            val depositAmountViews = InputRowBinding.bind(clDepositAmount)
            missingId = R.id.clElectricPricingPlan
            val clElectricPricingPlan = root.findViewById<View>(R.id.clElectricPricingPlan) ?: return@run
            val electricPricingPlanViews = InputRowBinding.bind(clElectricPricingPlan)
            missingId = R.id.clMailingAddress
            val clMailingAddress = root.findViewById<View>(R.id.clMailingAddress) ?: return@run
            val mailingAddressViews = InputRowBinding.bind(clMailingAddress)
            missingId = R.id.clStartServiceAddress
            val clStartServiceAddress = root.findViewById<View>(R.id.clStartServiceAddress) ?: return@run
            val startServiceAddressViews = InputRowBinding.bind(clStartServiceAddress)
            missingId = R.id.clStartServiceDate
            val clStartServiceDate = root.findViewById<View>(R.id.clStartServiceDate) ?: return@run
            val startServiceDateViews = InputRowBinding.bind(clStartServiceDate)
            missingId = R.id.clStopServiceAccount
            val clStopServiceAccount = root.findViewById<View>(R.id.clStopServiceAccount) ?: return@run
            val stopServiceAccount = InputRowBinding.bind(clStopServiceAccount)
            missingId = R.id.clStopServiceAddress
            val clStopServiceAddress = root.findViewById<View>(R.id.clStopServiceAddress) ?: return@run
            val stopServiceAddress = InputRowBinding.bind(clStopServiceAddress)
            missingId = R.id.clStopServiceDate
            val clStopServiceDate = root.findViewById<View>(R.id.clStopServiceDate) ?: return@run
            val stopServiceDate = InputRowBinding.bind(clStopServiceDate)
            missingId = R.id.llAccountHolderInformation
            val llAccountHolderInformation = root.findViewById<LinearLayout>(R.id.llAccountHolderInformation) ?: return@run
            missingId = R.id.llElectricPlan
            val llElectricPlan = root.findViewById<LinearLayout>(R.id.llElectricPlan) ?: return@run
            missingId = R.id.llInformation
            val llInformation = root.findViewById<LinearLayout>(R.id.llInformation) ?: return@run
            missingId = R.id.llStartServiceSummary
            val llStartServiceSummary = root.findViewById<LinearLayout>(R.id.llStartServiceSummary) ?: return@run
            missingId = R.id.llStopAddressInformation
            val llStopAddressInformation = root.findViewById<LinearLayout>(R.id.llStopAddressInformation) ?: return@run
            missingId = R.id.llStopServiceSummary
            val llStopServiceSummary = root.findViewById<LinearLayout>(R.id.llStopServiceSummary) ?: return@run
            missingId = R.id.rlBottomLayout
            val rlBottomLayout = root.findViewById<RelativeLayout>(R.id.rlBottomLayout) ?: return@run
            missingId = R.id.txtAddressInformation
            val txtAddressInformation = root.findViewById<SCMTextView>(R.id.txtAddressInformation) ?: return@run
            missingId = R.id.txtInformation
            val txtInformation = root.findViewById<SCMTextView>(R.id.txtInformation) ?: return@run

            // The layout's root view must be a ScrollView, because it is cast directly and
            // returned as the fragment's view.
            val scrollView = root as ScrollView
            binding = TransferServiceReviewBinding(
                scrollView,
                btnNext,
                accountHolderViews,
                additionalInformationViews,
                depositAmountViews,
                electricPricingPlanViews,
                mailingAddressViews,
                startServiceAddressViews,
                startServiceDateViews,
                stopServiceAccount,
                stopServiceAddress,
                stopServiceDate,
                llAccountHolderInformation,
                llElectricPlan,
                llInformation,
                llStartServiceSummary,
                llStopAddressInformation,
                llStopServiceSummary,
                rlBottomLayout,
                txtAddressInformation,
                txtInformation
            )
            return scrollView
        }
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    /**
     * Runs before the views are created, so host is already known when onViewCreated reads it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ServiceAccountAdapter) {
            host = context
        }
    }

    companion object {
        const val ZERO = 0
    }
}
