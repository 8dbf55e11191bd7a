/*
 * Shows a start-service summary screen and submits the request. The screen is filled from the host
 * activity's ServiceState, and the submit button sends that same state to ServiceRequestViewModel.
 * The login preference decides where the account fields come from: when logged in, they come from
 * a shared account loaded once by a background task and cached in SharedAccountHolder; otherwise,
 * they come from the pricing data the user entered. Submitting shows a progress dialog, and the
 * view-model observers close it when a response or message arrives.
 */
package app.startservice

import app.account.AccountInfo
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import com.pelnelio.sdgeemr.R
import app.currency.CurrencyFormatter
import app.layout.binding.ServiceChargeBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import app.misc.HttpUtils
import app.flags.ContractInfo
import app.flags.ServiceState
import app.cache.PreferenceStore
import app.registration2.RegistrationViewModel
import service.viewmodel.ServiceRequestViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.util2.ModuleResources
import app.util2.PhoneFormatter
import app.startservice.TextViewLinkOpener
import app.util2.SessionUtils
import app.util2.isBlankText
import app.util2.hide
import app.util2.show
import app.util2.setUrlClickListener

class StartServiceFragment : BaseFragment2() {
    /**
     * Set in onAttach only when the activity implements ServiceRequestHolder; otherwise it stays
     * null and every host?.data read falls back to a default.
     */
    var host: ServiceRequestHolder? = null
    /**
     * Assigned in initViewModel, which must run before observeViewModel or submitStartService
     * touch it.
     */
    lateinit var serviceViewModel: ServiceRequestViewModel
    lateinit var regViewModel: RegistrationViewModel

    var serviceItems: ArrayList<ContractInfo>? = null
    /**
     * Assigned in onCreateView, so it is usable from onViewCreated onward.
     */
    lateinit var binding: ServiceChargeBinding

    /**
     * Case-insensitive match on "Y"; a null host, data, moveIn or cca yields false.
     */
    fun isFlagYes() = host?.data?.moveIn?.cca.equals("Y", true)
    override fun initViewModel() {
        // ViewModelProvider(this) scopes both view models to this fragment, so other fragments of
        // the activity do not share these instances.
        serviceViewModel = ViewModelProvider(this)[ServiceRequestViewModel::class.java]
        regViewModel = ViewModelProvider(this)[RegistrationViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        if (context is ServiceRequestHolder)
            host = context
        super.onAttach(context)
    }

    // Loads the logged-in users once and caches the default one (or the first one).
    private fun loadSharedAccount(): AccountInfo = loadSharedAccountOrNull()!!

    private fun loadSharedAccountOrNull(): AccountInfo? {
        // The account is looked up only while SharedAccountHolder.cachedAccount is null; once set, every later call returns the
        // same object without rerunning the task.
        if (SharedAccountHolder.cachedAccount == null) {
            var result: Any = ArrayList<AccountInfo>()
            // A fresh single-thread executor per lookup; shutdown() after submit lets the queued
            // task finish but accepts no more work, so the thread ends on its own.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // If get() throws, result keeps the empty list set above, so the cast below still
                // succeeds and SharedAccountHolder.cachedAccount becomes null.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val users = result as ArrayList<AccountInfo>
            // The default-flagged user wins, otherwise the first: for users [A, B(default)] the
            // cache holds B; for [A, C] with no default it holds A.
            SharedAccountHolder.cachedAccount = if (users.isNotEmpty()) users.find { it.isDefaultAccount } ?: users[0]
            else null
        }
        // If the task fails or returns no users, SharedAccountHolder.cachedAccount stays null and null is returned,
        // so callers must handle a missing account.
        return SharedAccountHolder.cachedAccount
    }

    fun submitStartService() {
        showProgress()
        // The stored login flag picks the path; the boolean passed to the view model mirrors it.
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            // Without host data an empty ServiceState is sent instead of skipping the call; the
            // logged-in path sends the cached or loaded account, which may be null.
            serviceViewModel.submitMoveInService(host?.data ?: ServiceState(), true, loadSharedAccountOrNull())
        } else {
            // A guest submission passes no account, so the view model relies only on the data in
            // ServiceState.
            serviceViewModel.submitMoveInService(host?.data ?: ServiceState(), false, null)
        }
    }

    override fun observeViewModel() {
        // Each response or message stream closes the progress dialog opened by submitStartService,
        // whichever arrives first.
        serviceViewModel.startServiceResponses.observe(this) {
            dismissDialog()
        }
        // The same response stream is also routed to a dispatcher bound to this fragment, so both
        // observers receive each value.
        serviceViewModel.startServiceResponses.observe(this, app.observers.ObserverDispatcher2(this, 10))
        serviceViewModel.messages.observe(this, app.observers.ObserverDispatcher(this, 9))
        serviceViewModel.messages.observe(this) {
            dismissDialog()
        }
        regViewModel.regUserResult.observe(this) {
            dismissDialog()
        }
        serviceViewModel.serviceAddresses.observe(this) {
            dismissDialog()
        }
        regViewModel.messages.observe(this) {
            dismissDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ServiceChargeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All fields are filled only when host data exists; without it the rows keep their layout
        // defaults, while the Next button is still wired below.
        host?.data?.let { data ->
            fun setServerData(binding: ServiceChargeBinding) {
                // A flag shared through BaseFragment2 decides whether the identity-verification
                // panel is shown with its fixed HTML message.
                if (BaseFragment2.isAdditionalInfoRequired) {
                    binding.clAdditionalInformation.root?.show()
                    binding.clAdditionalInformation.root?.findViewById<TextView>(R.id.txtInformationTitle)?.text =
                        getLocalizedString(R.string.ML_ADDITIONAL_INFO_REQUIRED_TITLE)
                    binding.clAdditionalInformation.root?.findViewById<TextView>(R.id.txtInformationMessage)
                        ?.let { message ->
                            message.movementMethod = LinkMovementMethod.getInstance()
                            message.text = SessionUtils.fromHtmlText(
                                "According to our records, you are required to <b>provide valid picture ID and proof of Social Security Number</b> to verify your identity." +
                                        "<br><br>Please visit one of our <u><a href=\"https://www.utility.example/customer-service/verifyiD\">authorized payment locations with these documents</a></u> within 7 business days to avoid service interruption."
                            )
                            message.setUrlClickListener(object : TextViewLinkOpener(message) {
                                override fun onLinkClick(url: String?) {
                                }
                            })
                        }
                } else binding.clAdditionalInformation.root?.hide()
                binding.clServiceAddress.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_SERVICE_ADDRESS)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.text = data.address?.fullAddress
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_icon_location)
                }
                binding.clStartServiceDate.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_START_SERVICE_DATE)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.let { subTitle ->
                        val date = data.date ?: Date()
                        subTitle.text = try {
                            // The pattern gives a three-letter month, a two-digit day and a
                            // four-digit year in the device locale; any formatting exception goes
                            // to HttpUtils.logAndFormatDate for the text.
                            SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(date)
                        } catch (e: Exception) {
                            HttpUtils.logAndFormatDate(e, date)
                        }
                    }
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_calendar)
                }
                binding.clDepositAmount.apply {
                    // The row shows only for "Y" in any case; a null flag compares false and hides
                    // the row.
                    if (data.moveIn?.depositRequired.equals(
                            "Y",
                            true
                        )
                    ) {
                        root?.findViewById<TextView>(R.id.lblTitle)?.text =
                            getLocalizedString(R.string.ML_DEPOSIT_AMOUNT)
                        root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                            CurrencyFormatter.formatAmount(data.moveIn?.depositAmount ?: "", 2)
                        root?.findViewById<TextView>(R.id.icon)?.text =
                            SessionUtils.getStringResource(R.string.sdge_dollar_icon)
                        root.visibility = View.VISIBLE
                    } else root.visibility = View.GONE

                }
                binding.clElectricPricingPlan.apply {

                    // Only items whose meterType is "E" (any case) are kept; null items yield
                    // null, which orEmpty turns into an empty list.
                    val list = data.items?.filter {
                        it.meterType.equals("E", true)
                    }
                    if (list.orEmpty().isNotEmpty()) {
                        root?.findViewById<TextView>(R.id.lblTitle)?.text =
                            getLocalizedString(R.string.ML_ELECTRIC_PRICING_PLAN)
                        // One line per meter joined by newlines: meters 11 and 22 with rates R1
                        // and R2 give "L 11 : R1\nL 22 : R2", where L is the localized meter
                        // label.
                        root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                            list.orEmpty().foldIndexed(StringBuilder()) { index, acc, item ->
                                acc.apply {
                                    if (index != 0) append('\n')
                                    append(getLocalizedString(R.string.ML_METER))
                                    append(' ')
                                    append(item.meterNo)
                                    append(" : ")
                                    append(item.currentRate)
                                }
                            }.toString()

                        root?.findViewById<TextView>(R.id.icon)?.text =
                            SessionUtils.getStringResource(R.string.sdge_icon_power)
                        // Visibility is toggled on llElectricPlan rather than on this row's root.
                        binding.llElectricPlan.visibility = View.VISIBLE
                    } else
                        binding.llElectricPlan.visibility = View.GONE
                }

                binding.clAccountHolder.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_ACCOUNT_HOLDER)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.let { subTitle ->
                        subTitle.text = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                            loadSharedAccountOrNull()?.name
                        } else
                            "${data.pricing?.firstName} ${data.pricing?.lastName}"
                    }
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_icon_person)
                }
                binding.clPrimaryPhone.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_PRIMARY_PHONE)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.let { subTitle ->
                        val pt = if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login"))
                            // Both sources are forced to non-null strings before formatting, so a
                            // missing account or phone passes "".
                            loadSharedAccountOrNull()?.primaryContactNumber.orEmpty() else
                            data.pricing?.phone.orEmpty()

                        // The digits are shaped into the mask "(###) ###-####".
                        subTitle.text = PhoneFormatter.formatPhone(pt, "(###) ###-####")
                    }
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_icon_phone)
                    // Visibility is decided from the text just set, so a phone that formats to
                    // blank hides the whole row.
                    root?.let { row ->
                        val phoneText = row.findViewById<TextView>(R.id.tvSubTitle)?.text
                        row.visibility =
                            if (phoneText.toString().isBlankText()) View.GONE else View.VISIBLE
                    }
                }

                binding.clEmailAddress.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_EMAIL_ADDRESS)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.let { subTitle ->
                        subTitle.text =
                            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) loadSharedAccountOrNull()?.emailId else data.pricing?.email
                    }
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_icon_email)
                }
                binding.clMailingAddress.apply {
                    root?.findViewById<TextView>(R.id.lblTitle)?.text =
                        getLocalizedString(R.string.ML_MAILING_ADDRESS)
                    root?.findViewById<TextView>(R.id.tvSubTitle)?.text =
                        if (data.flagD) data.address?.fullAddress else data.contract?.toString()
                    root?.findViewById<TextView>(R.id.icon)?.text =
                        SessionUtils.getStringResource(R.string.sdge_icon_email)
                }
            }

            setServerData(binding)
        }
        // Registered outside the host-data block, so submitting works even when the summary rows
        // were not filled.
        binding.btnNext.setOnClickListener { submitStartService() }

    }

    /**
     * The toolbar title is looked up from the module resources under the "START_SERVICE" key.
     */
    override fun buildHeader(): ToolbarData? =
        buildCenterToolbar(ModuleResources.getModuleTitle("START_SERVICE"))

}
