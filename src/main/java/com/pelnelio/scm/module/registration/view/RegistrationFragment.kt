/*
 * A screen with one account-number field and a Next button sends the registration data it was
 * given, together with the entered account number, to one of two view models. onCreateView
 * inflates the layout, checks that both views exist and wraps them in a binding. onViewCreated
 * reads the arguments, sets up validation on the field and wires the button. submitRegistration
 * picks the registration view model or the service-request view model from the argument flag.
 * observeViewModels reads both view models, so initViewModels must run before it.
 */
package com.pelnelio.scm.module.registration.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.BrowserBinding
import app.ui.click.DispatchingClickListener
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost
import com.pelnelio.scm.module.registration.model.RegistrationData
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.observers.ResponseObserver
import app.observers.ViewModelObserver
import app.registration2.RegistrationViewModel
import service.viewmodel.ServiceRequestViewModel
import stopservice.StopServiceDataProvider as StopServiceListener
import textinput.TextFieldBuilder
import app.util2.ModuleResources
import app.util2.SessionUtils
import validation.LengthValidator
import validation.RequiredFieldRule
import views.ViewFinder as ViewLookup

class RegistrationFragment : BaseFragment2() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Set only in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BrowserBinding
    /**
     * Filled in onAttach by a safe cast, so it stays null when the host context does not implement
     * ModuleHost.
     */
    var listener: ModuleHost? = null
    private var navigationListener: StopServiceListener? = null

    /**
     * Both lateinit view models are assigned in initViewModels, and observeViewModels needs them
     * to be set already.
     */
    private lateinit var regViewModel: RegistrationViewModel
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Stays null when the arguments lack "REG_DATA_KEY". submitRegistration then does nothing and
     * shows no progress.
     */
    var registrationData: RegistrationData? = null
    /**
     * Chooses both the toolbar title in buildHeader and the view model that submitRegistration
     * calls.
     */
    private var isForServiceRequest = false

    /**
     * Set in onViewCreated. submitRegistration dereferences it with !!, so it can only be used
     * after the view is created.
     */
    var accountValidator: TextFieldBuilder? = null

    override fun observeViewModels() {
        regViewModel.validateResult.observe(this, ObserverDispatcher2(this, 6))
        regViewModel.messages.observe(this, ObserverDispatcher(this, 6))
        serviceViewModel.searchBpResult.observe(this, ViewModelObserver(this, 5))
        serviceViewModel.messages.observe(this, ResponseObserver(this, 5))
    }

    override fun initViewModels() {
        // Both providers use this fragment as owner, so each view model is scoped to this fragment
        // instance.
        regViewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        val rootView = inflater.inflate(R.layout.registration_step2_fragment, container, false)

        val btnNext = ViewLookup.findChildViewById<SCMButton>(rootView, R.id.btnNext)
        val eltAccount = ViewLookup.findChildViewById<ExSCMEditText>(rootView, R.id.eltAccount)

        // btnNext is checked first, so when both views are missing only the btnNext id name
        // appears in the exception.
        if (btnNext == null || eltAccount == null) {
            val missingId = when {
                btnNext == null -> R.id.btnNext
                else -> R.id.eltAccount
            }
            val missingView = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingView")
        }

        // The root is cast to CoordinatorLayout, so a layout with a different root type fails here
        // with ClassCastException.
        binding = BrowserBinding(rootView as androidx.coordinatorlayout.widget.CoordinatorLayout, btnNext, eltAccount)
        return binding.root
    }

    override fun onViewCreated(
        view: android.view.View,
        savedInstanceState: android.os.Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments at all, registrationData keeps its previous value and
        // isForServiceRequest stays false. getBoolean also returns false when only that key is
        // missing.
        if (arguments != null) {
            registrationData = if (requireArguments().getSerializable("REG_DATA_KEY") != null) {
                requireArguments().getSerializable("REG_DATA_KEY") as RegistrationData
            } else {
                null
            }
            isForServiceRequest = arguments?.getBoolean("IS_FOR_SERVICE_REQUEST_KEY") ?: false
        }

        // The maximum length of 12 and the 0..12 range in LengthValidator share the same upper
        // bound. Both rules report the same invalid-account message.
        val validatorBase = TextFieldBuilder(requireActivity(), binding.eltAccount)
        validatorBase.applyInputType(3)
        validatorBase.setMaxLength(12)
        validatorBase.addTextChangeListener(RequiredFieldRule(SessionUtils.Helpers.getStringRes(R.string.ML_INVALID_ACCOUNT_NUMBER)))
        validatorBase.addTextChangeListener(LengthValidator(0, 12, SessionUtils.Helpers.getStringRes(R.string.ML_INVALID_ACCOUNT_NUMBER)))
        accountValidator = validatorBase

        binding.btnNext.setOnClickListener(
            DispatchingClickListener(this, 14)
        )
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            if (isForServiceRequest) {
                ModuleResources.getModuleTitle("STOP_SERVICE")
            } else {
                getLocalizedString(R.string.ML_SIGN_UP_FOR_MY_ACCOUNT)
            }
        )
    }

    fun submitRegistration() {
        // In each branch the progress indicator is shown only when registrationData is present.
        // The filtered field text is sent, not the raw input.
        if (isForServiceRequest) {
            registrationData?.let {
                showProgress()
                serviceViewModel.searchBp(it, accountValidator!!.getFilteredText())
            }
        } else {
            registrationData?.let {
                showProgress()
                regViewModel.validateSinglePageRegistration(it, accountValidator!!.getFilteredText())
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ModuleHost
        if (context is StopServiceListener) {
            navigationListener = context
        }
    }
}
