/*
 * Shows a questionnaire for a start-service or transfer-service flow in a RecyclerView, then
 * validates the user or hands control back to the host activity when the button is pressed. The
 * host activity is captured in onAttach as whichever data-provider and callback interfaces it
 * implements. onViewCreated reads the open mode from the arguments, builds the questions from the
 * host's ccaFields when none were set, and wires up a delegate adapter. The view model's observers
 * close the progress dialog and then either move on to envelope signing or show the message, so
 * serviceViewModel must be set by initViewModel before observeViewModel runs.
 */
package com.pelnelio.scm.module.service.startservice.view

import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.BaseFragment2
import callback.ServiceCallbacks
import com.pelnelio.sdgeemr.R
import app.layout.binding.RecyclerPanelBinding
import common.StopTransferRequest
import stopservice.StopServiceDataProvider
import view.decoration.DividerDecoration
import app.flags.HeatingService
import app.flags.ServiceState
import app.startservice.ServiceRequestHolder
import app.util2.ModuleResources
import app.transfer.review.ServiceAccountAdapter
import service.viewmodel.ServiceRequestViewModel

class ServiceQuestionnaireFragment : BaseFragment2() {

    lateinit var serviceViewModel: ServiceRequestViewModel
    private lateinit var binding: RecyclerPanelBinding
    /**
     * Stays empty until onViewCreated sets it from the arguments, falling back to "START_SERVICE".
     */
    var openMode: String = ""
    var isStopTransfer: Boolean = false
    /**
     * When set from outside before the view is created, this list is shown as given; when null,
     * onViewCreated builds it from the host's data.
     */
    var questions: ArrayList<HeatingService>? = null
    var serviceDataProvider: ServiceRequestHolder? = null
    var transferDataProvider: ServiceAccountAdapter? = null
    var serviceCallbacks: ServiceCallbacks? = null
    var stopServiceSource: StopServiceDataProvider? = null

    override fun observeViewModel() {
        serviceViewModel.validateUserResult.observe(this) {
            dismissDialog()
            serviceCallbacks?.navigateToEnvelopeSign()
        }
        serviceViewModel.messages.observe(this) {
            dismissDialog()
            showMessage(it.message)
        }
    }

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this)[ServiceRequestViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.service_questionare_fragment, container, false).let {
            binding = RecyclerPanelBinding.bind(it)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument means START_SERVICE; any mode other than the two handled below shows
        // an empty list, and its button goes straight to navigateToEnvelopeSign.
        openMode = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        isStopTransfer = arguments?.getBoolean("IS_STOP_TRANSFER_KEY") ?: false
        binding.recyclerView?.apply {
            setHasFixedSize(true)
            // The layout manager uses the fragment's context, the divider the list's own
            layoutManager = LinearLayoutManager(this@ServiceQuestionnaireFragment.context)
            this.overScrollMode = android.view.View.OVER_SCROLL_NEVER
            addItemDecoration(DividerDecoration(context))
        }

        val itemList = ArrayList<DelegateItem>()
        // A list that is already held is reused rather than rebuilt, so a second onViewCreated
        // keeps the same HeatingService objects.
        if (questions == null) {
            questions = if (openMode == "START_SERVICE") {
                HeatingService.buildServices(
                    serviceDataProvider?.getData()?.moveIn?.ccaFields ?: arrayListOf()
                )
            } else if (openMode == "TRANSFER_SERVICE") {
                // recyclerList is cast to ServiceState?, so a null value gives an empty list,
                // while a non-null value of another type throws ClassCastException.
                HeatingService.buildServices(
                    (transferDataProvider?.getData()?.recyclerList as ServiceState?)?.moveIn?.ccaFields ?: arrayListOf()
                )
            } else {
                arrayListOf()
            }
        }
        // Each question becomes exactly one ModuleData row, in list order.
        questions!!.forEach { q ->
            itemList.add(ServiceQuestionAdapterDelegate.MyAdapterDelegateModule.ModuleData(q))
        }

        binding.recyclerView?.let { recyclerView ->
            ViewTypeRegistry<DelegateItem>().apply {
                // View type 1 is the only registered delegate, and any option click redraws the
                // whole list so that every row rebinds.
                register(1, ServiceQuestionAdapterDelegate(object : ServiceQuestionAdapterDelegate.ServiceOptionClick {
                    override fun onOptionClick(optionItem: Int, item: HeatingService) {
                        notifyAdapterChanged(this@ServiceQuestionnaireFragment)
                    }
                }))
            }.also { recyclerView.adapter = DelegateAdapter(itemList, it) }
        }

        binding.button.setOnClickListener(View.OnClickListener {
            if (openMode == "TRANSFER_SERVICE") {
                // validate user for transfer.
                if (isStopTransfer) {
                    // A null provider or request skips adding the questions, but the host is still
                    // asked to validate.
                    val stopTransferRequest: StopTransferRequest? = transferDataProvider?.getData()
                    stopTransferRequest?.addAdditionalFieldsToGeneralInfo(questions)
                    serviceCallbacks?.validateStopTransferUser()
                } else {
                    validateStartService()
                }
            } else {
                validateStartService()
            }
        })
    }

    override fun buildHeader() = buildCenterToolbar(ModuleResources.getModuleTitle(openMode))

    /** validateStartService under the name the error retry calls: validates the user by BP number again. */
    fun validateUserByBpNumber() = validateStartService()

    /**
     * For start service the progress dialog stays open until one of the view model observers
     * fires; for the other modes it is closed at once.
     */
    fun validateStartService() {
        showProgress()
        if (openMode.equals("START_SERVICE", true)) {
            // validate bp to proceed to summary screen.
            serviceViewModel.validateUserByBp(serviceDataProvider?.getData()?.notes.orEmpty())
        }
        // Only start service validates the user first; the other flows go straight on to the host.
        if (!openMode.equals("START_SERVICE", true)) {
            dismissDialog()
            serviceCallbacks?.navigateToEnvelopeSign()
        }
    }

    /**
     * Each interface is checked on its own, so a host that implements several of them fills
     * several fields; fields for interfaces it lacks stay null, and calls through them do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ServiceRequestHolder) {
            serviceDataProvider = context
        }
        if (context is ServiceCallbacks) {
            serviceCallbacks = context
        }
        if (context is ServiceAccountAdapter) {
            transferDataProvider = context
        }
        if (context is StopServiceDataProvider) {
            stopServiceSource = context
        }
    }

    companion object {
        /**
         * Rebinds every row. Calling this before onCreateView throws, because binding is lateinit.
         */
        fun notifyAdapterChanged(fragment: ServiceQuestionnaireFragment) {
            fragment.binding.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }
}
