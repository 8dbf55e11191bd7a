/*
 * Shows the Power Your Drive screen, with a two-row access-code list and two links that ask the
 * host ModuleHost to open a module. When the view is created, it shows progress and asks
 * ServiceRequestViewModel for existing details using the active account's identifiers. The
 * progress dialog closes when the view model emits on either stateLiveData or messages. The
 * binding is built by hand from view lookups in onCreateView. serviceViewModel must be set by
 * initViewModel before onViewCreated runs.
 */
package site.access

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.PowerYourDriveBinding
import app.misc.CursorCountMapper
import navigation.ModuleHost
import app.util2.ModuleResources
import app.util2.SessionHolder
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import service.viewmodel.ServiceRequestViewModel
import view.decoration.SpacingDecoration
import views.ViewFinder

class PowerYourDriveFragment : BaseFragment2() {
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PowerYourDriveBinding
    lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Non-null only when the host activity implements ModuleHost; otherwise the two link clicks do
     * nothing.
     */
    var listener: ModuleHost? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.power_your_drive_fragment, container, false)
        // Looks up each required child view; the id of the first missing one is reported
        var missingId = R.id.close_account_tv
        // missingId is updated before each lookup, so return@run leaves the block with the id that
        // failed. For example, if enroll_pyd_layout is absent, the throw below names
        // enroll_pyd_layout.
        run {
            val closeAccountTv = ViewFinder.findChildViewById(view, R.id.close_account_tv) as SCMTextView? ?: return@run
            missingId = R.id.enroll_pyd_layout
            val enrollPydLayout = ViewFinder.findChildViewById(view, R.id.enroll_pyd_layout) as LinearLayout? ?: return@run
            missingId = R.id.rcvAccessCodeList
            val rcvAccessCodeList = ViewFinder.findChildViewById(view, R.id.rcvAccessCodeList) as RecyclerView? ?: return@run
            missingId = R.id.site_access_code_layout
            val siteAccessCodeLayout = ViewFinder.findChildViewById(view, R.id.site_access_code_layout) as RelativeLayout? ?: return@run
            // The cast requires the layout root to be a ScrollView, or it throws
            // ClassCastException.
            this.binding = PowerYourDriveBinding(
                view as ScrollView,
                closeAccountTv,
                enrollPydLayout,
                rcvAccessCodeList,
                siteAccessCodeLayout
            )
            // run is inline, so this returns from onCreateView itself and skips the throw.
            return view
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the list is configured. It shows progress and relies on serviceViewModel
        // already being initialised.
        requestExistingPydDetails()
        binding.apply {
            rcvAccessCodeList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@PowerYourDriveFragment.context)
                rcvAccessCodeList.overScrollMode = android.view.View.OVER_SCROLL_NEVER
                // The spacing comes from the margin_20dp dimension, truncated to whole pixels by
                // toInt.
                addItemDecoration(SpacingDecoration(CursorCountMapper.getDimensionValue(R.dimen.margin_20dp).toInt()))
                // requireActivity throws if the fragment is not attached.
                adapter = AccessCodeAdapter(requireActivity())
            }
            ViewUtils.setHighlightForeground(siteAccessCodeLayout)
            ViewUtils.setUnderline(closeAccountTv)
            siteAccessCodeLayout.setOnClickListener {
                listener?.openModule("SITE_ACCESS_CODE",null)
            }
            closeAccountTv.setOnClickListener {
                listener?.openModule("POWER_YOUR_DRIVE_CLOSE", null)
            }
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle("POWER_YOUR_DRIVE_SERVICE"))
    }

    override fun observeViewModel() {
        // Both observers only dismiss the progress dialog and ignore the emitted value. The
        // fragment, not its view lifecycle, is the owner.
        serviceViewModel.stateLiveData.observe(this) { dismissDialog() }
        serviceViewModel.messages.observe(this) { dismissDialog() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun requestExistingPydDetails() {
        showProgress()
        // Every identifier is read from SessionHolder.activeAccount at call time, so the request
        // uses whichever account is active then.
        val bpNumber = SessionHolder.activeAccount.bpNumber
        val regularAccNo = SessionHolder.activeAccount.utilityAccountNumber
        val finalPropertyCode = SessionHolder.activeAccount.accountNumber
        val userId = SessionHolder.activeAccount.userId

        serviceViewModel.requestGetExistingPydDetails(bpNumber,regularAccNo,finalPropertyCode, userId)
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the view model outlives configuration changes but is not
        // shared with the activity or other fragments.
        serviceViewModel = ViewModelProvider(this).get(ServiceRequestViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the activity is not a ModuleHost.
        listener = context as? ModuleHost
    }
}
