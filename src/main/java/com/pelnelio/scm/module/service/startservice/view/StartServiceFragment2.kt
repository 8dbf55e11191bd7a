/*
 * Drives the address-search step of the start-service and transfer-service flows. flowKey comes
 * from the fragment arguments and picks the mode. It decides which information block is shown and
 * which eligibility check submitService runs. Typed text goes through searchWatcher, which clears
 * any selection and schedules HideProgressRunnable; AddressSelectListener sets selectedPremise and
 * requests meter details. The Next button's enabled state follows selectedPremise through
 * updateNextButton. The host activity supplies the flow data in onAttach, and view-model results
 * come back through the observers registered in observeViewModel.
 */
package com.pelnelio.scm.module.service.startservice.view

import app.account.AccountInfo
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ActionClickListener2
import app.click.BaseFragment2
import app.click.ToolbarData
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.sdgeemr.R
import com.pelnelio.sdgeemr.databinding.StartServiceFragment1Binding
import app.ui.click.ClickDispatcher2 as ClickAction
import links.AppConstants
import view.decoration.SpacingDecoration
import app.flags.AddressItem
import app.flags.ServiceAddress
import app.flags.ServiceState
import app.util2.ModuleResources
import app.util2.SessionUtils
import app.util2.ViewUtils
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import app.observers.ChangeObserver2
import app.observers.ClickDispatcher2
import app.observers.DispatchingObserver2
import app.observers.LiveDataDispatcher
import app.observers.LiveDataObserver
import org.json.JSONObject
import app.cache.PreferenceStore
import app.misc.CursorCountMapper
import app.startservice.HideProgressRunnable
import app.startservice.ServiceRequestHolder
import app.startservice.TransferServiceSpan
import app.cache.tasks.LoadLoginUsersTask
import textinput.TextFieldBuilder
import app.transfer.review.ServiceAccountAdapter
import app.util.BundleUtils
import app.util.ErrorHandler
import validation.RequiredFieldRule
import service.viewmodel.ServiceRequestViewModel

class StartServiceFragment2 : BaseFragment2() {

    companion object {
        /**
         * Returns the argument Bundle rather than a fragment. onViewCreated later reads
         * SEARCH_ADDRESS_FOR_KEY from the arguments.
         */
        fun newInstance(flowAction: String): Bundle =
            BundleUtils.createBundle(flowAction, "moduleId", "SEARCH_ADDRESS_FOR_KEY", flowAction)

        const val REQUEST_CODE = 0
    }

    /**
     * Assigned in initViewModel. Both observeViewModel and every request made through
     * requestManager depend on it.
     */
    lateinit var serviceViewModel: ServiceRequestViewModel
    lateinit var binding: StartServiceFragment1Binding

    /**
     * Each provider is set in onAttach only when the host implements that interface. Otherwise it
     * stays null, and submitService falls back to empty strings.
     */
    var serviceDataProvider: ServiceRequestHolder? = null
    var transferDataProvider: ServiceAccountAdapter? = null
    var flowKey = ""
    var addressItems: ArrayList<AddressItem>? = null
    /**
     * Built in onViewCreated, and only while an activity is attached.
     */
    var searchBar: TextFieldBuilder? = null
    /**
     * Non-null only between an address being picked and the next real text change. It is the sole
     * condition for enabling Next.
     */
    var selectedPremise: ServiceAddress? = null

    // This screen's state under the names app.ui.click.ClickDispatcher2 (14) reads it by.
    val flowType: String get() = flowKey
    val serviceAddress: ServiceAddress? get() = selectedPremise
    val selectedServices: ArrayList<AddressItem>? get() = addressItems
    val startServiceNavigator: ServiceRequestHolder? get() = serviceDataProvider
    val transferServiceNavigator: ServiceAccountAdapter? get() = transferDataProvider
    /**
     * The last query the watcher acted on. The comparison ignores case, so turning "Main" into
     * "main" neither clears the selection nor restarts the delay.
     */
    var lastSearch = ""
    /**
     * Holds at most one pending HideProgressRunnable, because each accepted edit clears all of
     * this handler's callbacks before posting a new one.
     */
    val handler = Handler()

    override fun buildHeader(): ToolbarData =
        buildCenterToolbar(ModuleResources.getModuleTitle(flowKey))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StartServiceFragment1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key fall back to START_SERVICE.
        flowKey = arguments?.getString("SEARCH_ADDRESS_FOR_KEY") ?: "START_SERVICE"

        activity?.let { ctx ->
            val tf = TextFieldBuilder(ctx, binding.eltStreetAddress)
            tf.applyInputType(1)
            tf.setEndIcon(
                SessionUtils.getStringResource(R.string.sdge_icon_search),
                fontSize = CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
            )
            tf.addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_STREET_ADDRESS)))
            tf.addTextWatcher(searchWatcher)
            searchBar = tf
        }

        binding.rcvAddressList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@StartServiceFragment2.context)
            this.overScrollMode = android.view.View.OVER_SCROLL_NEVER
            addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.horizontal_vertical_cell_spacing).toInt()))
        }

        // Logged-in users outside the transfer flow see the authorized message with a transfer
        // link.
        val showTransferUI = !flowKey.equals("TRANSFER_SERVICE", ignoreCase = true) &&
                PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
        if (showTransferUI) {
            binding.txtInformation.movementMethod = LinkMovementMethod.getInstance()
            val rawTemplate = getLocalizedString(R.string.ML_START_SERVICE_AUTHORIZED_MESSAGE)
            // Load the logged-in accounts once and cache the default one (or the first).
            if (SharedAccountHolder.cachedAccount == null) {
                // The task runs on a single-thread executor. shutdown still lets the submitted
                // task finish, and future.get waits for its result. Execution failures and
                // interruptions are logged and treated as an empty account list.
                val loadTask = LoadLoginUsersTask
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(loadTask)
                executor.shutdown()
                val accounts =
                    try {
                        future.get()
                    } catch (e: ExecutionException) {
                        ErrorLogger.log(e)
                        ArrayList<AccountInfo>()
                    } catch (e: InterruptedException) {
                        ErrorLogger.log(e)
                        ArrayList<AccountInfo>()
                    }
                // The default account is preferred; if none is flagged, the first one is used. An
                // empty list leaves SharedAccountHolder.cachedAccount null.
                SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                    accounts.find { it.isDefaultAccount } ?: accounts[0]
                } else {
                    null
                }
            }

            // When the load returned no accounts, the username is replaced with an empty string.
            val resolved = rawTemplate.replace("[username]", SharedAccountHolder.cachedAccount?.name ?: "")
            // The trailing space separates the message from the link label. The span starts at
            // spaced.length, so only the label is clickable. For example, with "Hi Ann" the spaced
            // text has length 7, and a label "Transfer" gets the span over 7..15.
            val spaced = "$resolved "
            val transferServiceLabel = getLocalizedString(R.string.ML_TRANSFER_SERVICE)
            val full = "$spaced$transferServiceLabel"
            val spannable = SpannableString(full)
            spannable.setSpan(TransferServiceSpan(this), spaced.length, full.length, 33)
            binding.txtInformation.text = spannable
        }
        // Visibility is set in both branches, so the block is hidden whenever the condition is
        // false.
        binding.llInformation.visibility = if (showTransferUI) View.VISIBLE else View.GONE

        // This is the guest counterpart of showTransferUI. Because the two conditions are
        // exclusive, at most one block shows, and neither shows in TRANSFER_SERVICE.
        val showSSNSection = !flowKey.equals("TRANSFER_SERVICE", ignoreCase = true) &&
                !PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
        if (showSSNSection) {
            binding.txtHaveSSNNumberMessage.movementMethod = LinkMovementMethod.getInstance()
            binding.txtHaveSSNNumberMessage.text = buildSsnRequiredMessage()
        }
        binding.llHaveSSNNumberLayout.visibility = if (showSSNSection) View.VISIBLE else View.GONE

        ViewUtils.setUnderline(binding.txtEmergencyMessageHeading)
        binding.txtEmergencyMessageHeading.setOnClickListener(ActionClickListener2(this, 19))
        ViewUtils.setUnderline(binding.txtHaveSSNNumberHeading)
        binding.txtHaveSSNNumberHeading.setOnClickListener(ClickDispatcher2(this, 19))
        binding.btnNext.setOnClickListener(ClickAction(this, 14))

        updateNextButton()
    }

    fun buildSsnRequiredMessage(): SpannableString {
        val template = getLocalizedString(R.string.ML_TO_START_SERVICE_SSN_REQUIRED)
        // The clickable span covers only the characters of full that lie past the template's
        // length. If full has 52 characters and the template 40, characters 40..52 open the
        // browser.
        val full = ErrorHandler.sanitize(template, "")
        val spannable = SpannableString(full)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Redraws the text so the span's click state is refreshed.
                widget.invalidate()
                val activity = activity
                // The browser is opened only while the fragment still has an activity.
                if (activity != null) {
                    SCMBrowserActivity.open(activity, AppConstants.browserUrl, getLocalizedString(R.string.ML_SDGE), "")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, template.length, full.length, 33)
        return spannable
    }

    override fun onAttach(context: Context) {
        // Both checks run independently, so one host can supply both providers.
        if (context is ServiceRequestHolder) {
            serviceDataProvider = context
        }
        if (context is ServiceAccountAdapter) {
            transferDataProvider = context
        }
        super.onAttach(context)
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        serviceViewModel.propertyAddresses.observe(this, DispatchingObserver2(this, 11))
        serviceViewModel.moveInEligibility.observe(this, LiveDataObserver(this, 11))
        serviceViewModel.meterDetails.observe(this, ChangeObserver2(this, 7))
        serviceViewModel.messages.observe(this, LiveDataDispatcher(this, 5))
    }

    /**
     * Acts only when the text differs from lastSearch, ignoring case. It marks the selection
     * stale, shows the indicator and restarts a 500 ms delay.
     */
    val searchWatcher = object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val query = s?.toString() ?: ""
            if (!lastSearch.equals(query, ignoreCase = true)) {
                lastSearch = query
                selectedPremise = null
                updateNextButton()
                // Drops the runnable from earlier keystrokes. Typing "ma" then "mai" within 500 ms
                // leaves only the runnable for "mai".
                handler.removeCallbacksAndMessages(null)
                binding.pbIndicator.visibility = View.VISIBLE
                handler.postDelayed(HideProgressRunnable(this@StartServiceFragment2), 500L)
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    fun submitService() {
        showProgress()
        var premise: String
        // flowKey is matched ignoring case. Any value other than these two shows progress but
        // sends no eligibility check.
        if (flowKey.equals("START_SERVICE", ignoreCase = true)) {
            val notes = serviceDataProvider?.getData()?.notes ?: ""
            premise = serviceDataProvider?.getData()?.address?.premise ?: ""
            serviceViewModel.checkMoveInEligibility(notes, premise)
        } else if (flowKey.equals("TRANSFER_SERVICE", ignoreCase = true)) {
            // In the transfer flow, the account number comes from the provider's title and the
            // premise from the ServiceState stored in recyclerList.
            val acctNo = transferDataProvider?.getData()?.title as String? ?: ""
            premise = (transferDataProvider?.getData()?.recyclerList as ServiceState?)?.address?.premise ?: ""
            serviceViewModel.checkTransferEligibility(acctNo, premise, true)
        }
    }

    /**
     * Sends a search only when the query passes ViewUtils.hasText and has at least 2 characters.
     * The query is sent as a JSON string literal, so main st becomes "main st" with its quotes and
     * any inner quote escaped.
     */
    fun searchAddress() {
        val query = searchBar?.getText()?.toString()
        if (ViewUtils.hasText(query)) {
            if (query!!.length >= 2) {
                showProgress()
                serviceViewModel.requestManager.sendRequest(
                    "https://api.utility.example/portal-api/v1/RequestService/GetSearchServiceAddress",
                    "SEARCH_PROPERTY_ADDRESS_TAG",
                    JSONObject.quote(query)
                )
            }
        }
    }

    /**
     * Called after every change to selectedPremise, so Next stays enabled only while an address is
     * picked.
     */
    fun updateNextButton() {
        binding.btnNext.isEnabled = selectedPremise != null
    }
}
