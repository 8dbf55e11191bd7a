/*
 * A fragment that takes a security code and sends it for two-factor verification in one of three
 * flows, picked from its arguments: a stop or start service request, login, or registration.
 * onViewCreated parses the arguments into fields such as searchBpData, bpData, firstPageData and
 * tfaCdcData, then wires the resend and verify buttons. Both buttons show progress and call
 * RegistrationViewModel: requestCdcTfa for login with a cached account, or processTfa with a key
 * from getTfaSessionKey and headers from buildSessionParams. Results come back through the
 * observers set in observeViewModels, and handleVerifyClick moves each flow forward. regViewModel
 * and serviceViewModel are lateinit, so createViewModels must run before any click handler or
 * observeViewModels touches them.
 */
package com.pelnelio.scm.module.registration.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo as LoginUser
import app.api2.ErrorResponse
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.flags.CommChannel
import app.layout.binding.TfaVerifyCodeBinding
import app.observers.DispatchObserver
import app.observers.TaggedObserver
import app.ui.click.ErrorObserver
import logging.ErrorLogger
import navigation.ModuleHost
import app.cache.PreferenceStore
import app.registration2.RegistrationViewModel
import app.startservice.ServiceRequestHolder
import app.state.ValueHolder
import app.account4.ContactsResponse as SearchBpData
import stopservice.StopServiceDataProvider
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.google.gson.Gson
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.RegistrationItem
import com.pelnelio.scm.module.registration.model.RegistrationResult
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import org.json.JSONObject

class TfaVerifyCodeFragment : BaseFragment2() {
    /**
     * Filled only in the registration flow, from FIRST_PAGE_DATE_KEY; getTfaSessionKey reads its
     * token or first response.
     */
    var firstPageData: RegistrationResult? = null
    private lateinit var regViewModel: RegistrationViewModel
    var navigationListener: ModuleHost? = null
    /**
     * Overwritten from the arguments in onViewCreated and passed unchanged to every requestCdcTfa
     * and processTfa call.
     */
    private var authenticationCode = "1"
    /**
     * verifyCode sets this to true and resendCode sets it to false, so it marks which of the two
     * sent the latest request.
     */
    var isSubmitting: Boolean = false
    var registrationData: RegistrationData? = null
    /**
     * In handleVerifyClick, buildSessionParams and getTfaSessionKey this flag is checked before
     * isForLogin, but resendCode and verifyCode check isForLogin first.
     */
    private var isForServiceRequest: Boolean = false
    private var searchBpData: SearchBpData? = null
    private var dataProvider: StopServiceDataProvider? = null
    /**
     * Compared case-insensitively with STOP_SERVICE and START_SERVICE. With any other value the
     * service-request branches do nothing: getTfaSessionKey gives "" and buildSessionParams gives
     * an empty map.
     */
    var openFragmentFor: String = "STOP_SERVICE";
    private var bpData: CommChannel? = null
    var serviceDataProvider: ServiceRequestHolder? = null
    private lateinit var serviceViewModel: ServiceRequestViewModel
    private var isForLogin: Boolean = false
    var tfaCdcData: RegistrationItem? = null


    companion object {
        /**
         * A null bundle leaves arguments unset, and onViewCreated then fails inside
         * requireArguments, so callers must pass a bundle.
         */
        fun newInstance(args: Bundle?): TfaVerifyCodeFragment {
            val fragment = TfaVerifyCodeFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }


    }


    /**
     * Assigned in onCreateView; it is valid only from then on.
     */
    private lateinit var binding: TfaVerifyCodeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TfaVerifyCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing flag reads as false and a missing code as "1".
        isForServiceRequest = arguments?.getBoolean("IS_FOR_SERVICE_REQUEST_KEY") ?: false
        isForLogin = arguments?.getBoolean("IS_FOR_LOGIN_KEY") ?: false
        authenticationCode = arguments?.getString("AUTHENTICATION_CODE_KEY") ?: "1"

        // A missing key gives null here instead of a failed cast.
        registrationData = if (requireArguments().getSerializable("REG_DATA_KEY") != null) {
            requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData
        } else {
            null
        }

        if (isForServiceRequest) {
            openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR_KEY") ?: "STOP_SERVICE"
            if (openFragmentFor.equals("STOP_SERVICE", true)) {
                var searchBpDataStr: String? = arguments?.getString("SEARCH_BP_DATA_KEY")
                if (searchBpDataStr != null) {
                    // JSONObject throws JSONException if the stored text is not a JSON object.
                    searchBpData = SearchBpData.parse(JSONObject(searchBpDataStr))
                }
            } else if (openFragmentFor.equals("START_SERVICE", true)) {
                var searchBpDataStr: String? = arguments?.getString("SEARCH_BP_DATA_KEY")
                if (searchBpDataStr != null) {
                    // optString yields "" and optBoolean yields false for absent keys, so
                    // {"BP":"123"} gives bp "123", userId "" and isCoAppBp false.
                    val obj = JSONObject(searchBpDataStr)
                    bpData = CommChannel()
                    bpData?.bp = obj.optString("BP")
                    bpData?.contractAccount = obj.optString("ContractAccount")
                    bpData?.isCoAppBp = obj.optBoolean("ISCoAppBP")
                    bpData?.email = obj.optString("Email")
                    bpData?.mobilePhone = obj.optString("MobilePhone")
                    bpData?.userId = obj.optString("UserID")
                    bpData?.json = obj.toString()
                }
            }
        } else {
            val firstPageDataStr: String? = arguments?.getString("FIRST_PAGE_DATE_KEY")
            if (firstPageDataStr != null) {
                firstPageData = RegistrationResult.fromJson(JSONObject(firstPageDataStr))
            }
        }

        if (isForLogin) {
            // Login needs TFA_CDC_DATA_KEY to hold a JSON object, because a missing key becomes ""
            // and JSONObject rejects that.
            val cdcDataStr = arguments?.getString("TFA_CDC_DATA_KEY") ?: ""
            val cdcDataObj = JSONObject(cdcDataStr)
            val cdcData = RegistrationItem()
            // If result or its Data object is absent, the matching fields keep their defaults, but
            // json still keeps the whole object.
            val result = cdcDataObj.optJSONObject("result")
            if (result != null) {
                cdcData.status = result.optString("Status")
                cdcData.message = result.optString("Message")

                val resultObj = result.optJSONObject("Data")
                if (resultObj != null) {
                    cdcData.regToken = resultObj.optString("RegToken")
                    cdcData.gigyaAssertion = resultObj.optString("GigyaAssertion")
                    cdcData.phvToken = resultObj.optString("PhvToken")
                    cdcData.providerAssertion = resultObj.optString("ProviderAssertion")
                    cdcData.phoneNumber = resultObj.optString("PhoneNumber")
                }
            }
            cdcData.json = cdcDataObj.toString()
            tfaCdcData = cdcData
        }

        this.activity?.let {

        }
        binding.passCodeView.requestFocus()
        binding.txtResendCode.text = getLocalizedString(R.string.ML_SEND_NEW_CODE)
        ViewUtils.setUnderline(binding.txtResendCode)
        // The checkbox state is sent only by the login branch of verifyCode.
        binding.chkRememberDevice.visibility = if (isForLogin) View.VISIBLE else View.GONE
        binding.llDidNotReceiveCode.visibility = View.GONE

        binding.txtResendCode.setOnClickListener { resendCode() }

        binding.btnVerify.setOnClickListener {
            verifyCode()
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_VERIFY_SECURITY_CODE))
    }

    /**
     * Continues the chosen flow: stop service fills the host's data and opens the address module,
     * start service checks move-in eligibility, login ends the activity with RESULT_OK, and
     * registration posts a validation check.
     */
    fun handleVerifyClick() {
        if (isForServiceRequest) {
            if (openFragmentFor.equals("STOP_SERVICE", true)) {
                // The !! operators need registrationData and searchBpData to be set and
                // statusInfos to be non-empty. Otherwise this throws.
                dataProvider?.data?.registrationData = registrationData!!
                dataProvider?.data?.contractNumber = searchBpData!!.statusInfos!![0].contractNumber
                dataProvider?.data?.statusInfo = searchBpData!!.statusInfos!![0]

                navigationListener?.let { listener ->
                    val bundle = Bundle()
                    bundle.putString("OPEN_FRAGMENT_FOR", "STOP_SERVICE")
                    listener.openModule("STOP_SERVICE_ADDRESS", bundle)
                }
            } else if (openFragmentFor.equals("START_SERVICE", true)) {
                // notes holds the BP number, or "" when there is none, and submitServiceRequest
                // passes it as the first argument of checkMoveInEligibility.
                serviceDataProvider?.data?.notes = bpData?.bp ?: ""
                serviceDataProvider?.data?.apply {
                }
                submitServiceRequest()
            }
        } else if (isForLogin) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            showProgress()
            regViewModel.service.let { service ->
                val params = HashMap<String, String>()
                // The body params stay empty. The TFA session key travels only in the headers
                // built by buildSessionParams.
                val sessionHeaders = buildSessionParams()

                service.post(
                        "https://api.example/v1/Registration/CheckTFAValidationOnRegistration",
                        "CHECK_TFA_VALIDATION_ON_REGISTRATION_TAG",
                        params, headers = sessionHeaders
                )
            }
        }

    }

    fun submitServiceRequest() {
        // Progress is dismissed by the moveInEligibility observer or by tfaStatusObserver when an
        // error arrives.
        showProgress()
        if (openFragmentFor.equals("START_SERVICE", true)) {
            serviceViewModel.checkMoveInEligibility(serviceDataProvider?.data?.notes
                    ?: "", serviceDataProvider?.data?.address?.premise
                    ?: "")
        }
    }

    fun resendCode() {
        showProgress()
        isSubmitting = false
        if (isForLogin) {
            // Load the saved login users once and keep the default one
            if (SharedAccountHolder.cachedAccount == null) {
                var users: ArrayList<LoginUser> = ArrayList()
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    users = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // An empty list leaves SharedAccountHolder.cachedAccount null. Otherwise the default user is picked, or the
                // first user if none is marked default.
                SharedAccountHolder.cachedAccount = if (users.isEmpty()) null else users.firstOrNull { it.isDefaultAccount } ?: users[0]
            }
            val account = SharedAccountHolder.cachedAccount
            // With no saved account, no request is sent; dismissing the dialog just ends the
            // progress shown above.
            if (account == null) {
                dismissDialog()
                return
            }
            // Resend passes "2" to requestCdcTfa and "3" to processTfa, while verifyCode passes
            // "4" to both. Resend also sends no token.
            regViewModel.requestCdcTfa(account, "2", authenticationCode)
        } else {
            // The last argument is openFragmentFor only in a service request and "" in
            // registration.
            regViewModel.processTfa(getTfaSessionKey(), "3", authenticationCode, "", buildSessionParams(), if (isForServiceRequest) openFragmentFor else "")
        }
    }

    fun verifyCode() {
        showProgress()
        // The code is sent exactly as typed; no length or format check is done here.
        val tfaToken = binding.passCodeView.getText().toString()
        isSubmitting = true
        if (isForLogin) {
            // Load the saved login users once and keep the default one
            if (SharedAccountHolder.cachedAccount == null) {
                var users: ArrayList<LoginUser> = ArrayList()
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()
                try {
                    users = future.get()
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }
                // For example, users [A, B(default)] gives B, and [A, B] with no default gives A.
                SharedAccountHolder.cachedAccount = if (users.isEmpty()) null else users.firstOrNull { it.isDefaultAccount } ?: users[0]
            }
            val account = SharedAccountHolder.cachedAccount
            if (account == null) {
                dismissDialog()
                return
            }
            // Unlike resend, this also sends the typed token, the parsed tfaCdcData and the
            // remember-device choice.
            regViewModel.requestCdcTfa(account, "4", authenticationCode, tfaToken, tfaCdcData, binding.chkRememberDevice.isChecked)
        } else {
            regViewModel.processTfa(getTfaSessionKey(), "4", authenticationCode, tfaToken, buildSessionParams(), if (isForServiceRequest) openFragmentFor else "")

        }

    }

    override fun createViewModels() {
        // ViewModelProvider(this) scopes both view models to this fragment, so they outlive
        // configuration changes but not the fragment.
        regViewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)

    }

    /**
     * Both view models' messages share this observer. It always dismisses progress and shows a
     * dialog only for a non-null error; a null message shows an empty text.
     */
    private val tfaStatusObserver: Observer<ErrorResponse> = Observer { err ->
        dismissDialog()
        if (err != null) {
            showMessageDialog(err.message ?: "")
        }
    }

    /**
     * Returns at most one entry, TFASessionKey. Login always gets an empty map, and so does a
     * service request whose openFragmentFor matches neither flow.
     */
    fun buildSessionParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (isForServiceRequest) {
            val sessionKey = if (openFragmentFor.equals("STOP_SERVICE", true)) {
                // The service-request keys are read from encrypted preferences, a different one
                // per flow. A blank value skips parsing, so the key ends up "".
                val searchBPDetailJsonData = PreferenceStore.getEncryptedPreference("com.pelnelio.scm.SEARCH_BP_TOKEN_DETAIL_KEY", "") as String
                var searchBPTokenDetails: ValueHolder? = null
                try {
                    if (!ViewUtils.isBlankText(searchBPDetailJsonData)) {
                        searchBPTokenDetails = Gson().fromJson(searchBPDetailJsonData, ValueHolder::class.java)
                    }
                } catch (e: Exception) {
                    // Parse failures are only printed and not rethrown, so malformed JSON also
                    // yields "".
                    e.printStackTrace()
                }
                searchBPTokenDetails?.value ?: ""
            } else if (openFragmentFor.equals("START_SERVICE", true)) {
                val searchBPDetailJsonData = PreferenceStore.getEncryptedPreference("com.pelnelio.scm.SEARCH_AND_CREATE_BP_DETAIL_KEY", "") as String
                var searchBPTokenDetails: ValueHolder? = null
                try {
                    if (!ViewUtils.isBlankText(searchBPDetailJsonData)) {
                        searchBPTokenDetails = Gson().fromJson(searchBPDetailJsonData, ValueHolder::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                searchBPTokenDetails?.value ?: ""
            } else {
                return params
            }
            params["TFASessionKey"] = sessionKey
        } else if (!isForLogin) {
            // The registration token is stored in plain preferences, the service-request tokens
            // above encrypted (BaseApiService.saveTokenDetail).
            val validateFirstPageTokenDetailJsonData = PreferenceStore.getPreference("com.pelnelio.scm.SAVE_VALIDATE_FIRST_PAGE_REG_TOKEN_DETAIL_KEY", "") as String
            var validateFirstPageTokenDetails: ValueHolder? = null
            try {
                if (!ViewUtils.isBlankText(validateFirstPageTokenDetailJsonData)) {
                    validateFirstPageTokenDetails = Gson().fromJson(validateFirstPageTokenDetailJsonData, ValueHolder::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The TFASessionKey entry is always set here, even to "" when no token was saved.
            params["TFASessionKey"] = validateFirstPageTokenDetails?.value ?: ""
        }
        return params
    }

    /**
     * Chooses the key by flow in priority order. For example, a stop service with bpToken "0"
     * fails isPositiveNumber and falls back to the first contract number, which is not checked for
     * being numeric.
     */
    fun getTfaSessionKey(): String {
        var tfaSessionKey = ""
        if (isForServiceRequest) {
            if (openFragmentFor.equals("STOP_SERVICE", true)) {
                if (ViewUtils.hasText(searchBpData?.bpToken) && isPositiveNumber(searchBpData?.bpToken)) {
                    tfaSessionKey = searchBpData?.bpToken ?: ""
                } else if (searchBpData?.statusInfos?.size ?: 0 > 0) {
                    tfaSessionKey = searchBpData?.statusInfos!![0].contractNumber ?: ""
                }
            } else if (openFragmentFor.equals("START_SERVICE", true)) {
                // Start service prefers userId, then bp, and leaves "" if neither is a positive
                // number.
                if (ViewUtils.hasText(bpData?.userId) && isPositiveNumber(bpData?.userId)) {
                    tfaSessionKey = bpData?.userId ?: ""
                } else if (ViewUtils.hasText(bpData?.bp) && isPositiveNumber(bpData?.bp)) {
                    tfaSessionKey = bpData?.bp ?: ""
                }
            }
        } else if (isForLogin) {
            // Login ignores the arguments and reads SessionHolder, falling back to sessionKey when
            // tfaSessionKey is not a positive number.
            tfaSessionKey = SessionHolder.get().tfaSessionKey ?: ""

            if (!ViewUtils.hasText(tfaSessionKey) || !isPositiveNumber(tfaSessionKey)) {
                tfaSessionKey = SessionHolder.get().sessionKey ?: ""
            }
        } else {
            if (ViewUtils.hasText(firstPageData?.token) && isPositiveNumber(firstPageData?.token)) {
                tfaSessionKey = firstPageData?.token ?: ""
            } else if (firstPageData?.responses?.size ?: 0 > 0) {
                // The registration fallback takes the first response's tokenValue without checking
                // it.
                tfaSessionKey = firstPageData?.responses!![0].tokenValue ?: ""
            }
        }

        return tfaSessionKey
    }

    fun isPositiveNumber(value: String?): Boolean {
        // hasText is checked first, so blank text never reaches parseIntSafe. "12" passes, while
        // "0" and "-3" fail; what other text gives depends on parseIntSafe.
        return ViewUtils.hasText(value) && SessionUtils.parseIntSafe(value ?: "0") > 0
    }


    override fun observeViewModels() {
        // Every observer is bound to the fragment itself, not its view lifecycle, so it stays
        // active until the fragment is destroyed.
        regViewModel.events.observe(this, TaggedObserver(this, 5))

        regViewModel.checkTfaResult.observe(this, DispatchObserver(this, 7))


        regViewModel.tfaCdcResult.observe(this, ErrorObserver(this, 7))

        // The eligibility result only ends the progress dialog here; its value is not used in this
        // class.
        serviceViewModel.moveInEligibility.observe(this, Observer {
            dismissDialog()
        })

        regViewModel.messages.observe(this, tfaStatusObserver)
        serviceViewModel.messages.observe(this, tfaStatusObserver)

    }

    fun showMessageDialog(msg: String?) {
        activity?.let {
            // The positive button only dismisses progress, and the negative button leaves the
            // screen through onBackPressed.
            ScmAlertDialog.showDialog(msg, it, positiveListener = {
                dismissDialog()
            }, negativeListener = {
                activity?.onBackPressed()
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a ModuleHost leaves navigationListener null, so handleVerifyClick
        // skips the stop-service navigation.
        navigationListener = context as? ModuleHost

        // A host without these interfaces leaves the providers null, and the ?. writes in
        // handleVerifyClick then do nothing.
        if (context is StopServiceDataProvider) {
            dataProvider = context
        }
        if (context is ServiceRequestHolder) {
            serviceDataProvider = context
        }
    }
}
