/*
 * Shows the smart home screen by inflating its layout and wrapping it in an info binding. It then
 * wires the title view's button to a click dispatcher and titles the toolbar from the smart home
 * module name.
 */
package app.smarthome.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.BaseFragment2 as BaseFragment
import app.click.ToolbarData
import app.layout.binding.InfoBinding
import app.layout.binding.SingleButtonBinding
import app.ui.click.ClickDispatcher2
import app.util2.ModuleResources
import com.pelnelio.sdgeemr.R

class ThermostatFragment : BaseFragment() {
    private lateinit var binding: InfoBinding

    override fun initObservers() {
    }

    override fun initViewModel() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.smart_home_fragment, container, false)
        // Kept as a lateinit field, so onViewCreated must run after this assignment or the access
        // throws.
        binding = InfoBinding.bind(rootView)

        return rootView
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        (binding.titleView as SingleButtonBinding).button.setOnClickListener(ClickDispatcher2(this, 16))
    }

    override fun buildHeader(): ToolbarData {
        return createToolbarData(ModuleResources.getModuleTitle("SMART_HOME"))
    }
}
