/*
 * Shows a list of nine service entries and turns the letter and document entries into SsoViewModel
 * requests, whose results appear as dialogs, toasts or the PDF viewer. ServiceActionHandler
 * receives the taps and calls back into the fragment, setting documentType before each request.
 * The LiveData observers then read that same field to decide how documentResponse is presented, so
 * it must name the request in flight. The binding is set in onCreateView and the view model in
 * initViewModel; both are lateinit and throw if read before those run.
 */
package services.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api2.ErrorResponse
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.billing.ProgramAdapter
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ListPanelBinding
import app.util2.SessionUtils.Helpers as ApiParamUtils
import app.util2.ModuleResources
import app.util2.ModuleRouter
import com.pelnelio.sdgeemr.R
import view.decoration.DividerDecoration
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import links.MenuItem
import sso.SsoViewModel

class ServicesFragment : BaseFragment2() {

    /**
     * Created in initViewModel; ServiceActionHandler also reads it to request the CSA and PYD
     * documents.
     */
    lateinit var viewModel: SsoViewModel
    lateinit var binding: ListPanelBinding
    /**
     * Code of the request in flight, one of "CSA", "PYD", "LOR" or "LOC". It stays empty until the
     * first tap, and an empty value sends a response down populateView's PDF branch.
     */
    var documentType: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.services_fragments, container, false)
        binding = ListPanelBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@ServicesFragment.context)
                // Turns off the over-scroll glow before the divider decoration is added.
                this.overScrollMode = android.view.View.OVER_SCROLL_NEVER
                addItemDecoration(DividerDecoration(context, includeLast = true))
            }
            // Without an attached context no adapter is set and the list stays empty. Entries
            // appear in the order added, and each key is also the key ServiceActionHandler routes
            // on.
            context?.let {
                val moduleList = ArrayList<MenuItem>()
                moduleList.add(MenuItem("START_SERVICE"))
                moduleList.add(MenuItem("STOP_SERVICE"))
                moduleList.add(MenuItem("TRANSFER_SERVICE"))
                moduleList.add(MenuItem("REQUEST_TRACKER"))
                moduleList.add(MenuItem("GAS_APPLIANCE_CHECK"))
                moduleList.add(MenuItem("LETTER_OF_RESIDENCY"))
                moduleList.add(MenuItem("LETTER_OF_CREDIT"))
                moduleList.add(MenuItem("POWER_YOUR_DRIVE_SERVICE"))
                moduleList.add(MenuItem("CONTINUITY_OF_SERVICE"))
                recyclerView.adapter = ProgramAdapter(it, moduleList, ServiceActionHandler(it, this@ServicesFragment))
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SsoViewModel::class.java)
    }

    override fun observeViewModel() {
        viewModel.apply {
            // Document text goes to populateView and failures go to handleErrorCode; a success
            // bundle only closes the progress dialog.
            documentResponse.observe(this@ServicesFragment) { respData -> populateView(respData) }
            errorResponse.observe(this@ServicesFragment) { resData -> handleErrorCode(resData) }
            successResponse.observe(this@ServicesFragment) { success -> onSuccessResponse(success) }
        }
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle("SERVICES"))
    }

    /** A failed letter or document request: the progress is closed and the message shown. */
    private fun handleErrorCode(error: ErrorResponse) {
        dismissDialog()
        activity?.let { ScmAlertDialog.showDialog(error.errorMessage, it) }
    }

    private fun onSuccessResponse(success: Bundle?) {
        dismissDialog()
    }

    private fun populateView(respData: String) {
        // documentType picks the presentation. PYD opens a non-cancelable dialog whose callback
        // launches the POWER_YOUR_DRIVE_SERVICE module, CSA opens the same dialog with an empty
        // callback, and any other value is treated as a letter.
        if (documentType == "PYD") {
            dismissDialog()
            context?.let {
                // Past the Power Your Drive document, on to its enrolment screens.
                val dialog = BackAlertDialog(it, R.style.DialogTheme, respData) { ModuleRouter.launchModule(it, "POWER_YOUR_DRIVE_SERVICE", null) }
                dialog.setCancelable(false)
                dialog.show()
            }
        } else if (documentType == "CSA") {
            // In this branch the progress dialog is closed only when a context is available.
            context?.let {
                dismissDialog()
                val dialog = BackAlertDialog(it, R.style.DialogTheme, respData) {}
                dialog.setCancelable(false)
                dialog.show()
            }
        } else {
            dismissDialog()
            val startViaURL: Intent
            // An empty body counts as not found only for LOR; an empty LOC response still goes to
            // openPdf.
            if (TextUtils.isEmpty(respData) && documentType == "LOR") {
                activity?.let { ToastUtils.toastMessage(it, getString(R.string.LOR_NOT_FOUND)) }
            } else {
                // The letter arrives as a Base64 PDF, shown in the app's PDF viewer.
                activity?.let { SessionUtils.openPdf(it, respData, "", documentType) }
            }
        }
    }

    /**
     * Requests letter details for "LOC" or "LOR", finding a selected account first if SharedAccountHolder.cachedAccount is
     * unset.
     */
    fun loadLetterDetail(documentType: String) {
        // The progress dialog opens before the account lookup, so each early exit below has to
        // close it.
        showProgress()
        this.documentType = documentType
        // The cached account is reused across calls, and the stored accounts are loaded only while
        // it is null.
        if (SharedAccountHolder.cachedAccount == null) {
            // Load the stored accounts on a background thread and wait for the result
            var accounts: ArrayList<AccountInfo> = ArrayList()
            // future.get blocks the calling thread until LoadLoginUsersTask finishes. Calling
            // shutdown right after submit still lets that queued task run, then lets the
            // executor's thread end.
            val service = Executors.newSingleThreadExecutor()
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                // On interruption or task failure the list stays empty and SharedAccountHolder.cachedAccount ends up null.
                accounts = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            // The default account is preferred, else the first: accounts [A, B(default)] give B,
            // and [A, B] give A.
            SharedAccountHolder.cachedAccount = if (accounts.isNotEmpty()) {
                accounts.firstOrNull { it.isDefaultAccount } ?: accounts[0]
            } else {
                null
            }
        }
        // If no stored account exists, the progress indicator is closed and no request is made.
        val modelData: AccountInfo = SharedAccountHolder.cachedAccount ?: run {
            dismissDialog()
            return
        }
        val ssoViewModel = viewModel
        val params = HashMap<String, Any>()
        params["UserID"] = modelData.userId
        params["CANumber"] = modelData.utilityAccountNumber
        params["BPNumber"] = modelData.bpNumber
        // LOC sends 1998, and any other code sends 1999.
        params["DocumentType"] = if (documentType == "LOC") 1998 else 1999
        params["ZipCode"] = "92118"
        // Device fields are merged into the same map, so they travel with the account fields.
        ApiParamUtils.addDeviceParams(params)
        // callApi returns no value here. documentType, set above, stays at this letter code for
        // whichever observer receives the result.
        ssoViewModel.repository.callApi(
            "https://api.example/utility-api/v1/Account/LetterOfCraditandResidencyMobile",
            "GET_LETTER_DETAIL_TAG",
            params
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
