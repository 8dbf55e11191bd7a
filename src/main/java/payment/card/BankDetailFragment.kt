/*
 * Shows a bank-account form, checks its fields as the user types, and sends a new bank payment
 * method to the server. onViewCreated builds the four text fields with their validators and wires
 * the bottom buttons, and the primary button starts disabled. When the routing field loses focus,
 * validateRoutingNumber clears any earlier bank data and posts the routing number for a lookup.
 * submitAddBankAccount dereferences bankInfo and needs an account in SharedAccountHolder, so both
 * must be available before it runs. If no account is cached, it loads the saved accounts on a
 * worker thread. completeSelection copies the field text into paymentMethodData and hands it to
 * the listener, and also to the target fragment when a parent fragment or calling activity exists.
 */
package payment.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.ActivityClickListener
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.FragmentBankDetailBinding
import app.model2.AccountData
import app.model2.PaymentMethod
import app.observers.ChangeObserver2
import app.observers.ChangeObserver
import app.observers.CheckChangeListener
import app.observers.LiveDataDispatcher
import app.payment3.PaymentViewModel
import app.ui.actions.ClickDispatcher
import app.ui.actions.ViewClickListener
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import app.cache.PreferenceStore
import resources.ResourceUtils
import session.callbacks.SessionCallback
import textinput.TextFieldBuilder
import validation.LengthValidator
import validation.RequiredFieldRule

class BankDetailFragment : BaseFragment2() {
    companion object {
        /** Placeholder value the account-lookup observer reads before it updates the screen. */
        const val placeholder = 0
    }

    /**
     * The four fields are built in onViewCreated and stay null until then. The validators and
     * submit code dereference them with !!, so none of that may run before the view is set up.
     */
    var accountNumberField: TextFieldBuilder? = null
    var confirmAccountField: TextFieldBuilder? = null
    var bankNameField: TextFieldBuilder? = null
    var routingNumberField: TextFieldBuilder? = null
    /**
     * True when the arguments set the update flag. It picks the button labels and is read again in
     * completeSelection.
     */
    var forUpdate = false
    /**
     * Starts as an empty BANK method and is replaced by the parcelable passed in the arguments, if
     * there is one. completeSelection fills it from the fields before handing it on.
     */
    var paymentMethodData = PaymentMethod("BANK", "")
    /**
     * Set in onAttach. It stays null when neither the parent fragment nor the host implements
     * SessionCallback, and then the callbacks are skipped.
     */
    var listener: SessionCallback? = null
    lateinit var paymentMethodViewModel: PaymentViewModel
    lateinit var binding: FragmentBankDetailBinding
    /**
     * Result of the routing lookup. It is cleared each time a new lookup starts, and
     * submitAddBankAccount requires it to be non-null.
     */
    var bankInfo: AccountData? = null
    /**
     * Reset to false whenever validateRoutingNumber starts a new lookup.
     */
    var bankLookupDone = false
    var pending = false

    override fun initViewModel() {
        // The ViewModel is scoped to this fragment, so it survives configuration changes but is
        // cleared when the fragment is destroyed for good.
        paymentMethodViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so these observers get updates only while it is
        // started and are removed when it is destroyed.
        paymentMethodViewModel.bankDetailLiveData.observe(this, ChangeObserver2(this, 6))
        paymentMethodViewModel.events.observe(this, LiveDataDispatcher(this, 4))
        paymentMethodViewModel.messages.observe(this, ChangeObserver(this, 4))
    }

    override fun buildHeader(): ToolbarData {
        // Update mode shows the fixed title and add mode shows the localized add title. A missing
        // arguments bundle counts as add mode.
        return buildCenterToolbar(
            if (arguments?.getBoolean("com.pelnelio.scm.FOR_UPDATE", false) == true) "Bank Detail" else SessionUtils.getStringRes(
                R.string.ML_ADD_NEW_BANK_ACCOUNT
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments default to add mode.
        forUpdate = arguments?.getBoolean("com.pelnelio.scm.FOR_UPDATE", false)?: false
        arguments?.getParcelable<PaymentMethod>("com.pelnelio.scm.PAYMENT_METHOD_DATA")?.let {
            paymentMethodData = it
        }
        // The fields are built only while an activity is attached, because the builders and the
        // theme lookup need one. The button wiring after this block runs either way.
        activity?.let {
            val checkIcon = SessionUtils.getStringResource(R.string.sdge_check)
            // Resolved color of the theme attribute, or -1 when it is not a color value
            val typedValue = TypedValue()
            it.theme.resolveAttribute(R.attr.scmTextColorSecondary, typedValue, true)
            val iconColor =
                if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) typedValue.data else -1
            // Routing number field: required, 1 to 15 characters, and checked by
            // RoutingNumberValidator. It has a check end icon and a focus listener that starts the
            // bank lookup when focus leaves. The 15-character limit matches the bound in
            // validateRoutingNumber.
            routingNumberField = TextFieldBuilder(it, binding.eltRoutingNumber)
                .applyInputType(3)
                .setMaxLength(15)
                .addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_VALID_ROUTING_NUMBER_ERROR)))
                .addTextChangeListener(
                    LengthValidator(
                        1,
                        15,
                        getLocalizedString(R.string.ML_VALID_ROUTING_NUMBER_ERROR)
                    )
                )
                .addTextChangeListener(
                    RoutingNumberValidator(
                        this,
                        getLocalizedString(R.string.ML_VALID_ROUTING_NUMBER_ERROR)
                    )
                )
                .setEndIcon(
                    checkIcon,
                    ActivityClickListener(this, 14),
                    iconColor,
                    ResourceUtils.getDimensionValue(R.dimen.textSize_16sp).toInt()
                )
                .addTextWatcher(DatePickerFragment(this))
                .also { builder ->
                    builder.editText.onFocusChangeListener = RoutingFocusListener(this)
                }
            // The bank name field has no validators. validateRoutingNumber empties it at each new
            // lookup.
            bankNameField = TextFieldBuilder(it, binding.eltBankName)
                .applyInputType(1)
            // Account number field: required and 3 to 17 characters long, so 12 digits pass and 2
            // fail LengthValidator. Its filtered text is what submit sends as BankAccount.
            accountNumberField = TextFieldBuilder(it, binding.eltBankAccountNumber)
                .applyInputType(3)
                .setMaxLength(17)
                .addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_BANK_ACCOUNT_NUMBER)))
                .addTextChangeListener(
                    LengthValidator(
                        3,
                        17,
                        getLocalizedString(R.string.ML_ENTER_VALID_BANK_ACCOUNT_NUMBER)
                    )
                )
            // Confirmation field: required, must match the account number through
            // AccountMatchValidator, and has the same 17-character cap.
            confirmAccountField = TextFieldBuilder(it, binding.eltConfirmBankAccountNumber)
                .applyInputType(3)
                .addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_ENTER_VALID_BANK_ACCOUNT_NUMBER)))
                .addTextChangeListener(
                    AccountMatchValidator(
                        this,
                        getLocalizedString(R.string.ML_VERIFY_CONFIRM_ACCOUNT_NUMBER)
                    )
                )
                .setMaxLength(17)

    }
    (binding.includeLayoutBottomButton.view as SCMButton).setOnClickListener(ClickDispatcher(this, 17))
    binding.includeLayoutBottomButton.cancelButton.setOnClickListener(ViewClickListener(this, 14))
    binding.chkStoreBankAccountInformation.setOnCheckedChangeListener(CheckChangeListener(
    this,
    1
    ))
    // Update mode labels the buttons Done and Remove Bank, and add mode labels them Add and
    // Cancel. In both modes the primary button is disabled afterwards.
    if (forUpdate) {
    (binding.includeLayoutBottomButton.view as SCMButton).text = SessionUtils.getStringRes(R.string.ML_Common_Done)
    binding.includeLayoutBottomButton.cancelButton.text = "Remove Bank"
    } else {
    (binding.includeLayoutBottomButton.view as SCMButton).text = SessionUtils.getStringRes(R.string.ML_ADD)
    binding.includeLayoutBottomButton.cancelButton.text = SessionUtils.getStringRes(R.string.ML_CANCEL)
    }
    (binding.includeLayoutBottomButton.view as SCMButton).isEnabled = false
    }

    /** submitAddBankAccount under the name the dispatcher's button branch calls. */
    fun onSaveClicked() = submitAddBankAccount()

    /**
     * Builds the add-bank-account request from the cached account, the looked-up bank name and
     * routing number, and the account field's filtered text. It returns without posting or showing
     * progress when no account can be found. It throws if bankInfo or accountNumberField is still
     * null.
     */
    fun submitAddBankAccount() {
    // Loads the saved accounts once and keeps the default one, or else the first
    if (SharedAccountHolder.cachedAccount == null) {
    // The task is submitted as a Callable to a one-off executor. shutdown lets the queued task
    // finish but accepts no new ones, and get() blocks the calling thread until the task
    // completes.
    val callable = LoadLoginUsersTask
    // If get() fails, users keeps this empty list, the error is logged, and no account gets
    // cached.
    var users: ArrayList<AccountInfo>? = ArrayList()
    val singleThreadExecutor = Executors.newSingleThreadExecutor()
    val submit = singleThreadExecutor.submit(callable)
    singleThreadExecutor.shutdown()
    try {
    users = submit.get()
    } catch (e: InterruptedException) {
    ErrorLogger.log(e)
    } catch (e2: ExecutionException) {
    ErrorLogger.log(e2)
    }
    // Default account first, else the first one; an empty list leaves SharedAccountHolder.cachedAccount null, so submit
    // stops.
    SharedAccountHolder.cachedAccount =
    users?.firstOrNull { obj: AccountInfo -> obj.isDefaultAccount }
    ?: users?.firstOrNull()
    }
    val accountInfo = SharedAccountHolder.cachedAccount ?: return
    // Progress is shown only after an account is known, so the early return above leaves no
    // spinner on screen.
    showProgress()
    val trim = accountNumberField!!.getFilteredText()
    val viewModel = paymentMethodViewModel
    val userId = accountInfo.userId
    val bpNumber = accountInfo.bpNumber
    val bankName = bankInfo!!.bankName
    val routingNumber = bankInfo!!.routingNumber
    val utilityAccountNumber = accountInfo.utilityAccountNumber
    val accountNumber = accountInfo.accountNumber
    val repository = viewModel.paymentPresenter
    // The request body holds fixed flag and mode codes as strings, the account and bank data, the
    // stored language code (EN by default), and device fields added by SessionUtils.
    val params = HashMap<String, Any>()
    params["AccountHolderName"] = ""
    params["BankName"] = bankName
    params["BankRouting"] = routingNumber
    params["BankAccount"] = trim
    params["BPNumber"] = bpNumber
    params["IsBankAccount"] = "1"
    params["UserID"] = userId
    params["Mode"] = "3"
    params["PaymentMode"] = "3"
    params["UtilityAccountNumber"] = utilityAccountNumber
    params["BPNumber"] = accountInfo.bpNumber
    params["AccountNumber"] = accountNumber
    // PreferenceStore returns an untyped value, which is cast to String here.
    params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
    params["OSType"] = "3"
    SessionUtils.addDeviceParams(params)
    // This tag is different from the one the routing lookup uses, so the two responses can be told
    // apart.
    repository.post(
    "https://api.example/utility-api/v1/Billing/SetInsertBillPayMode",
    "ADD_PAYMENT_METHOD_TAG",
    params
    )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements SessionCallback is preferred over the host context.
        // When neither qualifies, the bare return exits onAttach and leaves listener unchanged.
        listener = if (parentFragment is SessionCallback) {
            parentFragment as SessionCallback
        } else if (context is SessionCallback) {
            context
        } else {
            return
        }
    }

    fun sendResultToTarget() {
        // Delivers paymentMethodData with RESULT_OK to the target fragment's onActivityResult.
        // Nothing happens when no target fragment is set.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK, Intent().putExtra("com.pelnelio.scm.PAYMENT_METHOD_DATA", paymentMethodData)
        )
    }

    fun completeSelection() {
        // A null field turns into the text "null" here, because toString on a nullable receiver
        // returns that string.
        paymentMethodData.setRoutingNumber(routingNumberField?.getText().toString())
        paymentMethodData.bankCode = accountNumberField?.getText().toString()
        paymentMethodData.setBankName(bankNameField?.getText().toString())
        paymentMethodData.setAccountNumber(confirmAccountField?.getText().toString())
        // Both modes take the same steps. With a parent fragment or calling activity, the result
        // also goes to the target fragment, and in every branch the listener is notified if it is
        // set.
        if (forUpdate) {
            if (parentFragment != null || activity?.callingActivity != null) {
                sendResultToTarget()
                listener?.onSessionStarted(paymentMethodData)
            } else {
                listener?.onSessionStarted(paymentMethodData)
            }
        } else {
            if (parentFragment != null || activity?.callingActivity != null) {
                sendResultToTarget()
                listener?.onSessionStarted(paymentMethodData)
            } else {
                listener?.onSessionStarted(paymentMethodData)
            }
        }
    }

    fun validateRoutingNumber() {
        // The previous lookup's bank data, bank name and done flag are cleared before anything
        // else, so data from an earlier routing number is dropped as soon as a new check starts.
        bankInfo = null
        bankNameField?.setText("")
        bankLookupDone = false
        val routingNumber = routingNumberField!!.getFilteredText()
        // A lookup is posted only for 1 to 15 characters, such as "123456789". An empty or longer
        // value sets the routing error instead.
        if (!routingNumber.isNullOrEmpty() && routingNumber.length <= 15) {
            showProgress()
            val repository = paymentMethodViewModel.paymentPresenter
            val params = HashMap<String, Any>()
            params["RoutingNumber"] = routingNumber
            repository.post(
                "https://api.example/utility-api/v1/Payment/GetBankRoutingData",
                "GET_BANK_DETAIL_BY_ROUTING_NUMBER_TAG",
                params
            )
        } else {
            // The error appears only when the builder has a layout.
            routingNumberField!!.layout?.error =
                getLocalizedString(R.string.ML_VALID_ROUTING_NUMBER_ERROR)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated here, before onViewCreated reads it. Because binding is
        // lateinit, touching it any earlier throws.
        binding = FragmentBankDetailBinding.inflate(inflater, container, false)
        return binding.root
    }
}
