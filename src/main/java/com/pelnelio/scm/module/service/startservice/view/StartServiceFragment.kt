/*
 * Shows a three-row screen for starting or transferring a service, with the mode taken from the
 * OPEN_FRAGMENT_FOR argument and defaulting to START_SERVICE. Each row click records a step number
 * on the mode's request data held by the host activity, then starts the option flow. The chosen
 * option either opens the add-account-holder screen or submits. submitService asks
 * ServiceRequestViewModel for move-in eligibility using the mode's notes and premise, and the
 * observed result opens the damage-assistance module only on success, while any emission of the
 * view model's messages pops this fragment off the back stack.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.TripleIconBinding
import app.startservice.ServiceRequestHolder
import app.flags.ServiceState
import app.transfer.review.ServiceAccountAdapter
import app.util2.ModuleResources
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import review.AddressPickerDialog
import service.viewmodel.ServiceRequestViewModel
import text.StringUtils

class StartServiceFragment : BaseFragment2() {
    private lateinit var binding: TripleIconBinding
    private lateinit var serviceViewModel: ServiceRequestViewModel
    /**
     * Set in onAttach when the host context implements this type; a context implementing both
     * types fills both fields, and the mode decides which one is read.
     */
    var startServiceListener: ServiceRequestHolder? = null
    var transferServiceListener: ServiceAccountAdapter? = null
    /**
     * Empty until onViewCreated reads the argument; for any value other than START_SERVICE or
     * TRANSFER_SERVICE, the mode branches in submitService and in the option listener match
     * nothing and are skipped.
     */
    var openFragmentFor: String = ""

    override fun initViewModel() {
        serviceViewModel = ViewModelProvider(this)
            .get(ServiceRequestViewModel::class.java)
    }

    override fun observeViewModel() {
        // Both observers use the fragment itself as the lifecycle owner.
        serviceViewModel.moveInEligibility.observe(this, ::updateUI)
        serviceViewModel.messages.observe(this) {
            // Closes on any message, whatever its content.
            closeFragment()
        }
    }

    /** Leaves this screen: back to the previous one. */
    private fun closeFragment() {
        parentFragmentManager.popBackStack()
    }

    fun submitService() {
        showProgress()
        var notes = ""
        var accountNumber = ""
        if (StringUtils.equalsIgnoreCase(
                openFragmentFor,
                "START_SERVICE", true
            )
        ) {
            // A missing listener, data or address falls back to empty strings, so the eligibility
            // check still runs, with blank values.
            notes = startServiceListener?.data?.notes ?: ""
            accountNumber = startServiceListener?.data?.address?.premise ?: ""
            serviceViewModel.checkMoveInEligibility(notes, accountNumber)
        } else if (StringUtils.equalsIgnoreCase(
                openFragmentFor,
                "TRANSFER_SERVICE", true
            )
        ) {
            val descr = transferServiceListener?.data?.title as String? ?: ""
            notes = descr
            // The transfer path reads the premise from recyclerList cast to ServiceState, and
            // passes true as an extra argument that the start path leaves out.
            accountNumber = (transferServiceListener?.data?.recyclerList as ServiceState?)?.address?.premise ?: ""
            serviceViewModel.checkMoveInEligibility(notes, accountNumber, true)
        }
    }

    /**
     * index is written to step before the flow starts, so the step is already recorded when an
     * option comes back; the rows pass 2, 3 and 1.
     */
    fun showOptions(index: Int) {
        if (StringUtils.equalsIgnoreCase(
                openFragmentFor,
                "START_SERVICE", true
            )
        ) {
            startServiceListener?.data?.apply {
                step = index
            }
        } else if (StringUtils.equalsIgnoreCase(
                openFragmentFor,
                "TRANSFER_SERVICE", true
            )
        ) {
            (transferServiceListener?.data?.recyclerList as ServiceState?)?.apply {
                step = index
            }
        }

        activity?.also {
            StartServiceActivity.startFlow(
                it,
                getCommCallback(),
                childFragmentManager,
                openFragmentFor,
                object : AddressPickerDialog.OptionSelectionListener {
                    override fun onOptionSelected(
                        optionItem: AddressPickerDialog.AddressOption,
                        dialogFragment: DialogFragment
                    ) {
                        // The dialog is dismissed before flagF is set or any navigation begins.
                        dialogFragment.dismiss()
                        // flagF becomes true only for the YES value; any other option, including
                        // an unknown one, stores false.
                        val flag =
                            StringUtils.equalsIgnoreCase(
                                optionItem.value,
                                "WANT_TO_ADD_ACCOUNT_HOLDER_YES",
                                true
                            )
                        if (StringUtils.equalsIgnoreCase(
                                openFragmentFor,
                                "START_SERVICE", true
                            )
                        ) {
                            startServiceListener?.data?.apply {
                                flagF = flag
                            }
                        } else if (StringUtils.equalsIgnoreCase(
                                openFragmentFor,
                                "TRANSFER_SERVICE", true
                            )
                        ) {
                            (transferServiceListener?.data?.recyclerList as ServiceState?)?.apply {
                                flagF = flag
                            }
                        }
                        // YES opens the add-additional-account-holder screen for the current mode,
                        // NO submits right away, and any other value does nothing beyond storing
                        // false.
                        when (optionItem.value) {
                            "WANT_TO_ADD_ACCOUNT_HOLDER_YES" -> {
                                getCommCallback()?.openModule(
                                    "ADD_ADDITIONAL_ACCOUNT",
                                    AddAdditionalAccountHolderFragment.newInstance(
                                        openFragmentFor,
                                        null
                                    )
                                )
                            }
                            "WANT_TO_ADD_ACCOUNT_HOLDER_NO" -> {
                                submitService()
                            }
                            else -> {}
                        }
                    }
                })
        }
    }

    private fun updateUI(it: MoveInEligibility?) {
        dismissDialog()
        // Navigation happens only when status is 200 and result is true; any other outcome,
        // including a null value, just dismisses the dialog and stays on this screen.
        if (it?.status == 200 && it.data?.result == true) {
            getCommCallback()?.openModule(
                Keys.DAMAGE_ASSISTANCE,
                FragmentDataModel(
                    fragment = DamageAssistanceFragment.newInstance(
                        openFragmentFor,
                        it.data
                    ),
                    pos = if (StringUtils.equalsIgnoreCase(openFragmentFor, "TRANSFER_SERVICE", true)) {
                        (transferServiceListener?.data?.recyclerList as ServiceState?)?.step ?: 0
                    } else {
                        // pos is the step last stored by showOptions for the current mode, or 0
                        // when no data is present; every mode other than TRANSFER_SERVICE reads
                        // from the start-service data.
                        startServiceListener?.data?.step ?: 0
                    }
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.owner_type_fragment, container, false).also {
            binding = TripleIconBinding.bind(it)
        }
    }

    override fun onAttach(context: Context) {
        if (context is ServiceRequestHolder) {
            startServiceListener = context
        }
        if (context is ServiceAccountAdapter) {
            transferServiceListener = context
        }
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the row listeners are attached, so showOptions always sees the resolved mode.
        openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        ViewUtils.setHighlightForeground(binding.rlResidingAt)
        ViewUtils.setHighlightForeground(binding.rlPayingToUtility)
        ViewUtils.setHighlightForeground(binding.rlServiceName)
        binding.rlPayingToUtility.setOnClickListener {
            showOptions(2)
        }
        binding.rlResidingAt.setOnClickListener {
            showOptions(3)
        }
        binding.rlServiceName.setOnClickListener {
            showOptions(1)
        }
    }

    override fun buildHeader(): ToolbarData? {
        // The title depends on openFragmentFor, so it reflects the argument only when it is built
        // after onViewCreated.
        return buildCenterToolbar(ModuleResources.getModuleTitle(openFragmentFor))
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Builds the bundle that onViewCreated reads the mode from, under the same
         * OPEN_FRAGMENT_FOR key.
         */
        fun createArguments(moduleId: String): Bundle {
            val bundle = Bundle()
            bundle.putString("OPEN_FRAGMENT_FOR", moduleId)
            return bundle
        }
    }
}
