/*
 * Shows the title of the thermostat passed in through the arguments, plus an add button whose
 * click goes to a ClickDispatcher2 holding this fragment and an integer code. The item is read
 * with AddThermostatFragment's SELECTED_THERMOSTATE_KEY, so this screen uses the same key as the
 * bundle AddThermostatFragment.createArgs writes.
 */
package com.pelnelio.scm.module.smart_home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ViewHolderBinding
import app.observers.ClickDispatcher2
import app.selection.ListItem
import app.util2.ModuleResources
import com.pelnelio.sdgeemr.R

class SelectThermostatFragment : BaseFragment2() {
    var selectedThermostat: ListItem? = null
    lateinit var binding: ViewHolderBinding
    companion object{
        const val DEFAULT_VALUE=0
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.select_thermostate_fragment, container, false)
        binding = ViewHolderBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or no item under the key, selectedThermostat stays null and the title
        // view keeps its layout text.
        arguments?.let {
            selectedThermostat =
                requireArguments().getParcelable<ListItem>(AddThermostatFragment.SELECTED_THERMOSTATE_KEY)
        }
        selectedThermostat?.let { binding.tvTitleDesc.text = it.getTitle() }

        binding.btnAddThermostat.setOnClickListener(
            ClickDispatcher2(
                this,
                20
            )
        )
    }

    override fun buildHeader(): ToolbarData? {
        // Unlike AddThermostatFragment, the toolbar title here comes from module resources rather
        // than from the selected item.
        return toolbarData(ModuleResources.getModuleTitle("SELECT_THERMOSTAT"))
    }

    override fun onBecomeVisible() {
    }

    override fun onBecomeHidden() {
    }
}
