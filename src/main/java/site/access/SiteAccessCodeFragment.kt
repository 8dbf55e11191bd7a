/*
 * Collects a site access code, checks it, and posts it together with the active account's
 * identifiers to request site details; a Next button passes the entered code to the host. onAttach
 * keeps the host if it is a ModuleHost, and onCreateView inflates the binding that onViewCreated
 * then wires up. observeViewModel reads serviceViewModel, so initViewModel must have run first or
 * the lateinit access throws. Tapping the search icon checks the field and then either calls
 * fetchSiteDetails or shows the field's error.
 */
package site.access

import app.util2.hideKeyboard
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import navigation.ModuleHost
import app.layout.binding.SiteAccessCodeBinding
import app.observers.ResponseObserver
import app.observers.ViewModelObserver
import textinput.TextFieldBuilder
import app.util2.SessionUtils
import app.util2.SessionHolder
import validation.LengthValidator
import validation.RequiredFieldRule
import service.viewmodel.ServiceRequestViewModel
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

class SiteAccessCodeFragment : BaseFragment2() {

    /**
     * Null until onViewCreated builds it around binding.eltAccessCode, which happens only while an
     * activity is attached; the icon handler, the Next button and fetchSiteDetails all read it
     * with !!.
     */
    var searchPopup: TextFieldBuilder? = null
    lateinit var binding: SiteAccessCodeBinding
    var listener: ModuleHost? = null
    private lateinit var serviceViewModel: ServiceRequestViewModel


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Becomes null when the context is not a ModuleHost, so the safe call in the Next handler
        // then does nothing.
        this.listener = context as? ModuleHost
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SiteAccessCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(
            getLocalizedString(R.string.ML_ENTER_SITE_ACCESS_CODE)
        )
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the host
        // activity.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {

        // Both observers take this fragment as lifecycle owner, so they stop receiving updates
        // when the fragment's lifecycle ends.
        serviceViewModel.siteDetails.observe(this,
            ViewModelObserver(this, 8)
        )
        serviceViewModel.messages.observe(this,
            ResponseObserver(
                this,
                6
            )
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.let {
            activity?.let {
                // The field allows at most 8 characters and gets two rules that share one message:
                // the field must not be empty, and LengthValidator receives 8 for both of its
                // numeric arguments, so a 7-character code fails it.
                searchPopup = TextFieldBuilder(
                    it,
                    binding.eltAccessCode
                )
                    .applyInputType(InputType.TYPE_CLASS_TEXT)
                    .setEndIcon(
                        SessionUtils.getStringResource(R.string.sdge_icon_search),
                        {
                            view?.hideKeyboard()
                            // Only a valid field reaches fetchSiteDetails; otherwise the field
                            // shows its own error and no request is sent.
                            if (searchPopup!!.isValid) {
                                fetchSiteDetails()
                            } else {
                                searchPopup!!.showError()
                            }
                        }
                    )
                    .setMaxLength(8)
                    .addTextChangeListener(
                        RequiredFieldRule(
                            getLocalizedString(
                                R.string.ML_ENTER_ACCESS_CODE
                            )
                        )
                    )
                    .addTextChangeListener(
                        LengthValidator(
                            8, 8,
                            getLocalizedString(
                                R.string.ML_ENTER_ACCESS_CODE
                            )
                        )
                    )
            }

        }

        // The button state depends on siteCodeCardview's visibility at this point: if visible,
        // Next is fully opaque and enabled, otherwise it is shown at 0.5 alpha and disabled.
        if (binding.siteCodeCardview.visibility == View.VISIBLE) {
            binding.nextButton.alpha = 1f
            binding.nextButton.isEnabled = true
        } else {
            binding.nextButton.alpha = 0.5f
            binding.nextButton.isEnabled = false
        }
        binding.nextButton.setOnClickListener {
            view?.hideKeyboard()
            listener?.let {
                // Passes true and the filtered code; YourInformationFragment calls the same host
                // method with a type tag in place of the code.
                it.navigateToConfirmCustomerFragment(true, searchPopup!!.getFilteredText())
            }
        }

    }

    /**
     * Shows progress, then builds the request from five values: the filtered code from the field
     * and four identifiers from SessionHolder.activeAccount.
     */
    fun fetchSiteDetails() {
        showProgress()
        val bpNumber = SessionHolder.activeAccount.bpNumber
        val siteCode = searchPopup!!.getFilteredText()
        val contractAccount = SessionHolder.activeAccount.utilityAccountNumber
        val accountNumber = SessionHolder.activeAccount.accountNumber
        val userId = SessionHolder.activeAccount.userId
        // The map keys are the parameter names sent in the post, so renaming a key changes the
        // request.
        val params = HashMap<String, String>()
        params["BusinessPartner"] = bpNumber
        params["SiteCode"] = siteCode
        params["ContractAccount"] = contractAccount
        params["AccountNumber"] = accountNumber
        params["UserId"] = userId
        // The request is posted through the view model's requestManager under
        // GET_SITE_DETAILS_TAG.
        serviceViewModel.requestManager.post(
            "https://services.example/utility-api/v1/JalsaFen/GetSiteDetailsByAccessCode",
            GET_SITE_DETAILS_TAG, params
        )
    }

    companion object {
        private val GET_SITE_DETAILS_TAG = "GET_SITE_DETAILS_TAG"
    }
}
