/*
 * Shows the deposit amount required for a start or a transfer of service, and ends the host
 * activity when Next is tapped. onAttach takes the data sources from the host activity.
 * onViewCreated reads the mode argument built by createArguments and takes the deposit from the
 * matching source.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.misc.HttpUtils.createStringBundle
import app.click.BaseFragment2
import app.click.ToolbarData
import app.currency.CurrencyFormatter
import app.flags.ServiceState
import app.layout.binding.DepositRequiredBinding
import app.startservice.ServiceRequestHolder
import app.transfer.review.ServiceAccountAdapter
import app.util2.ModuleResources

class DepositRequiredFragment : BaseFragment2() {

    private lateinit var binding: DepositRequiredBinding
    var serviceDataSource: ServiceRequestHolder? = null
    var transferDataSource: ServiceAccountAdapter? = null
    var openFragmentFor = ""

    override fun buildHeader(): ToolbarData = buildCenterToolbar(ModuleResources.getModuleTitle(this.openFragmentFor))
    override fun observeViewModel() {}
    override fun initViewModel() {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DepositRequiredBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to START_SERVICE.
        openFragmentFor = arguments?.getString("OPEN_FRAGMENT_FOR") ?: "START_SERVICE"
        // when (true) takes the first branch whose case-insensitive comparison is true; any other
        // mode leaves the amount text unchanged.
        when (true) {
            openFragmentFor.equals("START_SERVICE", true) -> {
                // A missing deposit amount is passed to formatAmount as an empty string.
                binding.txtDepositAmountValue.text = CurrencyFormatter.formatAmount(
                    serviceDataSource?.getData()?.moveIn?.depositAmount ?: "", 2
                )
            }
            openFragmentFor.equals("TRANSFER_SERVICE", true) -> {
                binding.txtDepositAmountValue.text = CurrencyFormatter.formatAmount(
                    transferDataSource?.getData()?.recyclerList?.let {
                        (it as ServiceState?)?.moveIn?.depositAmount
                    } ?: "", 2
                )
            }
            else -> {}
        }
        binding.btnNext.setOnClickListener {
            // Finishes the whole host activity instead of returning to an earlier fragment.
            activity?.finish()
        }
    }

    /**
     * Attach runs before onViewCreated, so the sources are already set when the amount is read.
     */
    override fun onAttach(context: Context) {
       if (context is ServiceRequestHolder) this.serviceDataSource = context
        if (context is ServiceAccountAdapter) this.transferDataSource = context
        super.onAttach(context)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        @JvmStatic
        fun createArguments(openFragmentFor: String): Bundle {
            return createStringBundle(
                "OPEN_FRAGMENT_FOR", openFragmentFor
            )
        }
    }
}
