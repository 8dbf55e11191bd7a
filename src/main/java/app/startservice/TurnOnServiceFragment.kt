/*
 * Screen offering two choices, remote and manual, for a start or transfer service request; the
 * OPEN_FRAGMENT_FOR argument selects which. In onAttach it takes its request data from the host
 * activity when that activity implements ServiceRequestHolder or ServiceAccountAdapter.
 * onCreateView binds the two choice layouts by hand, and onViewCreated wires them to click
 * dispatchers with codes 21 and 19. navigateToReview opens the review module for transfers, and
 * for starts when the stored login flag is set; otherwise it first calls validateUserByBp, whose
 * messages and result are observed with handlers given code 12.
 */
package app.startservice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.AboutPlanBinding
import app.observers.ClickDispatcher
import app.observers.DispatchingObserver2
import app.observers.LiveDataObserver
import app.transfer.review.ServiceAccountAdapter
import app.util.BundleUtils
import app.util2.ModuleResources
import app.cache.PreferenceStore
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel

class TurnOnServiceFragment : BaseFragment2() {

    companion object {
        @JvmField
        val defaultCode = 0
    }

    private lateinit var binding: AboutPlanBinding
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Set only when the host activity implements ServiceRequestHolder; otherwise it stays null,
     * and the safe calls below skip it.
     */
    var dataProvider: ServiceRequestHolder? = null
    private var transferDataProvider: ServiceAccountAdapter? = null
    /**
     * Empty until onViewCreated fills it from the arguments.
     */
    var requestType = ""
    /**
     * The toolbar title is looked up from the current requestType.
     */
    override fun buildHeader(): ToolbarData {
        return toolbar(ModuleResources.getModuleTitle(requestType))
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {

        // Both observers take the fragment itself as lifecycle owner and pass code 12 with it.
        serviceViewModel.messages.observe(this, LiveDataObserver(this, 12))
        serviceViewModel.validateUserResult.observe(this, DispatchingObserver2(this, 12))
    }

    /**
     * Branches on requestType, ignoring case; a type other than START_SERVICE or TRANSFER_SERVICE
     * does nothing.
     */
    fun navigateToReview(requestCode: Int) {
        if (!requestType.equals("START_SERVICE", ignoreCase = true)) {
            if (requestType.equals("TRANSFER_SERVICE", ignoreCase = true)) {
                transferDataProvider?.data
                getCommCallback()?.openModule("TRANSFER_SERVICE_REVIEW", BundleUtils.createBundle(requestType, "moduleId", "OPEN_FRAGMENT_FOR", requestType))
            }
        } else {
            dataProvider?.data
            // When the stored login flag is not set, the user is validated through the view model
            // instead of the review module opening here.
            if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")){
                validateUser()
            }else{
                getCommCallback()?.openModule("START_SERVICE_REVIEW", BundleUtils.createBundle(requestType, "moduleId", "OPEN_FRAGMENT_FOR", requestType))
            }
        }
    }

    /**
     * Progress is shown first. The notes fall back to "" when there is no data provider, no data
     * or no notes.
     */
    fun validateUser() {
        showProgress()
        if (requestType.equals("START_SERVICE", ignoreCase = true)) {
            val notes = dataProvider?.data?.notes ?: ""
            serviceViewModel.validateUserByBp(notes)
        }
    }

    /**
     * The host checks run before super.onAttach; a host implementing both interfaces fills both
     * providers.
     */
    override fun onAttach(context: Context) {
        if (context is ServiceRequestHolder) {
            dataProvider = context
        }
        if (context is ServiceAccountAdapter) {
            transferDataProvider = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds by hand: missingId always holds the id of the lookup in progress, so the exception
        // below names the first view that is absent.
        val root = inflater.inflate(R.layout.turn_on_fragment, container, false)
        // Bind the child views; report the first one that is missing
        var missingId = R.id.llManually
        val llManually = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llManually)
        if (llManually != null) {
            missingId = R.id.llRemotely
            val llRemotely = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llRemotely)
            if (llRemotely != null) {
                // The layout's root must be a ScrollView, or this cast throws ClassCastException.
                binding = AboutPlanBinding(root as ScrollView, llManually, llRemotely)
                return root
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to START_SERVICE when there are no arguments or the key is absent.
        requestType = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        ViewUtils.setHighlightForeground(binding.llRemotely)
        ViewUtils.setHighlightForeground(binding.llManually)
        // The two targets use ClickDispatcher classes from different packages: code 21 for the
        // remote choice and 19 for the manual one.
        binding.llRemotely.setOnClickListener(ClickDispatcher(this, 21))
        binding.llManually.setOnClickListener(app.network2.ClickDispatcher(this, 19))
    }

}
