/*
 * Lets the user choose whether a two-factor verification code goes to an email address or a mobile
 * phone, asks RegistrationViewModel to send it, and then opens the verify-code module. The
 * arguments pick one of three modes: service request (STOP_SERVICE or START_SERVICE), login, or
 * registration. onViewCreated parses that mode's contact data into fields, setContactInfo hides
 * rows that have no value, and selectMethod marks the chosen row. The Verify button calls
 * sendVerificationCode, whose result comes back through navigationResult as a snackbar, a message
 * dialog or navigateToVerifyCode. selectedMethod is the shared state here: setContactInfo and
 * selectMethod write it, and getAuthenticationCode reads it.
 */
package com.pelnelio.scm.module.registration.view

import app.account.AccountInfo
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import app.util2.SharedAccountHolder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import com.google.gson.Gson
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMRadioButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import layouts.TfaSendVerificationCodeBinding
import logging.ErrorLogger
import org.json.JSONObject
import app.cache.PreferenceStore
import app.registration2.RegistrationViewModel
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.RegistrationItem
import com.pelnelio.scm.module.registration.model.RegistrationResult
import app.account4.ContactsResponse as SearchBpData
import app.util2.SnackbarHelper
import app.flags.CommChannel
import app.cache.tasks.LoadLoginUsersTask
import app.state.ValueHolder
import app.util2.PhoneFormatter
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import app.util2.SessionUtils
import app.util2.ViewUtils
import views.ViewFinder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Navigation needs the host Context to implement ModuleHost. Without it, listener stays null and
 * every navigateToVerifyCode call does nothing.
 */
class TfaSendVerificationCodeFragment : BaseFragment2() {

    companion object {
        /**
         * Arguments are set only when a bundle is given. With null they stay unset, and the
         * requireArguments() call in onViewCreated then throws.
         */
        fun newInstance(bundle: Bundle?): TfaSendVerificationCodeFragment {
            val fragment = TfaSendVerificationCodeFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    /**
     * Filled only in START_SERVICE mode from the SEARCH_BP_DATA_KEY JSON. navigateToVerifyCode
     * asserts it is non-null in that mode.
     */
    private var startServiceData: CommChannel? = null
    /**
     * Filled only in STOP_SERVICE mode. navigateToVerifyCode asserts it is non-null there and
     * forwards its json.
     */
    private var searchBpData: SearchBpData? = null
    /**
     * Read from REG_DATA_KEY. navigateToVerifyCode asserts it is non-null in STOP_SERVICE and
     * registration modes and passes it on as it is.
     */
    private var registrationData: RegistrationData? = null
    /**
     * "0" selects the email row and "1" the mobile row. setContactInfo may overwrite it before
     * selectMethod applies it in onViewCreated.
     */
    private var selectedMethod = "0"
    /**
     * Replaced from arguments only in service-request mode. Every comparison against it sits
     * inside an isForServiceRequest branch.
     */
    private var openFragmentFor = "STOP_SERVICE"
    private var isForServiceRequest: Boolean = false
    private var isForLogin: Boolean = false
    /**
     * Registration-mode data parsed from FIRST_PAGE_DATE_KEY. It stays null when the key is
     * missing or its text fails ViewUtils.hasText.
     */
    private var firstPageData: RegistrationResult? = null
    private lateinit var regViewModel: RegistrationViewModel
    private lateinit var binding: TfaSendVerificationCodeBinding
    /**
     * Set in onAttach only when the host Context implements ModuleHost.
     */
    private var listener: ModuleHost? = null

    override fun createViewModels() {
        regViewModel = ViewModelProvider(this)[RegistrationViewModel::class.java]
    }

    /**
     * events and tfaCdcResult only close the progress dialog. navigationResult carries a (type,
     * result) pair whose type picks the follow-up, and any type other than the three listed is
     * ignored.
     */
    override fun observeViewModels() {
        regViewModel.events.observe(this) { dismissDialog() }

        regViewModel.tfaCdcResult.observe(this) { dismissDialog() }

        regViewModel.navigationResult.observe(this) { (type, result) ->
            when (type) {
                "error" -> SnackbarHelper.showView(view!!, result.getMessage())
                "message" -> showMessageDialog(result.getMessage(), result.getData())
                "data" -> navigateToVerifyCode(result.getData())
            }
        }
    }

    /**
     * Builds the binding by hand from fifteen lookups instead of inflating through the binding
     * class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tfa_send_verification_code_fragment, container, false)
        // id always holds the id tried last. If a lookup returns null, return@run leaves the block
        // and the exception below can name that id. A view of the wrong type makes the cast itself
        // throw instead.
        var id = R.id.btnVerify
        run {
            id = R.id.btnVerify
            val btnVerify = ViewFinder.findChildViewById(view, id) as SCMButton? ?: return@run
            id = R.id.iconSelectMethod
            val iconSelectMethod = ViewFinder.findChildViewById(view, id) as IconTextView? ?: return@run
            id = R.id.itemContainerEmail
            val itemContainerEmail = ViewFinder.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.itemContainerMobile
            val itemContainerMobile = ViewFinder.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.llContainerLayout
            val llContainerLayout = ViewFinder.findChildViewById(view, id) as LinearLayout? ?: return@run
            id = R.id.rbEmail
            val rbEmail = ViewFinder.findChildViewById(view, id) as SCMRadioButton? ?: return@run
            id = R.id.rbMobile
            val rbMobile = ViewFinder.findChildViewById(view, id) as SCMRadioButton? ?: return@run
            id = R.id.rbOptionEmail
            val rbOptionEmail = ViewFinder.findChildViewById(view, id) as SCMRadioButton? ?: return@run
            id = R.id.rbOptionMobile
            val rbOptionMobile = ViewFinder.findChildViewById(view, id) as SCMRadioButton? ?: return@run
            id = R.id.segmentGroup
            val segmentGroup = ViewFinder.findChildViewById(view, id) as RadioGroup? ?: return@run
            id = R.id.tvOptionTitleEmail
            val tvOptionTitleEmail = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: return@run
            id = R.id.tvOptionTitleMobile
            val tvOptionTitleMobile = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: return@run
            id = R.id.tvSubtitleEmail
            val tvSubtitleEmail = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: return@run
            id = R.id.tvSubtitleMobile
            val tvSubtitleMobile = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: return@run
            id = R.id.txtSelectMethod
            val txtSelectMethod = ViewFinder.findChildViewById(view, id) as SCMTextView? ?: return@run

            // The inflated root must be a CoordinatorLayout, or this cast throws.
            binding = TfaSendVerificationCodeBinding(
                view as CoordinatorLayout,
                btnVerify,
                iconSelectMethod,
                itemContainerEmail,
                itemContainerMobile,
                llContainerLayout,
                rbEmail,
                rbMobile,
                rbOptionEmail,
                rbOptionMobile,
                segmentGroup,
                tvOptionTitleEmail,
                tvOptionTitleMobile,
                tvSubtitleEmail,
                tvSubtitleMobile,
                txtSelectMethod
            )
            // Reached only when all fifteen lookups returned a view.
            return view
        }
        // Reached only after an early return@run. For example, if rbEmail is absent, id still
        // equals R.id.rbEmail and the message names it.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Depends on binding, which onCreateView has already assigned. It reads the mode flags, parses
     * that mode's data, fills the rows, applies selectedMethod and then wires the click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments and absent keys both give false. With neither flag set, the fragment
        // runs in registration mode.
        isForServiceRequest = arguments?.getBoolean("IS_FOR_SERVICE_REQUEST_KEY") ?: false
        isForLogin = arguments?.getBoolean("IS_FOR_LOGIN_KEY") ?: false

        // Unlike the flag reads above, requireArguments() throws when no arguments were set. A
        // stored value that is not a RegistrationData makes the cast throw.
        registrationData = if (requireArguments().getSerializable("REG_DATA_KEY") != null) {
            requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData
        } else {
            null
        }

        if (isForServiceRequest) {
            // Mode names are compared ignoring case, so "stop_service" also matches. Any other
            // name leaves both searchBpData and startServiceData null.
            openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR_KEY") ?: "STOP_SERVICE"

            if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                val searchBpData = arguments?.getString("SEARCH_BP_DATA_KEY")

                if (searchBpData != null) {
                    // JSONObject throws on malformed text, so a bad SEARCH_BP_DATA_KEY string
                    // stops the view setup here.
                    this.searchBpData = SearchBpData.parse(JSONObject(searchBpData))
                }
            } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                val searchBpData = arguments?.getString("SEARCH_BP_DATA_KEY")

                if (searchBpData != null) {
                    // Copies fields by hand. The opt calls give "" or false for absent keys
                    // instead of throwing, and json keeps the full text so navigateToVerifyCode
                    // can forward it.
                    val jsonObject1 = JSONObject(searchBpData)
                    val commChannel = CommChannel()
                    commChannel.bp = jsonObject1.optString("BP")
                    commChannel.contractAccount = jsonObject1.optString("ContractAccount")
                    commChannel.isCoAppBp = jsonObject1.optBoolean("ISCoAppBP")
                    commChannel.email = jsonObject1.optString("Email")
                    commChannel.mobilePhone = jsonObject1.optString("MobilePhone")
                    commChannel.userId = jsonObject1.optString("UserID")
                    commChannel.json = jsonObject1.toString()
                    startServiceData = commChannel
                }
            }
        } else {
            val jsonPage1 = arguments?.getString("FIRST_PAGE_DATE_KEY")

            if ((jsonPage1 != null && ViewUtils.hasText(jsonPage1))) {
                firstPageData = RegistrationResult.fromJson(JSONObject(jsonPage1))
            }
        }

        // Each row gets its own drawable from a separate createBackgroundDrawable call.
        binding.itemContainerEmail.background = PhoneFormatter.createBackgroundDrawable(requireContext())
        binding.itemContainerMobile.background = PhoneFormatter.createBackgroundDrawable(requireContext())
        // The prompt text, like the toolbar title in buildHeader, depends only on isForLogin.
        binding.txtSelectMethod.text = getLocalizedString(if (isForLogin) R.string.ML_WE_WILL_SEND_TEXT else R.string.ML_WHERE_TO_SEND_CODE)
        binding.tvOptionTitleMobile.text = getLocalizedString(R.string.ML_MOBILE)

        // email and mobilePhone start as "". An unknown mode name leaves them that way before they
        // reach setContactInfo.
        if (isForServiceRequest) {
            var email: String? = ""
            var mobilePhone: String? = ""

            if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                email = searchBpData?.email
            } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                email = startServiceData?.email
            }

            if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                mobilePhone = searchBpData?.mobilePhone
            } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                mobilePhone = startServiceData?.mobilePhone
            }

            setContactInfo(email, mobilePhone)
        } else if (isForLogin) {
            // Loads the saved login accounts once and keeps the default one, else the first
            if (SharedAccountHolder.cachedAccount == null) {
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                // shutdown() only blocks new submissions. The task already submitted still runs,
                // and future.get() still returns its result.
                executor.shutdown()

                var loadedUsers = ArrayList<AccountInfo>()

                try {
                    // Blocks the main thread until the task finishes. If the wait is interrupted
                    // or the task throws, the list stays empty and SharedAccountHolder.cachedAccount ends up null.
                    loadedUsers = future.get() as ArrayList<AccountInfo>
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }

                var accountInfo: AccountInfo? = null

                // Example: users [A, B marked default] gives B. Users [A, C] with no default gives
                // A, the first entry.
                if (!loadedUsers.isEmpty()) {
                    for (user in loadedUsers) {
                        if (user.isDefaultAccount) {
                            accountInfo = user
                            break
                        }
                    }

                    if (accountInfo == null) {
                        accountInfo = loadedUsers[0]
                    }
                }

                // Stored even when null, so a later sendVerificationCode call tries the load
                // again.
                SharedAccountHolder.cachedAccount = accountInfo
            }

            // Login mode offers only the masked phone. Passing an empty email hides the email row
            // and forces selectedMethod to "1". If no account could be loaded, SharedAccountHolder.cachedAccount is null here
            // and the mobile row is hidden as well.
            setContactInfo("", SharedAccountHolder.cachedAccount?.maskedPhone)
        } else {
            setContactInfo(firstPageData?.email, firstPageData?.mobilePhone)
        }

        // Runs after setContactInfo, so the fallback it chose wins. Email "" with phone "555"
        // leaves "1", so the mobile row is checked. Email present with phone "" leaves "0".
        selectMethod(selectedMethod)
        binding.btnVerify.setOnClickListener { sendVerificationCode() }
        // The icon counts as the email option, because onRadioButtonClick maps iconSelectMethod to
        // "0".
        binding.iconSelectMethod.setOnClickListener { onRadioButtonClick(it) }
        binding.itemContainerMobile.setOnClickListener { onRadioButtonClick(it) }
        binding.itemContainerEmail.setOnClickListener { onRadioButtonClick(it) }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(if (isForLogin) R.string.ML_SEND_VERIFICATION_CODE else R.string.ML_VERIFY_SECURITY_CODE))
    }

    /**
     * In login mode, the email row "0" sends "2", the mobile row "1" sends "1", and any other
     * value keeps the default "1". In other modes selectedMethod is sent unchanged, so email sends
     * "0" and mobile "1".
     */
    fun getAuthenticationCode(): String {
        var authenticationCode = "1"

        if (isForLogin) {
            if (selectedMethod == "0") {
                authenticationCode = "2"
            } else if (selectedMethod == "1") {
                authenticationCode = "1"
            }
        } else {
            authenticationCode = selectedMethod
        }

        return authenticationCode
    }

    /**
     * Requires text that SessionUtils.parseIntSafe turns into a number above zero. For example,
     * "1002" passes and "0" fails.
     */
    fun isValidBpNumber(value: String?): Boolean {
        return ViewUtils.hasText(value) && SessionUtils.parseIntSafe(value ?: "0") > 0
    }

    /**
     * Each missing value hides its row and points selectedMethod at the other row. The mobile
     * check runs second, so when both are missing both rows are hidden and selectedMethod ends at
     * "0". It only ever sets GONE, never VISIBLE.
     */
    fun setContactInfo(email: String?, mobilePhone: String?) {
        binding.tvSubtitleEmail.text = (if (ViewUtils.hasText(email)) email else "")

        if (!ViewUtils.hasText(email)) {
            binding.itemContainerEmail.visibility = View.GONE
            selectedMethod = "1"
        }

        binding.tvSubtitleMobile.text = (if (ViewUtils.hasText(mobilePhone)) mobilePhone else "")

        if (!ViewUtils.hasText(mobilePhone)) {
            binding.itemContainerMobile.visibility = View.GONE
            selectedMethod = "0"
        }
    }

    /**
     * Only "0" and "1" change the view. Any other value updates selectedMethod but leaves the rows
     * and radio buttons as they were. Row selection and radio check state are always set together
     * so they stay in step.
     */
    fun selectMethod(method: String) {
        selectedMethod = method

        if (method == "1") {
            binding.itemContainerEmail.isSelected = false
            binding.itemContainerMobile.isSelected = true
            binding.rbEmail.isChecked = false
            binding.rbMobile.isChecked = true
        } else if (method == "0") {
            binding.itemContainerEmail.isSelected = true
            binding.itemContainerMobile.isSelected = false
            binding.rbEmail.isChecked = true
            binding.rbMobile.isChecked = false
        }
    }

    /**
     * Shows progress first. In login mode, if no account can be found, it dismisses the dialog
     * itself and sends nothing. Every other path ends in a view-model call, and the events and
     * tfaCdcResult observers call dismissDialog.
     */
    fun sendVerificationCode() {
        showProgress()
        if (isForLogin) {
            val regViewModel = regViewModel

            // Same lazy load as in onViewCreated, in case the cached account was cleared in
            // between. If no account exists, the progress is dismissed and nothing is sent.
            if (SharedAccountHolder.cachedAccount == null) {
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(LoadLoginUsersTask)
                executor.shutdown()

                var loadedUsers = ArrayList<AccountInfo>()

                try {
                    loadedUsers = future.get() as ArrayList<AccountInfo>
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }

                var accountInfo: AccountInfo? = null

                if (!loadedUsers.isEmpty()) {
                    for (user in loadedUsers) {
                        if (user.isDefaultAccount) {
                            accountInfo = user
                            break
                        }
                    }

                    if (accountInfo == null) {
                        accountInfo = loadedUsers[0]
                    }
                }

                SharedAccountHolder.cachedAccount = accountInfo
            }

            val accountInfo = SharedAccountHolder.cachedAccount ?: run {
                dismissDialog()
                return
            }

            regViewModel.requestCdcTfa(accountInfo, "2", getAuthenticationCode())
        } else {
            // userId falls back in order: a BP number that isValidBpNumber accepts, then the first
            // status or page value. If none applies it stays "".
            var userId = ""

            if (isForServiceRequest) {
                if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                    // STOP_SERVICE example: a bpNumber of "0" fails isValidBpNumber, so the value
                    // of the first statusInfoList entry is used instead.
                    if (ViewUtils.hasText(searchBpData?.bpNumber) && isValidBpNumber(
                            searchBpData?.bpNumber
                        )
                    ) {
                        userId = searchBpData?.bpNumber ?: ""
                    } else if (searchBpData?.statusInfoList != null && searchBpData!!.statusInfoList!!.size > 0) {
                        val status = searchBpData!!.statusInfoList!![0]

                        userId = status.value ?: ""
                    }
                } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                    // START_SERVICE prefers userId, then bp, each only when isValidBpNumber
                    // accepts it. Otherwise userId stays "".
                    if (ViewUtils.hasText(startServiceData?.userId) && isValidBpNumber(startServiceData?.userId)) {
                        userId = startServiceData?.userId ?: ""
                    } else if (ViewUtils.hasText(startServiceData?.bp) && isValidBpNumber(startServiceData?.bp)) {
                        userId = startServiceData?.bp ?: ""
                    }
                }
            } else if (isForLogin) {
                val tfaSId = SessionHolder.getInstance().getTfaSessionId()

                if (ViewUtils.hasText(tfaSId) && isValidBpNumber(tfaSId)) {
                    userId = tfaSId
                } else {
                    userId = SessionHolder.getInstance().getSessionId()
                }
            } else {
                // Registration mode uses the first-page BP number when it is valid, otherwise the
                // value of the first entry in pages.
                if (ViewUtils.hasText(firstPageData?.bpNumber) && isValidBpNumber(
                        firstPageData?.bpNumber
                    )
                ) {
                    userId = firstPageData?.bpNumber ?: ""
                } else if (firstPageData?.pages != null && firstPageData!!.pages!!.size > 0) {
                    userId = (firstPageData!!.pages!![0].value ?: "")
                }
            }

            val authenticationCode = getAuthenticationCode()
            val attrs = HashMap<String, String>()

            // The TFASessionKey header comes from a stored JSON token that depends on the mode. A
            // blank preference, or one that Gson fails to parse, leaves vh null and sends "" as
            // the header. An unknown service mode adds no header at all.
            if (isForServiceRequest) {
                if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                    // The service modes read encrypted preferences, while registration mode below
                    // reads a plain one. Each uses "" as its default.
                    val searchBpData = (PreferenceStore.getEncryptedPreference(
                        "com.pelnelio.scm.SEARCH_BP_TOKEN_DETAIL_KEY",
                        ""
                    ) as String)
                    var vh: ValueHolder? = null

                    try {
                        if (!ViewUtils.isBlankText(searchBpData)) {
                            vh = Gson().fromJson(searchBpData, ValueHolder::class.java)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    val bpNumber = vh?.value ?: ""
                    attrs["TFASessionKey"] = bpNumber
                } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                    val searchAndCrateBpData = (PreferenceStore.getEncryptedPreference(
                        "com.pelnelio.scm.SEARCH_AND_CREATE_BP_DETAIL_KEY",
                        ""
                    ) as String)
                    var vh: ValueHolder? = null

                    try {
                        if (!ViewUtils.isBlankText(searchAndCrateBpData)) {
                            vh = Gson().fromJson<ValueHolder?>(
                                searchAndCrateBpData,
                                ValueHolder::class.java
                            )
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    val createBpNumber = vh?.value ?: ""
                    attrs["TFASessionKey"] = createBpNumber
                }
            } else if (!isForLogin) {
                val firstPageData = (PreferenceStore.getPreference(
                    "com.pelnelio.scm.SAVE_VALIDATE_FIRST_PAGE_REG_TOKEN_DETAIL_KEY",
                    ""
                ) as String)
                var vh: ValueHolder? = null

                try {
                    if (!ViewUtils.isBlankText(firstPageData)) {
                        vh = Gson().fromJson(firstPageData, ValueHolder::class.java)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                val checkFirstPageBpNumber = vh?.value ?: ""
                attrs["TFASessionKey"] = checkFirstPageBpNumber
            }
            // processTFAFor carries the mode name only for service requests and is "" otherwise.
            // The view model answers through the observers set up in observeViewModels.
            regViewModel.processTfa(
                userId,
                "2",
                authenticationCode,
                headerParam = attrs,
                processTFAFor = if (isForServiceRequest) openFragmentFor else ""
            )
        }
    }

    /**
     * Called by the click listeners wired in onViewCreated. Ids other than the five listed are
     * ignored.
     */
    @SuppressLint("NonConstantResourceId")
    fun onRadioButtonClick(view: View?) {
        // view!! requires a non-null view. iconSelectMethod and rbEmail select the email option
        // along with its row.
        when (view!!.id) {
            R.id.iconSelectMethod, R.id.itemContainerEmail, R.id.rbEmail -> selectMethod(
                "0"
            )

            R.id.itemContainerMobile, R.id.rbMobile -> selectMethod("1")
        }
    }

    /**
     * Confirming and dismissing the dialog both navigate with the same data, so the user moves on
     * either way. With no activity attached, no dialog is shown and no navigation happens.
     */
    fun showMessageDialog(message: String?, data: RegistrationItem?) {
        val activity = this.activity

        if (activity != null) {
            ScmAlertDialog.showDialog(
                message,
                activity,
                positiveListener = { navigateToVerifyCode(data) },
                dismissListener = { navigateToVerifyCode(data) }
            )
        }
    }

    /**
     * Does nothing without a ModuleHost listener. Each branch that opens the module sends
     * getAuthenticationCode for the current selection, and its !! checks require the data that
     * onViewCreated parsed for that mode. An unknown service mode opens nothing.
     */
    fun navigateToVerifyCode(data: RegistrationItem?) {
        val listener = listener

        if (listener != null) {
            if (isForServiceRequest) {
                if (openFragmentFor.equals("STOP_SERVICE", ignoreCase = true)) {
                    val registrationData = registrationData!!
                    val searchBpData = searchBpData!!
                    val bundle = Bundle()
                    bundle.putSerializable("REG_DATA_KEY", registrationData)
                    bundle.putString("SEARCH_BP_DATA_KEY", searchBpData.json)
                    bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle.putString("AUTHENTICATION_CODE_KEY", getAuthenticationCode())
                    // STOP_SERVICE sends its mode name as a literal, while START_SERVICE below
                    // forwards openFragmentFor as received, with its original letter case.
                    bundle.putString("OPEN_FRAGMENT_FOR_KEY", "STOP_SERVICE")
                    listener.openModule("REG_TFA_VERIFY_CODE", bundle)
                } else if (openFragmentFor.equals("START_SERVICE", ignoreCase = true)) {
                    val startServiceData = startServiceData!!
                    val bundle = Bundle()
                    bundle.putString("SEARCH_BP_DATA_KEY", startServiceData.json)
                    bundle.putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                    bundle.putString("AUTHENTICATION_CODE_KEY", getAuthenticationCode())
                    bundle.putString("OPEN_FRAGMENT_FOR_KEY", openFragmentFor)
                    listener.openModule("REG_TFA_VERIFY_CODE", bundle)
                }
            } else if (isForLogin) {
                val bundle = Bundle()
                bundle.putBoolean("IS_FOR_LOGIN_KEY", true)
                bundle.putString("AUTHENTICATION_CODE_KEY", getAuthenticationCode())
                // Forwards the view model's result json, or "" when data is null.
                bundle.putString("TFA_CDC_DATA_KEY", data?.json ?: "")
                listener.openModule("REG_TFA_VERIFY_CODE", bundle)
            } else {
                val registrationData = registrationData!!
                val firstPageData = firstPageData
                val bundle = Bundle()
                // FIRST_PAGE_DATE_KEY is left out of the bundle when no first-page data was
                // parsed.
                if (firstPageData != null) {
                    bundle.putString("FIRST_PAGE_DATE_KEY", firstPageData.json)
                }
                bundle.putSerializable("REG_DATA_KEY", registrationData)
                bundle.putString("AUTHENTICATION_CODE_KEY", getAuthenticationCode())
                listener.openModule("REG_TFA_VERIFY_CODE", bundle)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null when the host is not a ModuleHost, which turns navigation into
        // a no-op.
        this.listener = context as? ModuleHost
    }
}
