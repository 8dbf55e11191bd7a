/*
 * Shows whether one billing account is enrolled in Text to Pay, switching between an empty
 * "enroll" layout and a card grid with account, phone, reminder and bank details. The layout is
 * inflated in onCreateView, its child views are looked up in onViewCreated, and then the account
 * field is drawn into them by updateViews and populateViews. Each LiveData of BillingViewModel is
 * observed with a helper built from this fragment and an integer. Unenroll and resend requests are
 * posted with a tag and a parameter map, and the balance request goes through the view model's
 * repository. Every request reads identifiers from SharedAccountHolder.cachedAccount, which is
 * filled from the default account when it is empty.
 */
package app.observers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.billing5.BillingAccount
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.FragmentDorriNexBinding
import app.payment2.BillingViewModel
import app.util2.ModuleRouter
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.hasText
import app.util2.hide
import app.util2.setHighlightForeground
import app.util2.setUnderline
import app.util2.show
import app.util2.parseLongOrDefault
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.sdgeemr.R
import app.cca.CcaImageUtils
import app.cache.PreferenceStore

/**
 * A Text 2 Pay screen that show enrollment status of an account
 * This is a [Fragment] subclass.
 */
class DorriNexFragment2 : BaseFragment2() {
    /**
     * Created in initViewModel; because it is lateinit, any read before that call throws.
     */
    lateinit var viewModel: BillingViewModel

    /**
     * Enrollment data for the shown account. When it is null, updateEnrollmentView shows the empty
     * state, and the request builders send empty strings for the fields they would take from it.
     */
    var account: BillingAccount ? = null
    /**
     * Assigned in onCreateView; onResume, onViewCreated, populateViews and the progress helpers
     * all dereference it, so they must run after inflation.
     */
    lateinit var binding: FragmentDorriNexBinding

    // region empty view
    var icon: IconTextView? = null
    /**
     * Looked up inside binding.emptyState.root in onViewCreated; nullable because each lookup can
     * find nothing.
     */
    var title: TextView? = null
    var titleDesc: TextView? = null
    var enrollButton: Button? = null
    // endregion

    // region active view
    var bankSection: View? = null
    /**
     * Each card section reuses the ids lblTitle and tvSubTitle, so each lookup is scoped to its
     * own section root; the bank card is cardGrid.fourth.
     */
    var bankTitle: TextView? = null
    var bankSubTitle: TextView? = null

    /**
     * Phone details come from cardGrid.second.
     */
    var phoneSection: View? = null
    var phoneTitle: TextView? = null
    var phoneSubTitle: TextView? = null

    /**
     * The reminder card (cardGrid.third) is hidden in onViewCreated, but populateViews still
     * writes its texts.
     */
    var reminderSection: View? = null
    var reminderTitle: TextView? = null
    var reminderSubTitle: TextView? = null

    /**
     * Account number card, taken from cardGrid.first.
     */
    var accountSection: View? = null
    var accountTitle: TextView? = null
    var accountSubTitle: TextView? = null
    // endregion

    override fun initViewModel() {
        // Scoping the provider to this fragment gives one model instance, and every observer
        // registered in observeViewModel reads from that same instance.
        viewModel = ViewModelProvider(this)[BillingViewModel::class.java]
    }

    override fun observeViewModel() {
        // Each stream is observed with this fragment as lifecycle owner, so callbacks stop when
        // the fragment's lifecycle ends; messageResult is the only one given 2 instead of 1.
        viewModel.accountBalances.observe(this, ScreenObserver(this,1))
        viewModel.paymentProfiles.observe(this, ObserverDispatcher2(this,1))
        viewModel.dorriNexEnrollments.observe(this, ObserverDispatcher(this,1))
        viewModel.dorriNexUnenrollResult.observe(this, ViewModelObserver(this,1))
        viewModel.resendConfirmation.observe(this, ResponseObserver(this,1))
        viewModel.messageResult.observe(this, LiveDataRouter(this,2))
    }

    override fun buildHeader(): ToolbarData? {
        // A toolbar is built only when this fragment is not nested in a parent fragment; when
        // nested, it returns null.
        return if (parentFragment == null) {
            buildToolbar(
                SessionUtils.getStringRes(R.string.ML_TEXT_TO_PAY),
                image = CcaImageUtils.getImage(1)
            )
        } else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDorriNexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // needsRefresh starts true, so the first resume loads the status; clearing it afterwards
        // stops later resumes from refetching until trackEnrollEvent sets it again.
        if (needsRefresh) {
            fetchEnrollmentStatus()
        }
        needsRefresh = false
        // The last argument is true only for a top-level fragment, matching the rule buildHeader
        // uses.
        CcaImageUtils.applyHeader(
            binding.includeCCAHeaderImagesLayout.ccaImagesHeaderLayout,
            CcaImageUtils.getHeaderType(1),
            CcaImageUtils.buildParams(),
            true,
            parentFragment == null
        )
    }

    /**
     * Writes every label from account; each view write is a safe call, so views not yet looked up
     * are skipped rather than crashing.
     */
    fun populateViews() {
        icon?.text = GlobalAccess.getInstance().resources.getString(R.string.sdge_chat)

        // Empty view
        title?.text = SessionUtils.getStringRes(R.string.ML_TEXT_TO_PAY)
        titleDesc?.text = SessionUtils.getStringRes(R.string.ML_ENROLL_TEXT_TO_PAY_DESC)

        // Active view
        accountTitle?.text = getLocalizedString(R.string.ML_ACCOUNT)
        accountSubTitle?.text = account?.utilityAccountNumber.toString()

        phoneTitle?.text = getLocalizedString(R.string.ML_MOBILE_PHONE)

        // The phone and bank subtitles are written only when their source text is present;
        // otherwise they keep whatever text they had before.
        if (account?.textPhone.hasText()) {
            phoneSubTitle?.text = PhoneFormatter.format(account?.textPhone ?: "", "(###) ###-####")
        }

        bankTitle?.text = getLocalizedString(R.string.ML_BANK_ACCOUNT)

        if (account?.paymentMethod?.paymentMethodText.hasText()) {
            bankSubTitle?.text = account?.paymentMethod?.getDisplayName(true).toString()
        }

        reminderTitle?.text = getLocalizedString(R.string.ML_PAYMENT_REMINDER)
        // The "[DAYS]" placeholder is replaced ignoring case, so with textBeforeDue "3" the
        // template gets "3" in its place, and a null value simply removes the placeholder.
        reminderSubTitle?.text = SessionUtils.getStringRes(R.string.ML_TEXT_TO_PAY_REMINDER_TEMPLATE)
            .replace("[DAYS]", account?.textBeforeDue ?: "", true)

        binding.cardGrid.addressText.text = account?.address ?: ""
        // Shows "pending" (with the resend link) for a known account whose phone is not yet
        // confirmed; a null account falls through to the enrolled layout.
        if (account != null && account?.isDorriNexVerified == false) {
            binding.cardGrid.resendConfirmation?.let { it.visibility = View.VISIBLE }
            binding.cardGrid.unEnrollSection?.let { it.visibility = View.GONE }
            binding.cardGrid.enrollStatus?.let { it.text = getLocalizedString(R.string.ML_PENDING)  }
        }
        else {
            binding.cardGrid.resendConfirmation?.let { it.visibility = View.GONE }
            binding.cardGrid.unEnrollSection?.let { it.visibility = View.VISIBLE }
            binding.cardGrid.enrollStatus?.let { it.text = getLocalizedString(R.string.ML_ENROLLED)  }
        }
    }

    /**
     * Set by trackEnrollEvent and read and cleared in onResume; enrollRequested is a second name
     * for the same flag.
     */
    var needsRefresh = true
    /** needsRefresh under the name the dispatcher's enroll branch sets. */
    var enrollRequested: Boolean
        get() = needsRefresh
        set(value) { needsRefresh = value }
    /** account under the name the dispatcher's enroll branch reads. */
    val dorriNexData: BillingAccount? get() = account

    /**
     * Make a request to Get account status
     */
    fun fetchEnrollmentStatus() {
        // The empty state is hidden while the enrollment request is pending, so it does not flash
        // before the result decides the layout.
        binding.emptyState.root.hide()
        showProgress()

        // SharedAccountHolder.cachedAccount is filled lazily from the default account and reused by every request method here.
        // The !! below throws if both are null.
        if (SharedAccountHolder.cachedAccount == null) SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()

        val accountInfo = SharedAccountHolder.cachedAccount!!

        val userId = accountInfo.userId
        val bpNumber = accountInfo.bpNumber
        val utilityNumber = accountInfo.utilityAccountNumber
        val accountNumber = accountInfo.accountNumber

        // The result comes back through dorriNexEnrollments, which observeViewModel registers.
        viewModel.getDorriNexEnrollments(userId, bpNumber, utilityNumber, accountNumber)
    }

    fun trackEnrollEvent() {
        // The flag is set before the enroll module is launched, so the status is refetched in
        // onResume on return; without a context nothing is launched, but the flag stays set.
        needsRefresh = true
        context?.let {
            ModuleRouter.launchModule(it, "ENROLL_TEXT_TO_PAY", null)
        }
    }


    //region Layout methods
    fun updateEnrollmentView() {
        // A null account means not enrolled, so the empty state is shown and the active card grid
        // is hidden; any account shows the grid.
        if (account == null) {
            binding.emptyState.root.show()
            binding.cardGrid.activeSection?.hide()
        }
        else {
            binding.emptyState.root.hide()
            binding.cardGrid.activeSection?.show()
        }
    }

    /** Redraws the enrolled or empty state and the card texts from account. */
    fun updateViews() {
        // Visibility is decided first, then the texts are filled, so both layouts carry current
        // text whichever one is shown.
        updateEnrollmentView()
        populateViews()
    }

    override fun showProgress() {
        // The request methods below call super.showProgress() rather than this override, so they
        // do not show this progress bar.
        binding.progressBar?.show()
    }

    override fun dismissDialog() {
        super.dismissDialog()
        // The base dialog is dismissed first, then this fragment's own progress bar is hidden.
        binding.progressBar?.hide()
    }
//endregion

    companion object {
        /**
         * Passed as the last argument of requestAccountBalance.
         */
        const val NONE_STATE = 0

        /** The unenroll confirmation was accepted: unenrolls the account from Text to Pay. */
        @JvmStatic
        fun handleClick(fragment: DorriNexFragment2, view: View) = fragment.unenrollFromDorriNex(view)
    }

    /**
     * getAccountBalance
     */
    fun getAccountBalance(view: View) {
        super.showProgress()

        if (SharedAccountHolder.cachedAccount == null) SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()

        val accountInfo = SharedAccountHolder.cachedAccount!!

        val userId = accountInfo.userId
        val accountNumber = accountInfo.accountNumber
        val utilityNumber = accountInfo.utilityAccountNumber
        val bpNumber = accountInfo.bpNumber

        // The tag labels the response. Note that the argument order here is user, account number,
        // BP number, utility number, unlike the order used in fetchEnrollmentStatus.
        viewModel.primaryRepo.requestAccountBalance("GET_ACCOUNT_BALANCE_TAG", userId, accountNumber, bpNumber, utilityNumber, NONE_STATE)
    }

    /**
     * unenrollFromDorriNex
     */
    fun unenrollFromDorriNex(view: View) {
        // User id, account numbers, address and role come from the cached account, while the
        // enrollment fields come from account. Each missing enrollment field becomes an empty
        // string before parseLongOrDefault, so "5" becomes 5 and "" takes that helper's default.
        super.showProgress()

        if (SharedAccountHolder.cachedAccount == null) SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()

        val accountInfo = SharedAccountHolder.cachedAccount!!

        val userId = accountInfo.userId
        val accountNumber = accountInfo.accountNumber

        val utilityNumber = accountInfo.utilityAccountNumber

        val textBeforeDue = account?.textBeforeDue ?: ""
        val paymentId = account?.paymentMethod?.paymentProfileId ?: ""
        val address = accountInfo.address
        val accountText = account?.paymentMethod?.paymentMethodText ?: ""
        val textPhone = account?.textPhone ?: ""
        val roleId = accountInfo.roleId
        val token = account?.token ?: ""

        val params = HashMap<String, Any?>()
        params["UserId"] = userId.parseLongOrDefault()
        params["AccountNumber"] = accountNumber.parseLongOrDefault()
        params["UtilityAccountNumber"] = utilityNumber
        params["TextBeforeDue"] = textBeforeDue.parseLongOrDefault()
        params["PaymentProfileId"] = paymentId.parseLongOrDefault()
        params["Address"] = address
        params["PaymentMethodText"] = accountText
        params["TextPhone"] = textPhone
        params["Token"] = token
        params["RoleId"] = roleId.parseLongOrDefault()
        // Both flags are sent as false here; resendConfirmation sends the same map with
        // IsTextEnroll set to true.
        params["IsTextEnroll"] = false
        params["IsDorriNexVerified"] = false

        val apiService = viewModel.getApiService()
        // The stored language defaults to "EN"; the cast throws if the stored value is not a
        // String.
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
        // Device parameters are added to the map after all the account fields and before it is
        // posted.
        SessionUtils.addDeviceParams(params)
        // The tag identifies this call's response, which is separate from the view model's
        // dorriNexUnenrollResult stream.
        apiService.post(
            "https://api.example/utility-api/v1/DorriNex/UnenrollTextPay",
            "UNENROLL_DORRINEX_TAG", params
        )
    }

    /**
     * resendConfirmation
     */
    fun resendConfirmation(view: View) {
        super.showProgress()

        if (SharedAccountHolder.cachedAccount == null) SharedAccountHolder.cachedAccount = SessionUtils.getDefaultAccount()

        val accountInfo = SharedAccountHolder.cachedAccount!!

        val userId = accountInfo.userId
        val accountNumber = accountInfo.accountNumber

        val utilityNumber = accountInfo.utilityAccountNumber

        // Builds the same parameters as unenrollFromDorriNex, with empty-string fallbacks when
        // account is null.
        val textBeforeDue = account?.textBeforeDue ?: ""
        val paymentId = account?.paymentMethod?.paymentProfileId ?: ""
        val address = accountInfo.address
        val accountText = account?.paymentMethod?.paymentMethodText ?: ""
        val textPhone = account?.textPhone ?: ""
        val roleId = accountInfo.roleId
        val token = account?.token ?: ""


        val params = HashMap<String, Any?>()
        params["UserId"] = userId.parseLongOrDefault()
        params["AccountNumber"] = accountNumber.parseLongOrDefault()
        params["UtilityAccountNumber"] = utilityNumber
        params["TextBeforeDue"] = textBeforeDue.parseLongOrDefault()
        params["PaymentProfileId"] = paymentId.parseLongOrDefault()
        params["Address"] = address
        params["PaymentMethodText"] = accountText
        params["TextPhone"] = textPhone
        params["RoleId"] = roleId.parseLongOrDefault()
        params["Token"] = token
        // IsTextEnroll true with IsDorriNexVerified false asks for the confirmation text again
        // while enrollment is still pending.
        params["IsTextEnroll"] = true
        params["IsDorriNexVerified"] = false

        val apiService = viewModel.getApiService()
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String
        // The result is labelled with the resend tag; the resendConfirmation LiveData is the
        // stream observed for this screen.
        apiService.post(
            "https://api.example/utility-api/v1/DorriNex/SendDorriNexMsg",
            "RESEND_TEXT_CONFIRMATION_TAG", params
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Child views are looked up here because the binding exists only after onCreateView.
        icon = binding.emptyState.root?.findViewById(R.id.icIcon)
        val color = PhoneFormatter.headerColor
        // Color.parseColor throws IllegalArgumentException if headerColor is not a parsable color
        // string.
        icon?.setTextColor(Color.parseColor(color))

        title = binding.emptyState.root?.findViewById(R.id.tvTitle)
        titleDesc = binding.emptyState.root?.findViewById(R.id.tvTitleDesc)
        enrollButton = binding.emptyState.root?.findViewById(R.id.btnEnroll)

        phoneSection = binding.cardGrid.second.root
        phoneTitle = phoneSection?.findViewById(R.id.lblTitle)
        phoneSubTitle = phoneSection?.findViewById(R.id.tvSubTitle)

        reminderSection = binding.cardGrid.third.root
        reminderTitle = reminderSection?.findViewById(R.id.lblTitle)
        reminderSubTitle = reminderSection?.findViewById(R.id.tvSubTitle)
        // The reminder card stays hidden whatever the enrollment state is.
        reminderSection?.visibility = View.GONE

        bankSection = binding.cardGrid.fourth.root
        bankTitle = bankSection?.findViewById(R.id.lblTitle)
        bankSubTitle = bankSection?.findViewById(R.id.tvSubTitle)

        accountSection = binding.cardGrid.first.root
        accountTitle = accountSection?.findViewById(R.id.lblTitle)
        accountSubTitle = accountSection?.findViewById(R.id.tvSubTitle)

        binding.cardGrid.editButton.setUnderline()
        binding.cardGrid.unEnrollButton.setUnderline()

        // populateViews must follow the lookups above, because writes to views that are still null
        // are silently skipped.
        populateViews()
        populateViews()

        binding.cardGrid.resendConfirmation.let { it.setHighlightForeground() }

        enrollButton?.let {
            // Enrolling goes through trackEnrollEvent, so the status is refreshed when the user
            // returns.
            it.setOnClickListener { trackEnrollEvent() }
        }
        // Resend is only reachable while this link is visible, which populateViews allows only for
        // a pending, unverified account.
        binding.cardGrid.resendConfirmation.setOnClickListener { resendConfirmation(it) }
        binding.cardGrid.unEnrollButton.setOnClickListener {
            unenrollFromDorriNex(it)
        }
        // The balance response drives the edit flow
        binding.cardGrid.editButton.setOnClickListener {
            // The edit button starts a balance request rather than opening an editor directly.
            getAccountBalance(it)
        }
    }
}
