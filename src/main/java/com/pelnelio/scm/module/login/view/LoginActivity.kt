package com.pelnelio.scm.module.login.view

import app.account.AccountInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.biometric.z
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.api2.ErrorResponse
import app.click.BaseActivity
import base.TermsClickListener
import base.UpdateClickListener
import biometric.BiometricHelper
import click.AppLogoClickListener
import click.PolicyLinkClickListener
import click.TouchIdClickListener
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
import loginhelper.BiometricCallback
import loginhelper.LoginScrollRunnable
import observer.ErrorMessageObserver
import observer.LoginResultObserver
import observer.PreLoginTokenObserver
import observer.SplashConfigObserver
import observer.SsoAccountsObserver
import observer.UserAccountsObserver
import org.json.JSONObject
import app.payment2.PaymentViewModel
import review.AddressPickerDialog
import pinning.AlertType
import pinning.PinningStatus
import preference.PreferenceStore
import app.prelogin.PreLoginViewModel
import app.registration.CustomerTypeSelectListener
import app.misc.CursorCountMapper
import sso.SsoViewModel
import app.startup.StartupViewModel
import app.cache.tasks.LoadLoginUsersTask
import textinput.TextFieldBuilder
import app.tutorial.TutorialDialog
import util.LoadingDialog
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

class LoginActivity : BaseActivity() {

    private lateinit var loginViewModel: PreLoginViewModel
    private lateinit var ssoViewModel: SsoViewModel
    private lateinit var splashViewModel: StartupViewModel
    private lateinit var makePaymentViewModel: PaymentViewModel
    private var featureAvailability = hashMapOf<String, Boolean>()
    private var usernameValidator: TextFieldBuilder? = null
    private var passwordValidator: TextFieldBuilder? = null
    private var userName = ""
    private var password = ""
    private val spanCount = 2
    private var biometricHelper: BiometricHelper? = null
    private var selectedFeature = ""
    private lateinit var binding: ActivityBinding
    private val messageObserver: Observer<ErrorResponse> = ErrorMessageObserver(this, 4)

    val loginLayout: LoginIncludeBinding
        get() = binding.loginIncludeLayout

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseActivity.isLoginScreen = true
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reset login state
        PreferenceStore.saveBoolean("com.pelnelio.scm.is_login", false)
        z.k = null

        // Setup biometric login
        val helper = BiometricHelper(this, binding.loginIncludeLayout.chkTouchId, BiometricCallback(this))
        biometricHelper = helper
        helper.biometricPrompt = BiometricPrompt(helper.activity, helper.executor, helper.authenticationCallback)
        biometricHelper?.setup()

        // Update UI based on biometric status
        if (PreferenceStore.getBoolean("com.pelnelio.scm.isbiometric_checked")) {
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
            setFieldType(2)
            setMaxLength(500)
            addRule(RequiredFieldRule(getLabelText(R.string.ML_ENTER_VALID_USER_NAME)))
        }

        // Setup password validation
        passwordValidator = TextFieldBuilder(this, binding.loginIncludeLayout.eltPassword).apply {
            setFieldType(5)
            setToggleIcons(
                SessionUtils.getIcon(R.string.sdge_icon_visibility_off),
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                SessionUtils.getIcon(R.string.sdge_icon_visibility),
                ContextCompat.getColor(GlobalAccess.getAppContext(), R.color.md_grey_500),
                CursorCountMapper.getDimen(R.dimen.textSize_22sp).toInt()
            )
            setMaxLength(500)
            addRule(RequiredFieldRule(getLabelText(R.string.ML_ENTER_VALID_PASSWORD)))
        }

        // Setup click listeners
        binding.loginIncludeLayout.btnLogin.setOnClickListener {
            performLogin(binding.loginIncludeLayout.eltUsername.text.toString(), binding.loginIncludeLayout.eltPassword.text.toString(), 1)
        }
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
                CursorCountMapper.getDimen(R.dimen.margin_10dp).toInt(),
                false
            )
        )

        binding.loginIncludeLayout.rcvBottomList.post(LoginScrollRunnable(this))

        ViewUtils.styleAsLink(binding.loginIncludeLayout.tvTC)
        ViewUtils.styleAsLink(binding.loginIncludeLayout.tvPrivacyPolicy)

        // Copyright text
        binding.loginIncludeLayout.tvCopyRight.text = getLabelText(R.string.ML_COPY_RIGHT_TEXT).replace(
            "[currentyear]",
            Calendar.getInstance().get(Calendar.YEAR).toString()
        )

        // Load saved credentials
        binding.loginIncludeLayout.chkSaveUsername.isChecked = PreferenceStore.getValue("REMEMBERME", false) as Boolean
        if (PreferenceStore.getValue("REMEMBERME", false) as Boolean) {
            usernameValidator?.setText(PreferenceStore.readValue("USERNAME", "") as String)
        }
        binding.loginIncludeLayout.tvForgotPassword.contentDescription =
            getLabelText(R.string.ML_LoginSupport_hyprlnk_password)
        if (PreferenceStore.getValue("REMEMBERME", false) as Boolean) {
            usernameValidator?.editText?.setText(PreferenceStore.getString("USERNAME"))
            binding.loginIncludeLayout.chkSaveUsername.isChecked = true
        }

        // Handle pinning expiration
        if (getIntent()?.getBooleanExtra("IS_PINNING_EXPIRED_KEY", false) == true) {
            val message = intent?.getStringExtra("PINNING_EXPIRED_MESSAGE_KEY") ?: ""
            PinningStatus.isExpired = true
            ScmAlertDialog.showAlert(
                message,
                this,
                btn1Text = SessionUtils.getLabel(R.string.ML_UPDATE),
                btn1OnClickListener = UpdateClickListener(this, 1),
                alertType = AlertType.UPDATE
            )
        }

        // Load dynamic URLs
        LoadingDialog.show(this)
        splashViewModel.getRepository().makeGetRequest(
            "https://api.service.example/utility-api/v1/Notification/DynamicUrlsfromDB",
            "GET_ALL_DYNAMIC_URL_TAG"
        )

        SessionUtils.sessionCount = 0
    }

    override fun observeViewModels() {
        loginViewModel.configLiveData.observe(this) { map ->
            hideLoading()
            featureAvailability.clear()
            featureAvailability = map
            // A feature mapped to true is reported as unavailable
            val isFeatureDisabled = featureAvailability[selectedFeature] ?: false

            if (isFeatureDisabled) {
                ScmAlertDialog.showAlert(
                    getLabelText(R.string.ML_THIS_FEATURE_NOT_AVAILABLE),
                    this@LoginActivity
                )
            } else {
                when (selectedFeature) {
                    "Stop Service" -> {
                        val bundle = Bundle().apply {
                            putString("CUSTOMER_TYPE_KEY", "1")
                            putBoolean("IS_FOR_SERVICE_REQUEST_KEY", true)
                        }
                        ModuleRouter.openModule(this@LoginActivity, "STOP_SERVICE_FIND_ACCOUNT", bundle)
                    }
                    "Start Service" -> {
                        ModuleRouter.openModule(this@LoginActivity, "START_SERVICE", null)
                    }
                    "Forgot Password" -> {
                        val bundle = LoginHelpFragment.newBundle(2, true)
                        val intent = Intent(this@LoginActivity, LoginHelpActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    "Forgot Username" -> {
                        val bundle = LoginHelpFragment.newBundle(1, true)
                        val intent = Intent(this@LoginActivity, LoginHelpActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    "Registration" -> {
                        val fragmentManager = supportFragmentManager
                        val options = ArrayList<AddressPickerDialog.AddressOption>().apply {
                            add(
                                AddressPickerDialog.AddressOption(
                                    "1",
                                    SessionUtils.getIcon(R.string.sdge_home_icon),
                                    title = SessionUtils.getLabel(R.string.ML_RESIDENTIAL)
                                )
                            )
                            add(
                                AddressPickerDialog.AddressOption(
                                    "2",
                                    SessionUtils.getIcon(R.string.sdge_icon_business),
                                    title = SessionUtils.getLabel(R.string.ML_COMMERCIAL)
                                )
                            )
                        }
                        val builder = AddressPickerDialog.AddressPickerBuilder()
                        builder.setHeader(SessionUtils.getLabel(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT))
                        builder.setDescription(SessionUtils.getLabel(R.string.ML_WHAT_TYPE_TO_REGISTER))
                        builder.setOptions(options)
                        builder.show(fragmentManager, CustomerTypeSelectListener(this@LoginActivity))
                    }
                }
            }
        }

        loginViewModel.userAccountsLiveData.observe(this, UserAccountsObserver(this, 3))

        loginViewModel.preLoginTokenLiveData.observe(this, PreLoginTokenObserver(this, 3))

        loginViewModel.bannerLiveData.observe(this, messageObserver)

        ssoViewModel.userAccountsLiveData.observe(this, SsoAccountsObserver(this, 5))

        ssoViewModel.bannerLiveData.observe(this, messageObserver)

        splashViewModel.configLiveData.observe(this, SplashConfigObserver(this, 5))

        loginViewModel.loginResultLiveData.observe(this, LoginResultObserver(this, 6))

        splashViewModel.bannerLiveData.observe(this, messageObserver)
    }

    override fun initViewModels() {
        loginViewModel = ViewModelProvider(this).get(PreLoginViewModel::class.java)
        ssoViewModel = ViewModelProvider(this).get(SsoViewModel::class.java)
        splashViewModel = ViewModelProvider(this).get(StartupViewModel::class.java)
        makePaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    fun logPreloginPayment(itemType: Int) {
        makePaymentViewModel.createPaymentusInteraction(
            "Prelogin",
            "Prelogin",
            itemType
        )
    }

    fun openLetterPage(itemName: String, isResidency: Boolean) {
        val url = if (isResidency) {
            "https://utility-portal.example/portal/LetterOfResidency"
        } else {
            "https://utility-portal.example/portal/LetterOfCreditHistory"
        }
        val title = getLabelText(R.string.ML_SDGE)
        val intent = Intent(this, SCMBrowserActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", url)
        intent.putExtra("com.pelnelio.scm.KEY_TITLE", title)
        intent.putExtra("com.pelnelio.scm.INVALID_PDF_LINK_MESSAGE_KEY", "")
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        PreferenceStore.saveBoolean("com.pelnelio.scm.is_login", false)
        z.k = null
    }

    fun onFeatureSelected(featureName: String) {
        selectedFeature = featureName
        LoadingDialog.show(this)
        loginViewModel.loadFeatureConfig()
    }

    fun handleBiometricLogin() {
        if (z.k == null) {
            // Load the stored login users on a background thread and wait for the result
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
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
            z.k = accounts.firstOrNull { it.isDefault } ?: accounts.firstOrNull()
        }

        val account = z.k!!
        if (SessionUtils.isFlagSet(account.tutorialStatus)) {
            val fragmentManager = supportFragmentManager
            val dialog = TutorialDialog()
            dialog.listener = object : TutorialDialog.PageListener {
                override fun onComplete() {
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
            val formValidator = FormValidator(applicationContext, null)
            formValidator.callback = object : FormValidator.ValidationCallback {
                override fun onSuccess(values: List<String>) {
                    validateLogin("LOGIN_AUTH_TAG")
                }

                override fun onError(errors: List<String>) {
                }
            }
            formValidator.validate(
                arrayOf(
                    usernameValidator!!.validation,
                    passwordValidator!!.validation
                )
            )
        } else {
            validateLogin("LOGIN_AUTH_TAG")
        }
    }

    fun validateLogin(serviceId: String) {
        LoadingDialog.show(this)
        if (serviceId == "LOGIN_AUTH_TAG") {
            val repository = loginViewModel.getRepository()
            val params = HashMap<String, Any>()
            params["UserId"] = userName.trim()
            params["password"] = password.trim()
            params["IPAddress"] = PreferenceStore.getValue("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String
            params["LanguageCode"] = PreferenceStore.getValue("com.pelnelio.scm.language_code", "EN") as String
            params["DeviceId"] = SessionUtils.getDeviceId()
            params["OSType"] = "3"

            val clientMachine = JSONObject()
            clientMachine.put("IpAddress", PreferenceStore.getValue("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "") as String)
            clientMachine.put("Device", SessionUtils.getDeviceName())
            params["ClientMachine"] = clientMachine

            SessionUtils.addCommonParams(params)

            repository.makePostRequest(
                "https://api.service.example/utility-api/v1/UserLogin/ValidateUserLogin",
                "LOGIN_AUTH_TAG",
                params
            )
        }
    }

    fun navigateToDashboard() {
        val username = this@LoginActivity.userName
        val password = this@LoginActivity.password

        PreferenceStore.saveString("USERNAME", username)
        PreferenceStore.saveString("com.pelnelio.scm.login_password", password)
        PreferenceStore.saveBoolean("com.pelnelio.scm.isbiometric_checked", binding.loginIncludeLayout.chkTouchId.isChecked)
        PreferenceStore.saveBoolean("com.pelnelio.scm.is_login", true)
        PreferenceStore.saveBoolean("REMEMBERME", binding.loginIncludeLayout.chkSaveUsername.isChecked)

        val intent = Intent(this@LoginActivity, DashboardActivity::class.java)
        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "HOME")
        startActivity(intent)
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 30001) {
            handleBiometricLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
