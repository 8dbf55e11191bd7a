/*
 * Final review step of registration: onViewCreated reads registration data and a single-page
 * response from the fragment arguments, shows the username, email and masked phone numbers, and
 * builds an agreement line whose terms part is a clickable span. The buttons hand clicks to
 * dispatcher objects that receive this fragment. callBasicRegWebService, also reachable as
 * submitRegistration, builds the form map and a session-key header from both data objects and
 * posts them through the view model's service. Replies arrive through the observers registered in
 * observeViewModel. The views must be bound in onCreateView before onViewCreated reads them, and
 * both data fields must be set before submission.
 */
package app.registration

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.click.ToolbarData
import app.layout.binding.ActionsBinding
import app.observers.ResultObserver
import app.cache.PreferenceStore
import app.registration2.RegistrationViewModel
import app.state.ValueHolder
import app.ui.click.ErrorObserver
import app.util2.PhoneFormatter
import app.util2.SessionUtils.Helpers as RequestUtils
import app.util2.ViewUtils.hasText
import app.util2.isBlankText
import com.google.gson.Gson
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.SinglePageResponse
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

class RegistrationStep5Fragment : BaseFragment2() {

    companion object {
        const val DEFAULT_CODE = 0

    }

    /**
     * Filled from the arguments in onViewCreated. It stays null when there are no arguments, the
     * key is absent or the JSON string is blank.
     */
    var singlePageData: SinglePageResponse? = null
    /**
     * Read from the serialized argument in onViewCreated. It is left null when the key is absent,
     * and later !! uses then throw NullPointerException.
     */
    var registrationData: RegistrationData? = null
    /**
     * Assigned in onCreateView through setReferenceViews. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActionsBinding
    lateinit var regViewModel: RegistrationViewModel

    /**
     * The provider is scoped to this fragment, so the view model is kept for as long as the
     * fragment exists.
     */
    override fun initViewModel() {
        regViewModel = ViewModelProvider(this).get(
            RegistrationViewModel::class.java
        )
    }

    override fun observeViewModel() {
        // Both observers use the fragment itself as lifecycle owner, so they stop receiving
        // updates once the fragment is destroyed.
        regViewModel.regUserResult.observe(this, ErrorObserver(this, 6))

        regViewModel.messages.observe(this, ResultObserver(this, 4))
    }

    /** callBasicRegWebService under the name the dispatcher's terms-accepted branch calls. */
    fun submitRegistration() = callBasicRegWebService()

    fun callBasicRegWebService() {
        // The progress indicator is shown before the !! checks below, so it is already visible if
        // one of them throws.
        showProgress()
        // Both !! calls throw NullPointerException if onViewCreated did not find the matching
        // argument.
        val registration = registrationData!!
        val singlePage = singlePageData!!
        val repository = regViewModel.service
        val params = HashMap<String, Any>()
        params["FirstName"] = singlePage.firstName
        params["MiddleName"] = singlePage.middleName
        params["LastName"] = singlePage.lastName
        params["OrganizationName"] = singlePage.organizationName
        params["UserName"] = registration.userName
        params["Password"] = registration.password
        params["SecurityQuestionId"] = registration.securityQuestionId
        params["HintAns"] = registration.hintAnswer
        params["EmailId"] = registration.emailId
        params["AlternateEmailID"] = registration.alternateEmailId
        params["MobileNumber"] = registration.mobileNumber
        params["HomePhone"] = registration.homePhone
        params["WorkPhone"] = registration.workPhone
        // A true flag is sent as "X" and a false one as an empty string, not as a boolean.
        params["PaperlessBill"] = if (registration.paperlessBill) "X" else ""
        // Sent as a boolean: customerType "2" gives true, "1" or null gives false.
        params["IsCommercial"] = registration.customerType.equals("2", ignoreCase = true)
        params["SSNNumber"] = registration.ssnNumber
        params["UtilityAccountNumber"] = singlePage.utilityAccountNumber
        params["BPNumber"] = singlePage.bpNumber
        params["PostalCode"] = singlePage.postalCode
        params["IsVerfication"] = 0
        // Both values come from preferences with fallbacks, so the language code becomes "EN" when
        // none has been stored.
        params["IPAddress"] = PreferenceStore.getPreference("com.pelnelio.scm.PUBLIC_ADDRESS_KEY", "")
        params["LanguageCode"] = PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN")
        params["OSType"] = "3"
        RequestUtils.addDeviceParams(params)

        val headers = HashMap<String, String>()
        // Session key comes from the token saved when the first registration page was validated
        val tokenDetail = (PreferenceStore.getPreference(
            "com.pelnelio.scm.SAVE_VALIDATE_FIRST_PAGE_REG_TOKEN_DETAIL_KEY", ""
        ) as String)
        // A blank token string or a Gson parse failure leaves this null. The exception is printed,
        // not rethrown, and the header then carries an empty string.
        var tokenHolder: ValueHolder? = null
        try {
            if (!tokenDetail.isBlankText()) {
                tokenHolder = Gson().fromJson(tokenDetail, ValueHolder::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        headers["TFASessionKey"] = tokenHolder?.value ?: ""

        repository.post(
            "https://registration-api.example/v1/Registration/SetCustomerRegistration",
            "REGISTER_USER_TAG", params, headers = headers
        )
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated with attachToRoot false, and the views are bound before the view is
        // returned to the framework.
        return inflater.inflate(R.layout.registration_step5_fragment, container, false).apply {
            setReferenceViews(this)
        }
    }

    private fun setReferenceViews(view: View) {
        // The root must be a CoordinatorLayout, or the cast throws ClassCastException. The
        // arguments are positional, so their order must match the ActionsBinding constructor
        // exactly.
        binding = ActionsBinding(
            view as CoordinatorLayout,
            requireChildView(view, R.id.btnCancel),
            requireChildView(view, R.id.btnSubmit),
            requireChildView(view, R.id.chkIAgree),
            requireChildView(view, R.id.ivHomePhone),
            requireChildView(view, R.id.ivMobilePhone),
            requireChildView(view, R.id.ivPrimaryEmail),
            requireChildView(view, R.id.ivUsername),
            requireChildView(view, R.id.ivWorkPhone),
            requireChildView(view, R.id.rlHighLightedView),
            requireChildView(view, R.id.rlHomePhone),
            requireChildView(view, R.id.rlWorkPhone),
            requireChildView(view, R.id.txtHighLightedText),
            requireChildView(view, R.id.txtHomePhone),
            requireChildView(view, R.id.txtHomePhoneEditButton),
            requireChildView(view, R.id.txtHomePhoneValue),
            requireChildView(view, R.id.txtMobilePhone),
            requireChildView(view, R.id.txtMobilePhoneEditButton),
            requireChildView(view, R.id.txtMobilePhoneValue),
            requireChildView(view, R.id.txtPrimaryEmail),
            requireChildView(view, R.id.txtPrimaryEmailEditButton),
            requireChildView(view, R.id.txtPrimaryEmailValue),
            requireChildView(view, R.id.txtTC),
            requireChildView(view, R.id.txtUsername),
            requireChildView(view, R.id.txtUsernameEditButton),
            requireChildView(view, R.id.txtUsernameValue),
            requireChildView(view, R.id.txtWorkPhone),
            requireChildView(view, R.id.txtWorkPhoneEditButton),
            requireChildView(view, R.id.txtWorkPhoneValue)
        )
    }

    // Fails with the resource name of the first view missing from the layout
    private fun <T : View> requireChildView(view: View, id: Int): T =
        ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // The value is cast to RegistrationData only when getSerializable returns non-null. A
            // value of another type throws ClassCastException.
            registrationData =
                (if (requireArguments().getSerializable("REG_DATA_KEY") != null) requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData else null)

            // Only non-blank strings are parsed. Malformed JSON makes the JSONObject constructor
            // throw JSONException.
            singlePageData =
                if (hasText(requireArguments().getString("SINGLE_PAGE_RESPONSE_DATA_KEY"))) SinglePageResponse.fromJson(
                    JSONObject(requireArguments().getString("SINGLE_PAGE_RESPONSE_DATA_KEY")!!)
                ) else null
        }

        binding.fifthText.setText(registrationData?.userName)
        binding.thirdText.setText(registrationData?.emailId)
        // Unlike the other phone fields, the mobile number is used without a hasText check. A null
        // registrationData or mobileNumber throws here.
        binding.secondText.setText(PhoneFormatter.applyInputMask(registrationData?.mobileNumber!!, "(###) ###-####"))
        // Home-phone text is set only when the number has text. Otherwise the row is hidden and
        // its text is left as it is.
        binding.secondPanel.visibility =
            if (hasText(registrationData?.homePhone)) {
                binding.firstText.setText(
                    PhoneFormatter.applyInputMask(registrationData?.homePhone!!, "(###) ###-####")
                )
                View.VISIBLE
            } else View.GONE
        binding.thirdPanel.visibility =
            if (hasText(registrationData?.workPhone)) {
                binding.sixthText.setText(
                    PhoneFormatter.applyInputMask(
                        registrationData?.workPhone!!,
                        "(###) ###-####"
                    )
                )
                View.VISIBLE
            } else View.GONE
        // The == true comparison treats a null registrationData as false, so the row is hidden.
        binding.firstPanel.visibility =
            if (registrationData?.paperlessBill == true) View.VISIBLE else View.GONE

        // The trailing space separates the two parts and is counted in agreeText.length.
        val agreeText = "${getLocalizedString(R.string.ML_I_AGREE_TO_MY_ACCOUNT)} "
        val termCondition = getLocalizedString(R.string.ML_TERMS_CONDITION)
        var entireString = agreeText.plus(termCondition)
        val ss = SpannableString(entireString)
        val clickableSpan = TermsClickableSpan(this)
        // The span starts after agreeText and ends after the terms text. For example, an
        // 8-character agreeText and a 20-character term text give the span range 8 to 28, so only
        // the terms words are clickable.
        ss.setSpan(clickableSpan, agreeText.length, agreeText.length + termCondition.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.fourthText.text = ss
        // Without LinkMovementMethod the TextView does not pass touches to the clickable span.
        binding.fourthText.movementMethod = LinkMovementMethod.getInstance()

        // Each button gets its own dispatcher instance holding this fragment. The integer passed
        // with it differs between the two buttons.
        binding.nextButton.setOnClickListener(ClickDispatcher2(this, 21))

        binding.backButton.setOnClickListener(ClickDispatcher(this, 20))
    }

}
