/*
 * Collects the applicant's name, SSN, email and phone numbers, validates them as they are typed,
 * and sends them to a business-partner search-and-create request in the start-service flow. The
 * host activity supplies the shared request data through onAttach, and buildInformationData copies
 * the form into a ContactInfo and stores it on that data. Results come back through the view
 * model's LiveData: a business-partner result sets the request's notes and asks the activity to
 * submit, an eligible move-in resubmits from here, and any error message closes the progress
 * dialog and is shown. The text fields exist only after onViewCreated, so building the data
 * earlier yields empty strings.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.flags.ContactInfo
import app.layout.binding.ServiceYourInformationBinding
import app.selection.ListItem
import app.startservice.AlternatePhoneValidator
import app.startservice.MatchValidator
import app.startservice.OpenBrowserSpan
import app.startservice.PhoneNumberValidator
import app.startservice.SecondaryPhoneValidator
import app.startservice.ServiceRequestHolder
import app.util.ErrorHandler
import app.util2.ModuleResources
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import validation.EmailRule
import service.viewmodel.ServiceRequestViewModel
import textinput.TextFieldBuilder
import validation.LengthValidator
import validation.RequiredFieldRule

class ServiceYourInformationFragment : BaseFragment2() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Set in onAttach only when the host activity implements ServiceRequestHolder, and null
     * otherwise; every use goes through a safe call, so missing data skips the writes.
     */
    var dataProvider: ServiceRequestHolder? = null
    var firstName: TextFieldBuilder? = null
    private var middleName: TextFieldBuilder? = null
    var lastName: TextFieldBuilder? = null
    var suffix: TextFieldBuilder? = null
    var ssn: TextFieldBuilder? = null
    var retypeSsn: TextFieldBuilder? = null
    var primaryEmail: TextFieldBuilder? = null
    var mobilePhone: TextFieldBuilder? = null
    var homePhone: TextFieldBuilder? = null
    var workPhone: TextFieldBuilder? = null
    /**
     * Options for the suffix picker, built once in onViewCreated; the chosen item is kept in
     * selectedSuffix, and its getValue() goes into ContactInfo.suffix.
     */
    var suffixes: ArrayList<ListItem>? = null
    var selectedSuffix: ListItem? = null
    private lateinit var binding: ServiceYourInformationBinding
    /**
     * Flow key read from the OPEN_FRAGMENT_FOR argument, defaulting to START_SERVICE; submitting
     * and writing ContactInfo to the request happen only when it equals START_SERVICE, ignoring
     * case.
     */
    var openFragment = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ServiceYourInformationBinding.inflate(inflater, container, false).apply {
            // Kept for onViewCreated, which reads the field views and buttons from it; because
            // binding is lateinit, touching it before onCreateView throws.
            binding = this
        }.root
    }

    override fun observeViewModel() {
        with(serviceViewModel) {
            // Takes the first business partner not flagged coAppBp; if none qualifies or the list
            // is empty, notes becomes an empty string. The submit is then handed to the host
            // activity, and only when that host is a StartServiceActivity.
            bpSearchResults.observe(this@ServiceYourInformationFragment) {
                dismissDialog()
                // The applicant's business partner goes on to the move-in eligibility check (ResultObserver 7).
                dataProvider?.getData()?.notes = it.firstOrNull { bp -> !bp.coAppBp }?.bp ?: ""
                (activity as? StartServiceActivity)?.submitService()
            }

            // Only a moveInAllowed of Y, in any case, resubmits through submitService, which shows
            // progress again; any other value just closes the progress dialog without a message.
            moveInEligibility.observe(this@ServiceYourInformationFragment) { isEligible ->
                if (isEligible.moveInAllowed.equals("Y", true)) {
                    submitService()
                } else {
                    dismissDialog()
                }
            }

            // Any error message ends the request: progress is closed and the message text is
            // shown.
            messages.observe(this@ServiceYourInformationFragment) { errorText ->
                dismissDialog()
                showMessage(errorText.message)
            }
        }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and its LiveData are not shared with the
        // activity or with other fragments.
        serviceViewModel =
            ViewModelProvider(this)[ServiceRequestViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built only while still null, so a list that is already assigned is kept, and re-creating
        // the view adds no duplicates.
        if (suffixes == null) {
            suffixes = ArrayList()
            suffixes?.add(ListItem("I", "I"))
            suffixes?.add(ListItem("II", "II"))
            suffixes?.add(ListItem("III", "III"))
            suffixes?.add(ListItem("IV", "IV"))
            suffixes?.add(ListItem("Jr.", "Jr."))
            suffixes?.add(ListItem("Sr.", "Sr."))
            suffixes?.add(ListItem("Esq", "Esq"))
            suffixes?.add(ListItem("ML", "MD"))
            suffixes?.add(ListItem("Phd", "Phd"))
        }
        openFragment = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        // The fields are created only while an activity is attached; without one they stay null,
        // and buildInformationData falls back to empty strings.
        activity?.let {
            val dataHandler = SessionUtils.Helpers
            // First and last names are required and capped at 40 characters; the middle name is
            // optional with the same cap.
            firstName = TextFieldBuilder(it, binding.eltFirstName).apply {
                applyInputType(1)
                addTextChangeListener(
                    RequiredFieldRule(dataHandler.getStringRes(R.string.ML_ENTER_FIRST_NAME))
                )
                setMaxLength(40)
            }

            middleName = TextFieldBuilder(it, binding.eltMiddleName).apply {
                applyInputType(1)
                setMaxLength(40)
            }

            lastName = TextFieldBuilder(it, binding.eltLastName).apply {
                applyInputType(1)
                addTextChangeListener(
                    RequiredFieldRule(dataHandler.getStringRes(R.string.ML_ENTER_LAST_NAME))
                )
                setMaxLength(40)
            }

            // The suffix field gets no validators, only an end icon and a click listener;
            // buildInformationData reads selectedSuffix rather than this field's text.
            suffix = TextFieldBuilder(it, binding.eltSuffix).apply {
                applyInputType(1)
                setEndIcon(
                    dataHandler.getStringResource(R.string.sdge_icon_forward)
                )
                setClickListener(app.ui.actions.ViewClickListener(this@ServiceYourInformationFragment, 18))
            }



            ssn = TextFieldBuilder(it, binding.eltSSN).apply {
                applyInputType(5)
                setMaxLength(9)
                // Required plus a length rule of exactly 9, both with the same message;
                // setMaxLength(9) stops longer input, so the length rule catches only short
                // entries.
                addTextChangeListener(
                    RequiredFieldRule(dataHandler.getStringRes(R.string.ML_ENTER_9_DIGIT_SSN))
                )
                addTextChangeListener(
                    LengthValidator(
                        9,
                        9,
                        dataHandler.getStringRes(R.string.ML_ENTER_9_DIGIT_SSN)
                    )
                )
            }

            retypeSsn = TextFieldBuilder(it, binding.eltRetypeSSN).apply {
                applyInputType(5)
                setMaxLength(9)
                addTextChangeListener(
                    RequiredFieldRule(dataHandler.getStringRes(R.string.ML_RE_ENTER_9_DIGIT_SSN))
                )
                addTextChangeListener(
                    LengthValidator(
                        9,
                        9,
                        dataHandler.getStringRes(R.string.ML_RE_ENTER_9_DIGIT_SSN)
                    )
                )
                addTextChangeListener(
                    MatchValidator(
                        this@ServiceYourInformationFragment,
                        dataHandler.getStringRes(R.string.ML_SSN_NOT_SAME)
                    )
                )
            }

            primaryEmail = TextFieldBuilder(it, binding.eltPrimaryEmail).apply {
                applyInputType(2)
                addTextChangeListener(
                    RequiredFieldRule(getLocalizedString(R.string.ML_EMPTY_PRIMARY_EMAIL))
                )
                addTextChangeListener(
                    EmailRule(
                        getLocalizedString(
                            R.string.ML_INVALID_EMAIL
                        )
                    )
                )
                setMaxLength(241)
            }

            // Mobile, home and work numbers each get a different validator type, built with the
            // fragment and a message of its own, over the same mask.
            mobilePhone = TextFieldBuilder(it, binding.eltMobilePhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    PhoneNumberValidator(
                        this@ServiceYourInformationFragment,
                        getLocalizedString(R.string.ML_MOBILE_PHONE_EMPTY)
                    )
                )
            }

            homePhone = TextFieldBuilder(it, binding.eltHomePhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    AlternatePhoneValidator(
                        this@ServiceYourInformationFragment,
                        getLocalizedString(R.string.ML_HOME_INVALID)
                    )
                )
            }

            workPhone = TextFieldBuilder(it, binding.eltWorkPhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(
                    SecondaryPhoneValidator(
                        this@ServiceYourInformationFragment,
                        getLocalizedString(R.string.ML_WORK_EMPTY)
                    )
                )
            }

        }


        // Shows progress and sends the form, with null as the second argument, together with the
        // shared request data; results return through the observers in observeViewModel.
        binding.btnNext.setOnClickListener {
            showProgress()
            if (openFragment.equals("START_SERVICE", true)) {
                serviceViewModel.submitSearchAndCreateBp(
                    buildInformationData(),
                    null,
                    dataProvider?.getData()
                )
            }
        }

        // LinkMovementMethod lets the clickable span set below respond to taps.
        binding.txtInformation?.movementMethod = LinkMovementMethod.getInstance()

        // The description template goes through replaceTokens with an empty replacement; the link
        // span then covers only the characters of finalVal past the template's original length,
        // and is empty if nothing was added.
        val strData = getLocalizedString(R.string.ML_SSN_USED_DESCRIPTION)
        val finalVal = ErrorHandler.replaceTokens(
            strData,
            ""
        )

        val str = SpannableString(finalVal).apply {
            setSpan(
                OpenBrowserSpan(this@ServiceYourInformationFragment),
                strData.length,
                finalVal.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.txtInformation.text = str
    }

    fun submitService() {
        val sessionUtils = SessionUtils.Helpers
        // When canAttemptLogin() is false, the search-problem alert is shown, nothing is sent and
        // progress never starts.
        if (!sessionUtils.canAttemptLogin()) {
            ScmAlertDialog.showDialog(
                sessionUtils.getStringRes(R.string.ML_PROBLEM_SEARCH_BP),
                requireActivity()
            )
            return
        }
        showProgress()
        if (openFragment.equals("START_SERVICE", true)) {
            serviceViewModel.submitSearchAndCreateBp(
                buildInformationData(),
                null,
                dataProvider?.getData()
            )
        }
    }

    /**
     * Missing fields become empty strings, so these nine properties never hold null; the suffix
     * comes from selectedSuffix, which stays null until a choice is made.
     */
    fun buildInformationData(): ContactInfo {
        val data = ContactInfo().apply {
            firstName = this@ServiceYourInformationFragment.firstName?.getFilteredText()
                ?: ""
            middleName = this@ServiceYourInformationFragment.middleName?.getFilteredText()
                ?: ""
            lastName = this@ServiceYourInformationFragment.lastName?.getFilteredText() ?: ""
            suffix = this@ServiceYourInformationFragment.selectedSuffix?.getValue() ?: ""
            ssnTin = ssn?.getFilteredText() ?: ""
            alternateEmail = primaryEmail?.getFilteredText() ?: ""
            mobileNumber = mobilePhone?.getFilteredText() ?: ""
            telephoneNumber = homePhone?.getFilteredText() ?: ""
            alternatePhoneNumber = workPhone?.getFilteredText() ?: ""
        }
        // In the start-service flow the new ContactInfo also replaces the request data's pricing,
        // so every submit overwrites it with the current form.
        if (openFragment.equals("START_SERVICE", true)) {
            dataProvider?.getData()?.apply {
                pricing = data
            }
        }
        return data
    }

    override fun buildHeader(): ToolbarData {
        // The title is always the START_SERVICE module title, whatever openFragment holds.
        return buildCenterToolbar(ModuleResources.getModuleTitle("START_SERVICE"))
    }

    override fun onAttach(context: Context) {
        // Only a host that implements ServiceRequestHolder provides data; it is captured before
        // super.onAttach runs.
        if (context is ServiceRequestHolder) {
            dataProvider = context
        }
        super.onAttach(context)
    }
}
