/*
 * Drives the pre-login screen: it sets up the username and password fields, optional biometric
 * sign-in, help and registration links and a two-column service grid, then sends credentials to a
 * login endpoint. The view models are created in initViewModels, and their LiveData is wired in
 * observeViewModels; network results come back through those observers rather than as return
 * values. Feature links first store selectedFeature and then fetch pre-login config, and the
 * config observer decides whether to navigate or to show a not-available alert. A successful login
 * ends in navigateToDashboard, which saves preferences, starts the dashboard and finishes this
 * activity.
 */
package com.pelnelio.scm.module.login.view

import app.account.AccountInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import app.util2.SharedAccountHolder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.api2.ErrorResponse
import app.click.BaseActivity
import app.click.ClickDispatcher as TermsClickListener
import app.click.GuardedClickListener as UpdateClickListener
import app.biometric.LoadingDialog as BiometricHelper
import app.ui.click.ClickListener as AppLogoClickListener
import app.ui.click.DispatchingClickListener as PolicyLinkClickListener
import app.ui.click.ClickDispatcher as TouchIdClickListener
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpActivity
import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment
import com.pelnelio.sdgeemr.R
import databinding.LoginIncludeBinding
import validation.RequiredFieldRule
import view.decoration.GridSpacingDecoration
import logging.ErrorLogger
import app.biometric2.BiometricAuthCallback as BiometricCallback
import app.biometric2.ServiceListSetup
import app.observers.ChangeObserver2 as ErrorMessageObserver
import app.observers.LiveDataObserver as LoginResultObserver
import app.observers.ChangeDispatcher as PreLoginTokenObserver
import app.observers.DispatchingObserver2 as SplashConfigObserver
import app.observers.DispatchingObserver2 as SsoAccountsObserver
import app.observers.LiveDataRouter as UserAccountsObserver
import org.json.JSONObject
import app.payment2.PaymentViewModel
import review.AddressPickerDialog
import pinning.AlertType
import pinning.PinningStatus
import app.cache.PreferenceStore
import app.prelogin.PreLoginViewModel
import app.registration.CustomerTypeSelectListener
import app.misc.CursorCountMapper
import sso.SsoViewModel
import app.startup.StartupViewModel
import app.cache.tasks.LoadLoginUsersTask
import textinput.TextFieldBuilder
import app.tutorial.TutorialDialog
import app.util2.LoadingDialog
import app.util2.ModuleRouter
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.ViewUtils
import v4.ActivityBinding
import form.validation.FormValidator
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Holds the in-progress login state (typed credentials, selected feature, feature flags) between
 * user actions and asynchronous view-model callbacks.
 */
class LoginActivity : BaseActivity() {

    lateinit var loginViewModel: PreLoginViewModel
    private lateinit var ssoViewModel: SsoViewModel
    private lateinit var splashViewModel: StartupViewModel
    private lateinit var makePaymentViewModel: PaymentViewModel
    /**
     * Replaced by each pre-login config emission and read only by the config observer, so it
     * reflects the most recent fetch.
     */
    private var featureAvailability = hashMapOf<String, Boolean>()
    var usernameValidator: TextFieldBuilder? = null
    var passwordValidator: TextFieldBuilder? = null
    /**
     * userName and password keep the last values passed to performLogin, so validateLogin and
     * navigateToDashboard can use them after the fields change or the call returns.
     */
    private var userName = ""
    private var password = ""
    /**
     * Used for both the grid layout manager and its spacing decoration, so the column count and
     * the spacing calculation always agree.
     */
    val spanCount = 2
    var biometricHelper: BiometricHelper? = null
    /**
     * Set by onFeatureSelected before the config fetch and read when the config arrives; it stays
     * an empty string until a link is tapped.
     */
    private var selectedFeature = ""
    lateinit var binding: ActivityBinding
    /**
     * One observer instance shared by the login, SSO error and splash message streams, so all
     * three report through the same handler.
     */
    private val messageObserver: Observer<Any?> = ErrorMessageObserver(this, 4)

    val loginLayout: LoginIncludeBinding
        get() = binding.loginIncludeLayout

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already true while the base class's onCreate
        // runs.
        BaseActivity.isLoginScreen = true
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reset login state
        PreferenceStore.setPreference("com.pelnelio.scm.is_login", false)
        // Clearing the cached account makes handleBiometricLogin reload the stored users instead
        // of reusing an account from an earlier session.
        SharedAccountHolder.cachedAccount = null

        // Setup biometric login
        val helper = BiometricHelper(this, binding.loginIncludeLayout.chkTouchId, BiometricCallback(this))
        biometricHelper = helper
        // The prompt is built from the helper's own executor and callback, so it must be assigned
        // after the helper exists and before authenticate is called.
        helper.mBiometricPrompt = BiometricPrompt(this, helper.executor, helper.authCallback)
        biometricHelper?.updateFingerprintVisibility()

        // Update UI based on biometric status
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.isbiometric_checked")) {
            // With biometrics saved as enabled, the prompt starts at once, and the enabled view
            // replaces the checkbox so the user cannot toggle it here.
            binding.loginIncludeLayout.chkTouchId.isChecked = true
            biometricHelper?.authenticate()
            binding.loginIncludeLayout.rlTouchIdEnableView.visibility = View.VISIBLE
            binding.loginIncludeLayout.chkTouchId.visibility = View.GONE
        } else {
            binding.loginIncludeLayout.rlTouchIdEnableView.visibility = View.GONE
            binding.loginIncludeLayout.chkTouchId.visibility = View.VISIBLE
        }

        // Setup username validation
        usernameValidator = TextFieldBuilder(this, binding.loginIncludeLayout.eltUsername).apply {
            applyInputType(2)
            setMaxLength(500)
            addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_USER_NAME)))
        }

        // Setup password validation
        passwordValidator = TextFieldBuilder(this, binding.loginIncludeLayout.eltPassword).apply {
            applyInputType(5)
            setEndIconFonts(
                SessionUtils.getStringResource(R.string.sdge_icon_visibility_off),
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                SessionUtils.getStringResource(R.string.sdge_icon_visibility),
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                CursorCountMapper.getDimensionValue(R.dimen.textSize_22sp).toInt()
            )
            setMaxLength(500)
            addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_PASSWORD)))
        }

        // Setup click listeners
        binding.loginIncludeLayout.btnLogin.setOnClickListener {
            // Login type 1 routes through form validation in performLogin; other types skip the
            // field checks.
            performLogin(usernameValidator?.getText().toString(), passwordValidator?.getText().toString(), 1)
        }
        // Each help link only records which feature was tapped; navigation waits until the config
        // observer confirms the feature is enabled.
        binding.loginIncludeLayout.tvForgotUsername.setOnClickListener { onFeatureSelected("Forgot Username") }
        binding.loginIncludeLayout.tvForgotPassword.setOnClickListener { onFeatureSelected("Forgot Password") }
        binding.loginIncludeLayout.tvTC.setOnClickListener(TermsClickListener(this, 11))
        binding.loginIncludeLayout.tvPrivacyPolicy.setOnClickListener(PolicyLinkClickListener(this, 10))

        ViewUtils.setAppLogo(binding.loginIncludeLayout.imgAppLogo)
        binding.loginIncludeLayout.imgAppLogo.setOnClickListener(AppLogoClickListener(this, 7))
        binding.loginIncludeLayout.rlTouchIdEnableView.setOnClickListener(TouchIdClickListener(this, 7))
        binding.loginIncludeLayout.tvSignUpToday.setOnClickListener { onFeatureSelected("Registration") }

        // Setup RecyclerView
        binding.loginIncludeLayout.rcvBottomList.setHasFixedSize(true)
        binding.loginIncludeLayout.rcvBottomList.layoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        binding.loginIncludeLayout.rcvBottomList.itemAnimator = DefaultItemAnimator()
        binding.loginIncludeLayout.rcvBottomList.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                CursorCountMapper.getDimensionValue(R.dimen.margin_10dp).toInt(),
                false
            )
        )

        // post queues the grid setup on the view's message queue, so it runs after onCreate
        // returns and the list has been attached.
        binding.loginIncludeLayout.rcvBottomList.post(ServiceListSetup(this))

        ViewUtils.setUnderline(binding.loginIncludeLayout.tvTC)
        ViewUtils.setUnderline(binding.loginIncludeLayout.tvPrivacyPolicy)

        // Copyright text
        binding.loginIncludeLayout.tvCopyRight.text = getLocalizedString(R.string.ML_COPY_RIGHT_TEXT).replace(
            "[currentyear]",
            Calendar.getInstance().get(Calendar.YEAR).toString()
        )

        // Load saved credentials
        binding.loginIncludeLayout.chkSaveUsername.isChecked = PreferenceStore.getPreference("REMEMBERME", false) as Boolean
        // The saved username is restored only when REMEMBERME was stored as true, which
        // navigateToDashboard writes from the save-username checkbox.
        if (PreferenceStore.getPreference("REMEMBERME", false) as Boolean) {
            usernameValidator?.setText(PreferenceStore.getEncryptedPreference("USERNAME", "") as String)
        }
        binding.loginIncludeLayout.tvForgotPassword.contentDescription =
            getLocalizedString(R.string.ML_LoginSupport_hyprlnk_password)
        if (PreferenceStore.getPreference("REMEMBERME", false) as Boolean) {
            usernameValidator?.setText(PreferenceStore.getStringPreference("USERNAME").orEmpty())
            binding.loginIncludeLayout.chkSaveUsername.isChecked = true
        }

        // Handle pinning expiration
        if (getIntent()?.getBooleanExtra("IS_PINNING_EXPIRED_KEY", false) == true) {
            // A missing message extra falls back to an empty string, so the update dialog still
            // appears when only the expiry flag is sent.
            val message = intent?.getStringExtra("PINNING_EXPIRED_MESSAGE_KEY") ?: ""
            // The expiry flag is set before the dialog is shown, so it is already true when the
            // update action runs.
            PinningStatus.isExpired = true
            ScmAlertDialog.showDialog(
                message,
                this,
                positiveText = SessionUtils.getStringRes(R.string.ML_UPDATE),
                positiveListener = UpdateClickListener(this, 1),
                alertType = AlertType.UPDATE
            )
        }

        // Load dynamic URLs
        LoadingDialog.showLoading(this)
        splashViewModel.repository.get(
            "https://api.service.example/utility-api/v1/Notification/DynamicUrlsfromDB",
            "GET_ALL_DYNAMIC_URL_TAG"
        )

        // Resets the session counter each time the login screen is created.
        SessionUtils.sessionCount = 0
    }

    override fun observeViewModels() {
        // Every config result dismisses the loader first, so the spinner from onFeatureSelected or
        // onCreate closes even when no navigation follows.
        loginViewModel.configLiveData.observe(this) { map ->
            dismissLoader()
            featureAvailability.clear()
            featureAvailability = map
            // A feature mapped to false (IsActive false) is reported as unavailable
            val isFeatureDisabled = featureAvailability[selectedFeature] == false

            if (isFeatureDisabled) {
                ScmAlertDialog.showDialog(
                    getLocalizedString(R.string.ML_THIS_FEATURE_NOT_AVAILABLE),
                    this@LoginActivity
                )
            } else {
                // An empty or unmatched selectedFeature matches no branch, so the config is stored
                // and nothing is opened.
                when (selectedFeature) {
                    "Stop Service" -> {
                        // Stop Service opens the account lookup with customer type "1" and a flag
                        // that marks the flow as a service request.
                        val bundle = Bundle().apply {
                            putString("CUSTOMER_TYPE_KEY", "1")
                            putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                        }
                        ModuleRouter.launchModule(this@LoginActivity, "STOP_SERVICE_FIND_ACCOUNT", bundle)
                    }
                    "Start Service" -> {
                        ModuleRouter.launchModule(this@LoginActivity, "START_SERVICE", null)
                    }
                    "Forgot Password" -> {
                        // Forgot Password and Forgot Username use the same help activity and
                        // differ only in the first argument to newInstance, 2 versus 1.
                        val bundle = LoginHelpFragment.newInstance(2, true)
                        val intent = Intent(this@LoginActivity, LoginHelpActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    "Forgot Username" -> {
                        val bundle = LoginHelpFragment.newInstance(1, true)
                        val intent = Intent(this@LoginActivity, LoginHelpActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    "Registration" -> {
                        val fragmentManager = supportFragmentManager
                        // Registration offers two customer types with ids "1" and "2"; the chosen
                        // id goes to CustomerTypeSelectListener, which receives this activity.
                        val options = ArrayList<AddressPickerDialog.AddressOption>().apply {
                            add(
                                AddressPickerDialog.AddressOption(
                                    "1",
                                    SessionUtils.getStringResource(R.string.sdge_home_icon),
                                    subtitle = SessionUtils.getStringRes(R.string.ML_RESIDENTIAL)
                                )
                            )
                            add(
                                AddressPickerDialog.AddressOption(
                                    "2",
                                    SessionUtils.getStringResource(R.string.sdge_icon_business),
                                    subtitle = SessionUtils.getStringRes(R.string.ML_COMMERCIAL)
                                )
                            )
                        }
                        val builder = AddressPickerDialog.AddressPickerBuilder()
                        builder.setTitle(SessionUtils.getStringRes(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT))
                        builder.setDescription(SessionUtils.getStringRes(R.string.ML_WHAT_TYPE_TO_REGISTER))
                        builder.setOptions(options)
                        builder.show(fragmentManager, CustomerTypeSelectListener(this@LoginActivity))
                    }
                }
            }
        }

        // Each remaining stream is passed to an observer built with this activity and a number;
        // the number's meaning is set inside the observer classes.
        loginViewModel.userAccountsLiveData.observe(this, UserAccountsObserver(this, 3))

        loginViewModel.preLoginTokenLiveData.observe(this, PreLoginTokenObserver(this, 3))

        loginViewModel.messages.observe(this, messageObserver)

        ssoViewModel.userAccountsLiveData.observe(this, SsoAccountsObserver(this, 5))

        ssoViewModel.errorResponse.observe(this, messageObserver)

        splashViewModel.dynamicUrls.observe(this, SplashConfigObserver(this, 5))

        loginViewModel.bannerLiveData.observe(this, LoginResultObserver(this, 6))

        splashViewModel.messages.observe(this, messageObserver)
    }

    override fun initViewModels() {
        // All four view models are scoped to this activity through ViewModelProvider, so they
        // survive configuration changes and are shared with anything else using the same owner.
        loginViewModel = ViewModelProvider(this).get(PreLoginViewModel::class.java)
        ssoViewModel = ViewModelProvider(this).get(SsoViewModel::class.java)
        splashViewModel = ViewModelProvider(this).get(StartupViewModel::class.java)
        makePaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    /**
     * Forwards the tapped item type to the payment view model, with both labels fixed to
     * "Prelogin" because no user is logged in yet.
     */
    fun logPreloginPayment(itemType: Int) {
        makePaymentViewModel.createPaymentusInteraction(
            "Prelogin",
            "Prelogin",
            itemType
        )
    }

    fun openLetterPage(itemName: String, isResidency: Boolean) {
        // The boolean picks between the residency letter page and the credit history letter page;
        // both open in the in-app browser under the same localized title.
        val url = if (isResidency) {
            "https://utility-portal.example/portal/LetterOfResidency"
        } else {
            "https://utility-portal.example/portal/LetterOfCreditHistory"
        }
        val title = getLocalizedString(R.string.ML_SDGE)
        val intent = Intent(this, SCMBrowserActivity::class.java)
        // Sends an empty invalid-PDF message extra so the browser activity always receives that
        // key.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", url)
        intent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
        intent.putExtra("com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY", "")
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onCreate reset, so returning to this screen from any other activity also
        // clears the logged-in flag and the cached account.
        PreferenceStore.setPreference("com.pelnelio.scm.is_login", false)
        SharedAccountHolder.cachedAccount = null
    }

    fun onFeatureSelected(featureName: String) {
        // The choice must be stored before the fetch, because the config observer reads
        // selectedFeature when the response arrives.
        selectedFeature = featureName
        LoadingDialog.showLoading(this)
        loginViewModel.fetchPreLoginConfig()
    }

    fun handleBiometricLogin() {
        // The stored users are loaded only when no account is cached, so repeated biometric
        // success reuses the first account found.
        if (SharedAccountHolder.cachedAccount == null) {
            // Load the stored login users on a background thread and wait for the result
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            // future.get blocks the calling thread until the task ends; on interruption or task
            // failure the error is logged and result stays an empty list.
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val accounts = result as ArrayList<AccountInfo>
            // A default account wins over list order: with [A, B(default)], B is cached. An empty
            // list leaves null, and the method returns on the next line.
            SharedAccountHolder.cachedAccount = accounts.firstOrNull { it.isDefaultAccount } ?: accounts.firstOrNull()
        }

        val account = SharedAccountHolder.cachedAccount ?: return
        // First-time accounts see a non-cancelable tutorial and reach the dashboard only through
        // onFinished; other accounts go there directly.
        if (SessionUtils.parseBooleanSafe(account.firstTimeLogin)) {
            val fragmentManager = supportFragmentManager
            val dialog = TutorialDialog()
            dialog.callback = object : TutorialDialog.PageListener {
                override fun onFinished() {
                    navigateToDashboard()
                }
            }
            dialog.show(fragmentManager, "TutorialDialogFragment")
            dialog.isCancelable = false
        } else {
            navigateToDashboard()
        }
    }

    fun performLogin(username: String, password: String, loginType: Int) {
        this@LoginActivity.userName = username
        this@LoginActivity.password = password

        if (loginType == 1) {
            // Checks both fields' listener holders together; only a successful result continues to
            // validateLogin, so invalid input never sends a request.
            val formValidator = FormValidator(applicationContext)
            formValidator.callback = object : FormValidator.ValidationCallback {
                override fun onSuccess(values: List<String>) {
                    validateLogin("LOGIN_AUTH_TAG")
                }

                override fun onError(errors: List<String>) {
                }
            }
            // The double-bang calls throw if the validators were never set up, so this path
            // requires onCreate to have finished.
            formValidator.validate(
                usernameValidator!!.listenerHolder,
                passwordValidator!!.listenerHolder
            )
        } else {
            validateLogin("LOGIN_AUTH_TAG")
        }
    }

    fun validateLogin(serviceId: String) {
        LoadingDialog.showLoading(this)
        if (serviceId == "LOGIN_AUTH_TAG") {
            // The request reads the stored userName and password fields, not the text views, so
            // performLogin must run first to set them.
            val repository = loginViewModel.getViewModel()
            val params = HashMap<String, Any>()
            // Trimming strips leading and trailing spaces from both values before they are sent.
            params["UserId"] = userName.trim()
            params["password"] = password.trim()
            // The public IP falls back to an empty string and the language to "EN" when those
            // preferences were never saved.
            params["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
            params["DeviceId"] = SessionUtils.getDeviceId()
            params["OSType"] = "3"

            // The IP and device model are sent again as a nested JSON object under ClientMachine,
            // in addition to the flat parameters.
            val clientMachine = JSONObject()
            clientMachine.put("IpAddress", PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String)
            clientMachine.put("Device", SessionUtils.getDeviceModel())
            params["ClientMachine"] = clientMachine

            // Called after the fixed keys are set and before the post, so anything it adds to the
            // map goes out in the same request.
            SessionUtils.addDeviceParams(params)

            // The tag matches the one in the service check above; the response is delivered
            // through the view model rather than returned here.
            repository.post(
                "https://api.service.example/utility-api/v1/UserLogin/ValidateUserLogin",
                "LOGIN_AUTH_TAG",
                params
            )
        }
    }

    fun navigateToDashboard() {
        val username = this@LoginActivity.userName
        val password = this@LoginActivity.password

        // Saves the credentials and both checkbox states before leaving; these are the values
        // onCreate reads on the next launch to restore the username and biometric state.
        PreferenceStore.setEncryptedPreference("USERNAME", username)
        PreferenceStore.setEncryptedPreference("com.pelnelio.scm.login_password", password)
        PreferenceStore.setPreference("com.pelnelio.scm.isbiometric_checked", binding.loginIncludeLayout.chkTouchId.isChecked)
        PreferenceStore.setPreference("com.pelnelio.scm.is_login", true)
        PreferenceStore.setPreference("REMEMBERME", binding.loginIncludeLayout.chkSaveUsername.isChecked)

        val intent = Intent(this@LoginActivity, DashboardActivity::class.java)
        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "HOME")
        startActivity(intent)
        // finish removes the login screen from the back stack, so Back from the dashboard does not
        // return here.
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 30001 starts handleBiometricLogin; any other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 30001) {
            handleBiometricLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
