/*
 * Builds a contact-details form with two email fields and three masked phone fields, each wrapped
 * in a TextFieldBuilder that carries its own validation rules. Fragment arguments may hold a
 * serialized RegistrationData and a JSON string for SinglePageResponse. When the response parses,
 * it prefills every field and the email checkbox label. The binding must exist before
 * onViewCreated runs, and the validators must be built before prefilling. The next button and the
 * view-model messages are handed to shared handler classes.
 */
package app.registration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.FormBinding2
import navigation.ModuleHost
import app.observers.ChangeHandler
import app.registration2.RegistrationViewModel
import app.ui.actions.ViewClickListener
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ViewUtils.hasText
import com.pelnelio.scm.module.registration.model.RegistrationData
import com.pelnelio.scm.module.registration.model.SinglePageResponse
import com.pelnelio.sdgeemr.R
import org.json.JSONObject
import textinput.TextFieldBuilder
import validation.FilteredLengthValidator
import validation.RequiredFieldRule
import validation.EmailRule

class RegistrationStep4Fragment : BaseFragment2() {

    /**
     * Assigned only in initViewModel, and observeViewModel reads it, so calling observeViewModel
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var regViewModel: RegistrationViewModel
    var listener: ModuleHost? = null
    /**
     * Each validator stays null when the fragment has no activity in onViewCreated, so every later
     * use goes through a safe call.
     */
    var mobileValidator: TextFieldBuilder? = null
    var homeValidator: TextFieldBuilder? = null
    var workValidator: TextFieldBuilder? = null
    var primaryEmailValidator: TextFieldBuilder? = null
    var secondaryEmailValidator: TextFieldBuilder? = null
    var registrationData: RegistrationData? = null
    var singlePageResponse: SinglePageResponse? = null
    /**
     * Set in onCreateView, and onViewCreated relies on it already being bound.
     */
    lateinit var binding: FormBinding2
    override fun observeViewModel() {
        regViewModel.messages.observe(this, ChangeHandler(this, 2))
    }

    override fun initViewModel() {
        regViewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.registration_step4_fragment, container, false)
        binding = FormBinding2.bind(root)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getArguments() != null) {
            // A missing key yields null rather than a failed cast; the value is read twice, once
            // to test it and once to cast it.
            registrationData = if (requireArguments().getSerializable("REG_DATA_KEY") != null)
                requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData
            else
                null

            // hasText guards the !! below, so a missing or empty string leaves the response null,
            // while text that is not valid JSON makes JSONObject throw JSONException.
            singlePageResponse =
                if (hasText(requireArguments().getString("SINGLE_PAGE_RESPONSE_DATA_KEY")))
                    SinglePageResponse.fromJson(
                        JSONObject(
                            requireArguments().getString(
                                "SINGLE_PAGE_RESPONSE_DATA_KEY"
                            )!!
                        )
                    )
                else
                    null

        }


        val activity = getActivity()
        if (activity != null) {
            primaryEmailValidator =
                TextFieldBuilder(activity, binding.eltPrimaryEmailAddress).apply {
                    applyInputType(2)
                    // The primary email is required and must pass the email rule, but the
                    // secondary field below gets only the format rule, so it may stay empty.
                    addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_EMPTY_PRIMARY_EMAIL)))
                    addTextChangeListener(EmailRule(getLocalizedString(R.string.ML_INVALID_EMAIL)))
                }

            secondaryEmailValidator =
                TextFieldBuilder(activity, binding.eltSecondaryEmailAddress).apply {
                    applyInputType(2)
                    addTextChangeListener(EmailRule(getLocalizedString(R.string.ML_INVALID_EMAIL)))
                }


            // The mask has exactly ten # slots, matching the 10 to 10 length bounds given below
            // along with the same mask as stripChars.
            val mobileMask = "(###) ###-####"
            mobileValidator = TextFieldBuilder(activity, binding.eltMobilePhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_MOBILE_PHONE_EMPTY)))
                addTextChangeListener(FilteredLengthValidator(10, 10, errorMessage = ResourceStrings.getStringRes(R.string.ML_MOBILE_PHONE_INVALID), stripChars = mobileMask))
            }

            // The home and work fields repeat the mobile setup with their own empty and invalid
            // messages.
            val homeMask = "(###) ###-####"
            homeValidator = TextFieldBuilder(activity, binding.eltHomePhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_HOME_EMPTY)))
                addTextChangeListener(FilteredLengthValidator(10, 10, errorMessage = ResourceStrings.getStringRes(R.string.ML_HOME_INVALID), stripChars = homeMask))

            }


            val workMask = "(###) ###-####"
            workValidator = TextFieldBuilder(activity, binding.eltWorkPhone).apply {
                applyInputType(6)
                setMask("(###) ###-####")
                addTextChangeListener(RequiredFieldRule(getLocalizedString(R.string.ML_WORK_EMPTY)))
                addTextChangeListener(FilteredLengthValidator(10, 10, errorMessage = ResourceStrings.getStringRes(R.string.ML_WORK_INVALID), stripChars = workMask))

            }

        }


        // Prefill runs after the validators are built; if the activity was null they are null, and
        // only the checkbox label is set.
        if (singlePageResponse != null) {
            binding.chkEmail.text = getLocalizedString(R.string.ML_EMAIL) + ": " + singlePageResponse!!.email
            primaryEmailValidator?.setText(singlePageResponse!!.email)
            secondaryEmailValidator?.setText(singlePageResponse!!.secondaryEmail)
            mobileValidator?.setText(singlePageResponse!!.mobilePhone)
            homeValidator?.setText(singlePageResponse!!.homePhone)
            workValidator?.setText(singlePageResponse!!.workPhone)
        }
        binding.btnNext.setOnClickListener(ViewClickListener(this, 15))


    }

    override fun buildHeader(): ToolbarData {
        val title: String = getLocalizedString(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT)
        return buildCenterToolbar(title)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null when the host does not implement ModuleHost, instead
        // of throwing ClassCastException.
        listener = context as? ModuleHost
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

}
