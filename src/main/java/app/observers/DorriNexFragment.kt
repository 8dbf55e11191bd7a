/*
 * Runs one enrollment step made of three rows: a formatted mobile number, a chosen payment method
 * shown under the bank-account label, and a reminder choice whose row is hidden. onCreateView must
 * build the binding first, because onViewCreated reads its rows and button bar. onViewCreated then
 * builds reminder options, takes the billing account from the arguments, loads the logged-in
 * account, wires the click dispatchers and may start a payment-profile fetch. Later state changes
 * from setData, onActivityResult and refreshPaymentMethods all end in updateSelectionTexts, which
 * redraws the subtitles from the fields.
 */
package app.observers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.account.AccountInfo
import app.billing5.BillingAccount
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.DispatchClickListener
import app.click.ToolbarData
import app.layout.binding.ButtonBarBinding
import contact.ContactLayoutBinding
import app.layout.binding.DorriNexBinding
import app.model2.PaymentMethod
import app.payment2.BillingViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.ui.click.ErrorObserver
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.sdgeemr.R
import app.callback.ActionHandler
import navigation.DataProvider as PageDataHolder
import app.callback.PageTitleProvider
import app.selection.ListItem
import app.selection.TextOptionItem
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ExecutorService

class DorriNexFragment : BaseFragment2(), PageTitleProvider, PageDataHolder {

    /**
     * Assigned only in initViewModel; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BillingViewModel

    var listener: ActionHandler? = null

    var dorriNexData: BillingAccount? = null
    var paymentMethod: PaymentMethod? = null
    /** paymentMethod under the name the dispatcher's payment-method branch reads. */
    val selectedPaymentMethod: PaymentMethod? get() = paymentMethod

    /**
     * Filled in onViewCreated with ids "1" to "10". setData searches this list, so a call made
     * before the view exists finds no reminder.
     */
    var reminderOptions = ArrayList<ListItem>()
    var selectedReminder: ListItem? = null
    var accountNumber = ""

    /**
     * Assigned in onCreateView; if a required child view is missing, onCreateView throws before
     * this is set.
     */
    lateinit var binding: DorriNexBinding

    /**
     * Row roots come from the binding in onViewCreated. Each row reuses the ids lblTitle and
     * tvSubTitle, so lookups must be scoped to its root.
     */
    var autoPayDateLayout: View? = null
    var contactDetailLayout: View? = null
    var paymentMethodLayout: View? = null


    var autoPayTitle: TextView? = null
    var autoPaySubTitle: TextView? = null
    var contactDetailTitle: TextView? = null
    var contactDetailSubTitle: TextView? = null
    var paymentMethodTitle: TextView? = null
    var paymentMethodSubTitle: TextView? = null


    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BillingViewModel::class.java]
    }

    override fun observeViewModel() {
        viewModel.paymentProfiles.observe(this, DispatchObserver(this, 1))
        viewModel.errorLiveData.observe(this, ErrorObserver(this, 2))
    }

    fun loadPaymentProfiles() {
        // The fetch returns nothing; its result arrives through the paymentProfiles observer
        // registered in observeViewModel.
        showProgress()
        val model = viewModel
        val userId = getLoggedInAccount().userId
        model.repository.fetchPaymentProfiles("GET_PAYMENT_PROFILES_TAG", userId)
    }

    // Returns the cached account; on first use loads the stored users and prefers the default one.
    private fun getLoggedInAccount(): AccountInfo {
        // The account is cached in SharedAccountHolder.cachedAccount, so the stored users are loaded at most once until that
        // field is cleared; this blocks the calling (main) thread on future.get().
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list so that, when the task fails or is interrupted, the cast
            // below still succeeds and a null account is cached.
            var result: Any = ArrayList<AccountInfo>()
            val service: ExecutorService = Executors.newSingleThreadExecutor()
            val future: Future<*> = service.submit(LoadLoginUsersTask)
            // shutdown lets the submitted task finish and then ends the single worker thread, so
            // each call leaves no running executor.
            service.shutdown()
            try {
                result = future.get()!!
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            val users = result as ArrayList<AccountInfo>
            var account: AccountInfo? = null
            if (users.isNotEmpty()) {
                // With users [A, B marked default], B is chosen; if none is marked default, A, the
                // first, is used.
                account = users.firstOrNull { it.isDefaultAccount } ?: users[0]
            }
            SharedAccountHolder.cachedAccount = account
        }
        // Throws when no stored users exist, since SharedAccountHolder.cachedAccount is then still null.
        return SharedAccountHolder.cachedAccount!!
    }

    /**
     * Refills all three subtitles from accountNumber, paymentMethod and selectedReminder. A
     * missing payment method or reminder sets a hint rather than text.
     */
    private fun updateSelectionTexts() {
        autoPaySubTitle?.text =
            PhoneFormatter.formatPhone(accountNumber, "(###) ###-####")

        // The contact-detail row carries the payment method's display name; applyStaticTexts
        // titles this row with the bank-account label.
        if (ViewUtils.hasText(paymentMethod?.getDisplayName(true))) {
            contactDetailSubTitle?.text = paymentMethod?.getDisplayName(true)
        } else {
            contactDetailSubTitle?.hint = getLocalizedString(R.string.ML_SELECT)
        }

        // The row held in paymentMethodLayout shows the reminder title; it stays hidden after
        // onViewCreated but is still kept up to date.
        if (ViewUtils.hasText(selectedReminder?.title)) {
            paymentMethodSubTitle?.text = selectedReminder?.title
        } else {
            paymentMethodSubTitle?.hint = getLocalizedString(R.string.ML_SELECT)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 1001 replaces paymentMethod; a cancelled result or
        // any other code leaves the current choice and texts as they were.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            paymentMethod = PaymentMethodActivity.getPaymentMethodFromIntent(data)
            // Requires the application instance
            GlobalAccess.instance!!
            updateSelectionTexts()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_enroll_text_to_pay_step_one, container, false)
        // missingId always names the next required child, so the exception reports the first one
        // not found. For example, if both earlier rows exist but clPaymentMethod does not, the
        // throw names R.id.clPaymentMethod.
        var missingId = R.id.clAutoPayDate
        val clAutoPayDate = ViewBindings.findChildViewById<View>(view, R.id.clAutoPayDate)
        if (clAutoPayDate != null) {
            val autoPayDate = ContactLayoutBinding.bind(clAutoPayDate)
            missingId = R.id.clContactDetail
            val clContactDetail = ViewBindings.findChildViewById<View>(view, R.id.clContactDetail)
            if (clContactDetail != null) {
                val contactDetail = ContactLayoutBinding.bind(clContactDetail)
                missingId = R.id.clPaymentMethod
                val clPaymentMethod = ViewBindings.findChildViewById<View>(view, R.id.clPaymentMethod)
                if (clPaymentMethod != null) {
                    val paymentMethod = ContactLayoutBinding.bind(clPaymentMethod)
                    // The layout's root must be a ScrollView, otherwise this cast throws; the same
                    // root fills two binding slots.
                    val root = view as ScrollView
                    val includeBottomButtonLayout =
                        ViewBindings.findChildViewById<View>(view, R.id.includeBottomButtonLayout)
                    if (includeBottomButtonLayout != null) {
                        val buttonBar = ButtonBarBinding.bindButtons(includeBottomButtonLayout)
                        binding = DorriNexBinding(
                            root, autoPayDate, contactDetail, paymentMethod, root, buttonBar
                        )
                        return root
                    }
                    missingId = R.id.includeBottomButtonLayout
                }
            }
        }
        // getResourceName gives the full "package:id/name" form, which makes the error message
        // point at the exact view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared first so that a recreated view does not append a second set of ten options.
        reminderOptions.clear()
        val template = SessionUtils.getStringRes(R.string.ML_TEXT_TO_PAY_REMINDER_TEMPLATE)
        val evenDays = ArrayList<ListItem>().apply {
            // For i = 3, the option gets id "3" and the template with [DAYS] replaced by "3".
            for (i in 1 .. 10) {
                add(
                    TextOptionItem(
                        i.toString(),
                        template.replace("[DAYS]", i.toString())
                    )
                )
            }
        }
        reminderOptions.addAll(evenDays)

        // With a billing account present, its textBeforeDue picks the option with the exactly
        // matching id. If several match, the last wins; if none matches, no reminder is chosen.
        // Without an account, option "5" is used, which always exists among ids 1 to 10.
        dorriNexData = arguments?.getParcelable("com.pelnelio.scm.DORRINEX_DATA")
        if (dorriNexData != null) {
            for (option in reminderOptions) {
                if (option.optionId == dorriNexData?.textBeforeDue) {
                    selectedReminder = option
                }
            }
            paymentMethod = dorriNexData?.paymentMethod
        } else {
            selectedReminder = reminderOptions.first { it.optionId == "5" }
        }

        // Blocks the main thread on the first call until the stored users load, and throws when
        // there are none.
        val account = getLoggedInAccount()
        accountNumber = account.primaryContactNumber


        // Initialize the layouts
        autoPayDateLayout = binding.autoPayDate.root
        autoPayTitle = autoPayDateLayout?.findViewById(R.id.lblTitle)
        autoPaySubTitle = autoPayDateLayout?.findViewById(R.id.tvSubTitle)

        contactDetailLayout = binding.contactDetail.root
        contactDetailTitle = contactDetailLayout?.findViewById(R.id.lblTitle)
        contactDetailSubTitle = contactDetailLayout?.findViewById(R.id.tvSubTitle)

        paymentMethodLayout = binding.paymentMethod.root
        paymentMethodTitle = paymentMethodLayout?.findViewById(R.id.lblTitle)
        paymentMethodSubTitle = paymentMethodLayout?.findViewById(R.id.tvSubTitle)
        paymentMethodLayout?.visibility= View.GONE

        contactDetailLayout?.let {
            ViewUtils.setHighlightForeground(it)
        }
        autoPayDateLayout?.findViewById<View>(R.id.icMore)?.let {
            ViewUtils.hide(it)
        }
        paymentMethodLayout?.findViewById<View>(R.id.icMore)?.let {
            ViewUtils.hide(it)
        }
        autoPaySubTitle?.let {
            // Theme's primary text color, or white when the attribute is not a color
            val context = it.context
            val value = TypedValue()
            // With resolveRefs set to true, a reference to a color resource resolves to its final
            // color value, so the type check below sees a color type.
            context.theme.resolveAttribute(R.attr.scmTextColorPrimary, value, true)
            val type = value.type
            it.setTextColor(
                if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
            )
        }
        // Disabling the hidden reminder subtitle keeps it from responding even if the row is shown
        // again.
        paymentMethodSubTitle?.isEnabled = false
        applyStaticTexts()

        // Set button click listeners
        (binding.buttonBar.view as SCMButton).setOnClickListener(DispatchClickListener(this, 4))
        binding.buttonBar.cancelButton.setOnClickListener(
            ClickDispatcher2(
                this,
                3
            )
        )
        contactDetailLayout?.setOnClickListener(ClickDispatcher(this, 3))

        applyStaticTexts()

        // Profiles are fetched only when the billing account's payment profile id is blank. If
        // there is no account at all, the safe-call chain passes null to isBlankText.
        if (ViewUtils.isBlankText(dorriNexData?.paymentMethod?.paymentProfileId))
            loadPaymentProfiles()
    }

    /**
     * The cast throws ClassCastException for anything that is not a BillingAccount; null clears
     * both the account and the payment method. The reminder changes only when textBeforeDue has
     * text, matched ignoring case, and becomes null if no option matches.
     */
    override fun setData(data: Any?) {
        dorriNexData = data as BillingAccount?
        paymentMethod = dorriNexData?.paymentMethod
        if (ViewUtils.hasText(dorriNexData?.textBeforeDue)) {
            selectedReminder = reminderOptions.find { it.optionId.equals(dorriNexData!!.textBeforeDue, ignoreCase = true) }
        }
        updateSelectionTexts()
    }

    /**
     * Returns the same account object that was set by setData or read from the arguments.
     */
    override fun getData(): Any? {
        return dorriNexData
    }

    /** The profile marked default in the loaded payment profiles (DispatchObserver kind 1). */
    var defaultPaymentMethod: PaymentMethod? = null

    /**
     * Takes the default profile as the payment method when none is chosen yet, then redraws the
     * selection rows.
     */
    fun refreshPaymentMethods() {
        // A method already chosen from the arguments, setData or the picker is kept; a null one is
        // replaced by the default, which may itself be null.
        if (paymentMethod == null) {
            paymentMethod = defaultPaymentMethod
        }
        updateSelectionTexts()
    }

    override fun buildHeader(): ToolbarData? {
        return  null
    }

    override fun getPageTitle(): String {
        return getLocalizedString(R.string.ML_PAYMENT_DETAILS)
    }

    private fun applyStaticTexts() {

        (binding.buttonBar.view as SCMButton?)?.setMLKey(R.string.ML_REVIEW)

        autoPayTitle?.text = getLocalizedString(R.string.ML_MOBILE_PHONE_NUMBER)
        contactDetailTitle?.text = getLocalizedString(R.string.ML_BANK_ACCOUNT)
        paymentMethodTitle?.text = getLocalizedString(R.string.ML_PAYMENT_REMINDER)

        updateSelectionTexts()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken at attach time, so listener is already set before onCreateView and onViewCreated
        // run.
        listener = getChangePageCallback()
    }


    companion object {
        const val defaultValue = 0
    }
}
