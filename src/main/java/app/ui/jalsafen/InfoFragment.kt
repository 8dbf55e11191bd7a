/*
 * Shows a fixed two-entry program list and reacts to SSO events from SsoViewModel. createViewModel
 * must run before observeViewModel, and onCreateView before anything that touches binding, because
 * both properties are lateinit and throw when read unset. A token arriving on ssoLinkResult shows
 * progress, is kept in ssoToken and is sent back to the view model. Messages close the open dialog
 * before they are shown.
 */
package app.ui.jalsafen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import app.click.BaseFragment2
import app.click.ToolbarData
import app.billing.ProgramAdapter
import bindings.WaysToSaveBinding
import view.decoration.DividerDecoration
import links.MenuItem
import app.util2.ModuleResources
import sso.SsoViewModel

class InfoFragment : BaseFragment2() {

    lateinit var ssoViewModel: SsoViewModel
    lateinit var binding: WaysToSaveBinding
    /**
     * Last token received from ssoLinkResult; empty until one arrives.
     */
    private var ssoToken = ""

    /** The key of the program selected on this screen ("" while none is). */
    var selectedKey = ""

    override fun createViewModel() {
        ssoViewModel = ViewModelProvider(this).get(SsoViewModel::class.java)
    }

    override fun observeViewModel() {
        ssoViewModel.ssoLinkResult.observe(this) { onSsoLinkReceived(it) }
        ssoViewModel.messages.observe(this) { showScreenMessage(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WaysToSaveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rcvJalsaFen.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@InfoFragment.context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerDecoration(context, enableLastDivider = true))
            // The adapter is attached only when the fragment has a context; otherwise the list
            // stays empty and the refresh in resetViews does nothing.
            this@InfoFragment.context?.let {
                adapter = ProgramAdapter( it, arrayListOf(MenuItem("WAYS_TO_SAVE"), MenuItem("GREEN_BUTTON")), MarketingDialog(this@InfoFragment))
            }
        }
    }

    override fun buildHeader(): ToolbarData {
        // The toolbar title is looked up in the module resources under the list's key.
        return this.createToolbarData(ModuleResources.getModuleTitle("WAYS_TO_SAVE_LIST"))
    }

    private fun onSsoLinkReceived(token: String) {
        showProgress()
        ssoToken = token
        ssoViewModel.requestSsoLink(token)
    }

    /** Clears the selection and redraws the rows. */
    fun resetViews() {
        selectedKey = ""
        binding.rcvJalsaFen.adapter?.notifyDataSetChanged()
    }

    /** Shows a request's message on this screen, once its progress dialog is closed. */
    fun showScreenMessage(error: app.api2.ErrorResponse) {
        dismissDialog()
        showMessage(error.message)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
