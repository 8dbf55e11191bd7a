/*
 * Shows an outage report form with name, phone and a property address, and posts the report with
 * those details. onCreateView builds the view binding. onViewCreated sets up the three fields,
 * fills name and phone from a cached login user, and starts a location settings check.
 * populateItems builds the address choices from service accounts, a located address and an "other"
 * entry, and showSelectedAddress records which one is chosen. submitReport turns that choice into
 * a JSON request; results and errors return through the LiveData streams wired in
 * observeViewModels, and populateConfirmation shows the outcome dialog.
 */
package app.draletro

import app.account.AccountInfo
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ToolbarData
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.sdgeemr.R
import gps.GeoAddressLocator
import gps.GeoDecodeAddress
import navigation.ModuleHost
import app.layout.binding.ButtonBarBinding
import app.layout.binding.HeaderBinding
import logging.ErrorLogger
import org.json.JSONObject
import outage.OutageViewModel
import app.model4.FilterItem as ReportOutageAddress
import app.model4.ReportOutageOtherAddress
import app.model4.ReportOutageResponseData
import app.cache.PreferenceStore
import review.SuccessFailDialog
import viewmodel.ServiceAddressViewModel
import serviceaccount.ServiceAccount as ServiceAddressAccount
import app.cache.tasks.LoadLoginUsersTask
import textinput.TextFieldBuilder
import textinput.applyEndIcon
import app.api2.ErrorResponse
import app.util2.PhoneFormatter
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils
import validation.FilteredLengthValidator
import validation.RequiredFieldRule
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * The fragment holds the whole form state in mutable fields. populateItems, showSelectedAddress
 * and submitReport read and change these fields in turn, so their order matters: the choices must
 * exist before one is selected, and a selection must exist before submitting sends any address.
 */
class ReportOutageFragment : BaseFragment2() {

    var nameField: TextFieldBuilder? = null
    var listener: ModuleHost? = null
    var phoneField: TextFieldBuilder? = null
    var addressField: TextFieldBuilder? = null
    /**
     * Service accounts for the logged-in user. While this is null and the user is logged in,
     * populateItems fetches addresses instead of building the list.
     */
    var accounts: ArrayList<ServiceAddressAccount>? = null
    /**
     * Address choices shown to the user; null means the list has not been built yet, which is what
     * makes populateItems rebuild it.
     */
    var items: ArrayList<ReportOutageAddress>? = null
    /**
     * The address that submitReport sends; it is set only by showSelectedAddress, which ignores
     * null.
     */
    var selectedItem: ReportOutageAddress? = null
    var geoAddress: GeoDecodeAddress? = null
    var addressLocator: GeoAddressLocator? = null
    /**
     * Supplies house fraction, direction prefix and suffix, and an address modifier that overrides
     * the typed suffix in submitReport.
     */
    var addressDetails: ReportOutageResponseData.ReportOutageAddressDetails? = null
    /**
     * Sent as confirmedAddressFlag for every address that is not a service account (type 1), and
     * also when no address is selected.
     */
    var confirmed: Boolean = false
    lateinit var binding: HeaderBinding
    /**
     * Sent unchanged as transactionID in each report, so it is an empty string unless something
     * assigns it first.
     */
    var transactionId = ""
    lateinit var serviceAddressViewModel: ServiceAddressViewModel
    lateinit var outageViewModel: OutageViewModel

    companion object {
        /**
         * Used both as a loop start and as the "nothing counted yet" value in populateItems.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * The address field gets both input focus and accessibility focus, so screen readers land on
     * it after opening or returning from the picker.
     */
    fun focusAddressInput() {
        addressField?.editText?.requestFocus()
        SessionUtils.sendAccessibilityFocus(addressField?.editText)
    }

    /**
     * Nothing is returned; the outcome reaches the fragment only through serviceAddressViewModel's
     * observed streams, and a failure goes to handleViewEvent, which dismisses the progress shown
     * here.
     */
    fun fetchServiceAddress() {
        showProgress()
        val account = SessionHolder.activeAccount
        val userId = account.userId
        val accountNumber = account.accountNumber
        serviceAddressViewModel.repository.fetchAddress("GET_SERVICE_ADDRESS_TAG", userId, accountNumber)
    }

    fun populateItems() {
        // Counts the entries added ahead of the current one, so later entries become the default
        // only when nothing came before. With two accounts and a located address, it is 2 when the
        // located address is added (not selected) and 3 for "other" (not selected), so the account
        // marked selected wins.
        var selectedIndex: kotlin.Int = DEFAULT_VALUE
        if (items == null) {
            items = ArrayList()
            // Service-account choices are offered only to logged-in users; for guests the list
            // holds just the located address, if any, and the "other" entry.
            if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
                if (accounts == null) {
                    // Resetting to null rather than leaving an empty list makes the next call
                    // rebuild the choices once accounts is set; returning here means nothing is
                    // selected yet.
                    items = null
                    fetchServiceAddress()
                    return
                } else {
                    var i = DEFAULT_VALUE
                    val accountsCount = accounts!!.size
                    while (i < accountsCount) {
                        // Each account keeps its own selected flag, so if no account is flagged,
                        // none of them starts selected.
                        items?.add(ReportOutageAddress(1, accounts!![i], accounts!![i].selected))
                        selectedIndex++
                        i++
                    }
                }
            }
            if (geoAddress != null) {
                // The located address is the default only when no account entries were added
                // before it.
                items?.add(ReportOutageAddress(3, geoAddress!!, selectedIndex == DEFAULT_VALUE))
                selectedIndex++
            }
            // The "other" entry is always last and starts empty; it is selected by default only
            // for a guest with no located address.
            items?.add(ReportOutageAddress(2, ReportOutageOtherAddress(), selectedIndex == 0))
        }
        // A previous selection takes priority; only when none exists is the first flagged entry
        // shown. If no entry is flagged, the call below passes null and nothing changes.
        if (selectedItem == null && items != null) {
            var ri = DEFAULT_VALUE
            val t = items!!.size
            while (ri < t) {
                if (items!![ri].isSelected) {
                    showSelectedAddress(items!![ri])
                    return
                }
                ri++
            }
        }
        showSelectedAddress(selectedItem)
    }

    /** submitReport under the name the dispatcher's button branch calls. */
    fun onSubmitClicked() = submitReport()

    /**
     * Reads the form, shows progress and posts the report; the result arrives through
     * outageViewModel's observed streams, not as a return value.
     */
    fun submitReport() {
        val name = nameField?.getFilteredText() ?: ""
        // The name is split on single spaces and only the first two words are used. "Ann Marie
        // Lee" sends firstName "Ann" and lastName "Marie", one word sends an empty lastName, and
        // an empty field sends two empty strings.
        val firstName = name.split(" ").toTypedArray()[0]
        val lastName =
            if (name.split(" ")
                    .toTypedArray().size > 1
            ) name.split(" ")
                .toTypedArray()[1] else ""
        val phone = phoneField?.getFilteredText() ?: ""
        showProgress()
        val details = addressDetails
        val item = selectedItem
        val repository = outageViewModel.repository
        val customerInformation = JSONObject()
        customerInformation.put("firstName", firstName)
        customerInformation.put("lastName", lastName)
        customerInformation.put("contactNumber", phone)
        customerInformation.put("phoneExtension", "")
        val customerAddress = JSONObject()
        // These three fields come only from addressDetails and are sent empty when it is null,
        // whatever address type is chosen.
        customerAddress.put("houseFractionText", details?.houseFraction ?: "")
        customerAddress.put("directionSuffixText", details?.directionSuffix ?: "")
        customerAddress.put("directionPrefixText", details?.directionPrefix ?: "")
        var addressModifier: String? = ""
        var houseNumber = ""
        var streetName = ""
        var city = ""
        var state = ""
        var zipCode = ""
        if (item != null) {
            when (item.type) {
                // An account address sends only its premiseId; the house, street, city, state and
                // zip fields below stay empty.
                1 -> customerInformation.put("premiseId", (item.item as ServiceAddressAccount).premiseId)
                3 -> {
                    val geoDecodeAddress = item.item as GeoDecodeAddress
                    houseNumber = geoDecodeAddress.houseNumber
                    streetName = geoDecodeAddress.streetName
                    city = geoDecodeAddress.cityName
                    state = geoDecodeAddress.stateName
                    // Lower-case state and province names mapped to their postal codes
                    if (GeoDecodeAddress.stateCodes == null) {
                        // The map is stored on GeoDecodeAddress.stateCodes, so it is built by the
                        // first located-address report and reused afterwards. Keys and lookups are
                        // both lower-cased with the default locale, so they match.
                        val map = HashMap<String, String>()
                        map["Alabama".lowercase(Locale.getDefault())] = "AL"
                        map["Alaska".lowercase(Locale.getDefault())] = "AK"
                        map["Alberta".lowercase(Locale.getDefault())] = "AB"
                        map["American Samoa".lowercase(Locale.getDefault())] = "AS"
                        map["Arizona".lowercase(Locale.getDefault())] = "AZ"
                        map["Arkansas".lowercase(Locale.getDefault())] = "AR"
                        map["Armed Forces (AE)".lowercase(Locale.getDefault())] = "AE"
                        map["Armed Forces Americas".lowercase(Locale.getDefault())] = "AA"
                        map["Armed Forces Pacific".lowercase(Locale.getDefault())] = "AP"
                        map["British Columbia".lowercase(Locale.getDefault())] = "BC"
                        map["California".lowercase(Locale.getDefault())] = "CA"
                        map["Colorado".lowercase(Locale.getDefault())] = "CO"
                        map["Connecticut".lowercase(Locale.getDefault())] = "CT"
                        map["Delaware".lowercase(Locale.getDefault())] = "DE"
                        map["District Of Columbia".lowercase(Locale.getDefault())] = "DC"
                        map["Florida".lowercase(Locale.getDefault())] = "FL"
                        map["Georgia".lowercase(Locale.getDefault())] = "GA"
                        map["Guam".lowercase(Locale.getDefault())] = "GU"
                        map["Hawaii".lowercase(Locale.getDefault())] = "HI"
                        map["Idaho".lowercase(Locale.getDefault())] = "ID"
                        map["Illinois".lowercase(Locale.getDefault())] = "IL"
                        map["Indiana".lowercase(Locale.getDefault())] = "IN"
                        map["Iowa".lowercase(Locale.getDefault())] = "IA"
                        map["Kansas".lowercase(Locale.getDefault())] = "KS"
                        map["Kentucky".lowercase(Locale.getDefault())] = "KY"
                        map["Louisiana".lowercase(Locale.getDefault())] = "LA"
                        map["Maine".lowercase(Locale.getDefault())] = "ME"
                        map["Manitoba".lowercase(Locale.getDefault())] = "MB"
                        map["Maryland".lowercase(Locale.getDefault())] = "MD"
                        map["Massachusetts".lowercase(Locale.getDefault())] = "MA"
                        map["Michigan".lowercase(Locale.getDefault())] = "MI"
                        map["Minnesota".lowercase(Locale.getDefault())] = "MN"
                        map["Mississippi".lowercase(Locale.getDefault())] = "MS"
                        map["Missouri".lowercase(Locale.getDefault())] = "MO"
                        map["Montana".lowercase(Locale.getDefault())] = "MT"
                        map["Nebraska".lowercase(Locale.getDefault())] = "NE"
                        map["Nevada".lowercase(Locale.getDefault())] = "NV"
                        map["New Brunswick".lowercase(Locale.getDefault())] = "NB"
                        map["New Hampshire".lowercase(Locale.getDefault())] = "NH"
                        map["New Jersey".lowercase(Locale.getDefault())] = "NJ"
                        map["New Mexico".lowercase(Locale.getDefault())] = "NM"
                        map["New York".lowercase(Locale.getDefault())] = "NY"
                        map["Newfoundland".lowercase(Locale.getDefault())] = "NF"
                        map["North Carolina".lowercase(Locale.getDefault())] = "NC"
                        map["North Dakota".lowercase(Locale.getDefault())] = "ND"
                        map["Northwest Territories".lowercase(Locale.getDefault())] = "NT"
                        map["Nova Scotia".lowercase(Locale.getDefault())] = "NS"
                        map["Nunavut".lowercase(Locale.getDefault())] = "NU"
                        map["Ohio".lowercase(Locale.getDefault())] = "OH"
                        map["Oklahoma".lowercase(Locale.getDefault())] = "OK"
                        map["Ontario".lowercase(Locale.getDefault())] = "ON"
                        map["Oregon".lowercase(Locale.getDefault())] = "OR"
                        map["Pennsylvania".lowercase(Locale.getDefault())] = "PA"
                        map["Prince Edward Island".lowercase(Locale.getDefault())] = "PE"
                        map["Puerto Rico".lowercase(Locale.getDefault())] = "PR"
                        map["Quebec".lowercase(Locale.getDefault())] = "PQ"
                        map["Rhode Island".lowercase(Locale.getDefault())] = "RI"
                        map["Saskatchewan".lowercase(Locale.getDefault())] = "SK"
                        map["South Carolina".lowercase(Locale.getDefault())] = "SC"
                        map["South Dakota".lowercase(Locale.getDefault())] = "SD"
                        map["Tennessee".lowercase(Locale.getDefault())] = "TN"
                        map["Texas".lowercase(Locale.getDefault())] = "TX"
                        map["Utah".lowercase(Locale.getDefault())] = "UT"
                        map["Vermont".lowercase(Locale.getDefault())] = "VT"
                        map["Virgin Islands".lowercase(Locale.getDefault())] = "VI"
                        map["Virginia".lowercase(Locale.getDefault())] = "VA"
                        map["Washington".lowercase(Locale.getDefault())] = "WA"
                        map["West Virginia".lowercase(Locale.getDefault())] = "WV"
                        map["Wisconsin".lowercase(Locale.getDefault())] = "WI"
                        map["Wyoming".lowercase(Locale.getDefault())] = "WY"
                        map["Yukon Territory".lowercase(Locale.getDefault())] = "YT"
                        GeoDecodeAddress.stateCodes = map
                    }
                    // Example: a decoded state of "California" becomes "california" and is sent as
                    // "CA"; a name not in the map is sent unchanged as the full name.
                    val stateKey = state.lowercase(Locale.getDefault())
                    val stateCodes = GeoDecodeAddress.stateCodes
                    if (stateCodes != null && stateCodes.containsKey(stateKey)) {
                        val stateCode = GeoDecodeAddress.stateCodes!![stateKey]
                        if (stateCode != null) {
                            state = stateCode
                        }
                    }
                    zipCode = geoDecodeAddress.zipCode
                }
                2 -> {
                    val otherAddress = item.item as ReportOutageOtherAddress
                    val address = otherAddress.address
                    // The typed suffix is the default modifier, but a non-null
                    // addressDetails.addressModifier replaces it below.
                    addressModifier = otherAddress.suffix
                    houseNumber = address?.houseNumber ?: ""
                    // Street name and suffix are joined with a space, so "Main" and "St" give
                    // "Main St", and a missing suffix leaves a trailing space.
                    streetName = "${address?.streetName ?: ""} ${address?.streetSuffix ?: ""}"
                    city = address?.city ?: ""
                    state = address?.state ?: ""
                    zipCode = address?.zipCode ?: ""
                }
            }
        }
        val detailsModifier = details?.addressModifier
        if (detailsModifier != null) {
            addressModifier = detailsModifier
        }
        customerAddress.put("addressModifierText", addressModifier)
        customerAddress.put("streetType", "")
        customerAddress.put("houseNumber", houseNumber)
        customerAddress.put("streetName", streetName)
        customerAddress.put("cityText", city)
        customerAddress.put("stateText", state)
        customerAddress.put("zipCode", zipCode)
        customerAddress.put("directionPrefix", "")
        customerAddress.put("directionSuffix", "")
        customerInformation.put("customerAddress", customerAddress)
        val params = HashMap<String, Any>()
        params["customerInformation"] = customerInformation
        // Account addresses are always sent as confirmed; located, typed or missing addresses send
        // the confirmed field as "true" or "false".
        params["confirmedAddressFlag"] = if (item?.type != 1) confirmed.toString() else "true"
        params["userConsentOf18yearsPresence"] = "false"
        params["senderSystemName"] = "CONTOSO"
        params["receiverSystemName"] = "OutageAPI"
        params["consentOf18YearsOrOlderPresence"] = "false"
        params["transactionID"] = transactionId
        val headers = HashMap<String, String>()
        headers["X-SEW-AdapterType"] = "ACME"
        repository.post(
            "https://outage-api.example/api/Outage/ReportOutage",
            "REPORT_OUTAGE_TAG",
            params,
            headers = headers
        )
    }

    /**
     * Records the choice as selectedItem and shows its text in the address field; a null item is
     * ignored, so the previous choice stays.
     */
    fun showSelectedAddress(item: ReportOutageAddress?) {
        if (item == null) return
        selectedItem = item
        when (item.type) {
            3 ->{
                addressField?.setText((item.item as GeoDecodeAddress).formattedAddress)}
            2 ->  {
                val model = item.item as ReportOutageOtherAddress
                // Spaces and commas are removed before the text check, so an empty "other" address
                // whose text is only separators, such as ", , ", shows the enter-address prompt
                // instead.
                if (!ViewUtils.hasText(model.toString().replace(" ".toRegex(), "").replace(",".toRegex(), ""))) {
                    addressField?.setText(SessionUtils.getStringResource(R.string.enter_address))
                } else {
                    addressField?.setText(model.toString())
                }
            }
            1 ->
                addressField?.setText((item.item as ServiceAddressAccount).displayAddress())

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host context does not implement ModuleHost.
        listener = context as? ModuleHost
    }

    /**
     * Both view models are lateinit, so this must run before observeViewModels or anything else
     * that reads them, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    public override fun initViewModels() {
        serviceAddressViewModel =
            ViewModelProvider(this).get(ServiceAddressViewModel::class.java)
        outageViewModel = ViewModelProvider(this).get(OutageViewModel::class.java)
    }

    public override fun observeViewModels() {

        // Responses are handed to observer objects that hold this fragment and a fixed number;
        // failures from both view models go to the same handleViewEvent.
        serviceAddressViewModel.responses.observe(this, app.observers.DispatchingObserver2(this, 7))
        outageViewModel.reportOutageLiveData.observe(this, app.observers.LiveDataObserver(this, 8))
        serviceAddressViewModel.messages
            .observe(this) { handleViewEvent(it) }
        outageViewModel.messages
            .observe(this) { handleViewEvent(it) }
    }

    /**
     * A failed request of either view model (service addresses or the report): the progress is
     * hidden and the server's message shown.
     */
    fun handleViewEvent(error: ErrorResponse) {
        dismissDialog()
        showMessage(error.message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.report_outage_fragment, container, false)

        // Holds the ID of the view being looked up, so the exception below names the first view
        // that is missing. For example, if eltPhone exists but eltPropertyAddress does not, the
        // message names eltPropertyAddress.
        var missingId = R.id.eltPhone
        val eltPhone = ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.eltPhone)
        if (eltPhone != null) {
            missingId = R.id.eltPropertyAddress
            val eltPropertyAddress = ViewBindings.findChildViewById<ExSCMTextView>(view, R.id.eltPropertyAddress)
            if (eltPropertyAddress != null) {
                missingId = R.id.eltYourName
                val eltYourName = ViewBindings.findChildViewById<ExSCMEditText>(view, R.id.eltYourName)
                if (eltYourName != null) {
                    missingId = R.id.includeLayoutBottomButton
                    val bottomButton = ViewBindings.findChildViewById<View>(view, R.id.includeLayoutBottomButton)
                    if (bottomButton != null) {
                        val buttonBarBinding = ButtonBarBinding.bindButtons(bottomButton)
                        // The layout root must be a CoordinatorLayout, or this cast throws
                        // ClassCastException.
                        val layout = view as CoordinatorLayout
                        // binding is assigned only here; onViewCreated reads it right after, so
                        // the fields it exposes depend on this constructor call.
                        binding = HeaderBinding(layout, eltYourName, eltPhone, eltPropertyAddress, buttonBarBinding, 2)
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The locator is created only while attached to an activity; otherwise the settings check
        // at the end is skipped through the null-safe call.
        if (getActivity() != null) addressLocator = GeoAddressLocator(getActivity()!!)

        addressField =
            TextFieldBuilder(requireActivity(), binding.fragmentContainer as ExSCMTextView)
        addressField!!.applyEndIcon(
            GlobalAccess.getInstance().resources.getString(R.string.sdge_arrow_right)
        )
        // Changes to the address field are checked against a "select property address" message, so
        // leaving it empty fails that check.
        addressField!!.addTextChangeListener(
            AddressChangeListener(
                this,
                getLocalizedString(R.string.ML_PLS_SELECT_PROPERTY_ADDRESS)
            )
        )
        addressField?.setClickListener(app.ui.click.ClickDispatcher2(this, 10))
        nameField = TextFieldBuilder(
            requireActivity(), binding.includeHolder as ExSCMEditText
        )
        nameField!!.applyInputType(1)
        nameField!!.addTextChangeListener(
            RequiredFieldRule(getLocalizedString(R.string.ML_PLS_ENTER_YOUR_NAME))
        )
        phoneField = TextFieldBuilder(
            requireActivity(), binding.contentView as ExSCMEditText
        )
        phoneField!!.applyInputType(6)
        // The same mask string is used here, in the length validator and when prefilling the
        // phone, so all three must change together to stay consistent.
        phoneField!!.setMask("(###) ###-####")
        phoneField!!.setMaxLength(10)
        phoneField!!.addTextChangeListener(
            RequiredFieldRule(getLocalizedString(R.string.ML_PLS_ENTER_VALID_10_DIGIT_PHONE))
        )
        phoneField!!.addTextChangeListener(
            FilteredLengthValidator(
                10,
                10,
                getLocalizedString(R.string.ML_PLS_ENTER_VALID_10_DIGIT_PHONE),
                "(###) ###-####"
            )
        )
        ((binding.tabLayout as ButtonBarBinding).view as SCMButton).text =
            SessionUtils.getStringRes(R.string.ML_SUBMIT)
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            // The logged-in user is loaded once and cached in SharedAccountHolder.cachedAccount; later views reuse it without
            // reloading.
            if (SharedAccountHolder.cachedAccount == null) {
                // The task runs on its own thread, but future.get() makes onViewCreated wait for
                // the result before going on. shutdown after submit lets that thread end once the
                // task finishes.
                var loginUsersList = ArrayList<AccountInfo>()
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    // On interruption or task failure the list stays empty, SharedAccountHolder.cachedAccount becomes null, and
                    // the name and phone fields below are left unfilled.
                    loginUsersList = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // Prefer the default user, otherwise the first one
                SharedAccountHolder.cachedAccount = if (loginUsersList.isNotEmpty()) {
                    loginUsersList.firstOrNull { it.isDefaultAccount } ?: loginUsersList[0]
                } else {
                    null
                }
            }
            val account: AccountInfo? = SharedAccountHolder.cachedAccount
            if (account != null) {
                // The name is shown as first name, a space, then last name, which submitReport
                // later splits back on spaces.
                nameField?.setText(account.firstName + " " + account.lastName)
                phoneField?.setText(PhoneFormatter.formatPhone(account.primaryContactNumber, "(###) ###-####"))
            }
        }
        (binding.tabLayout as ButtonBarBinding).cancelButton.setOnClickListener {
            activity?.onBackPressed()
        }
        ((binding.tabLayout as ButtonBarBinding).view as SCMButton).setOnClickListener {
            // Submit clicks are routed through a dispatcher that holds this fragment and a fixed
            // number, not straight to submitReport.
            app.observers.ClickDispatcher2(this, 12).onClick(it)
        }

        // Focus starts on the address field, the first choice the user has to make.
        focusAddressInput()

        try {
            // Any exception from the settings check is only printed, so the form stays usable
            // without location.
            addressLocator?.checkLocationSettings2(LocationPermissionHandler(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            SessionUtils.getStringRes(R.string.ML_REPORT_OUTAGE)
        )
    }

    /**
     * The response must be non-null, since the transaction ID is read through !!, which throws
     * NullPointerException on null. Its status string is compared without regard to case to pick
     * the highlighted message, and any status not listed gets the generic thank-you message.
     */
    fun populateConfirmation(e: ReportOutageResponseData?) {
        val args = SuccessFailDialog.Args()
        args.successMessage = getLocalizedString(R.string.ML_THANK_FOR_REPORT_OUTAGE)
        args.successVisible = true
        args.setMessage(getLocalizedString(R.string.ML_CONFIRMATION) + "#: " + e!!.transactionId)
        val message = if (e.status.equals(
                "12", true
            ) || e.status.equals(
                "12", true
            )
        ) {
            getLocalizedString(R.string.ML_ELIGIBLE_KNOWN_PLANNED_OUTAGE_ERROR_MESSAGE)
        } else if (e.status.equals(
                "13",
                true
            ) || e.status.equals("13", true)
        ) {
            getLocalizedString(R.string.ML_ELIGIBLE_KNOWN_UNPLANNED_OUTAGE_ERROR_MESSAGE)
        } else if (e.status.equals("1", true)) {
            getLocalizedString(R.string.ML_ELIGIBLE_UNKNOWN_OUTAGE_ERROR_MESSAGE)
        } else if (e.status.equals("22", true)) {
            getLocalizedString(R.string.ML_INELIGIBLE_UNKNOWN_OUTAGE_ERROR_MESSAGE)
        } else if (e.status.equals(
                "14",
                true
            ) || e.status.equals("14", true)
        ) {
            getLocalizedString(R.string.ML_ELIGIBLE_RECENT_RESTORE_OUTAGE_ERROR_MESSAGE)
        } else {
            getLocalizedString(R.string.ML_THANK_YOU_WE_WILL_IN_TOUCH)
        }
        args.setHighlight(message)
        args.buttonText = getLocalizedString(R.string.ML_DONE)
        // Only action 1 from the dialog closes this screen with a back press; other actions leave
        // it open.
        args.callback = object : SuccessFailDialog.ActionListener {
            override fun onActionSelected(what: Int, dialog: SuccessFailDialog) {
                if (what == 1) {
                    activity?.onBackPressed()
                }
            }
        }
        args.show(childFragmentManager)
    }

    /**
     * Does nothing once the fragment is detached from its activity, so late results do not try to
     * open a dialog.
     */
    fun showMessageDialog(title: String, message: String, highlight: String) {
        if (getActivity() != null) ScmAlertDialog.showDialog(
            message,
            getActivity()!!,
            title,
            belowMessage = highlight
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK is handled, and other results are ignored. The
        // returned item replaces the selection, and focus goes back to the address field.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            val item = if (data != null) data.getSerializableExtra("SELECTED_ITEM_KEY") as ReportOutageAddress else null
            showSelectedAddress(item)
            focusAddressInput()
        }
    }
}
