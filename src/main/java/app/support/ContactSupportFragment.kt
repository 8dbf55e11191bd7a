/*
 * Shows the contact-and-support screen: a list of two fixed entries whose taps go to
 * SupportItemClickListener. onCreateView inflates the layout and binds its three required child
 * views by hand into ExtensionBinding. onViewCreated then configures the list and fills it from
 * that binding, relying on the fragment lifecycle calling onCreateView first. The view model and
 * observer hooks are empty because the screen loads no data.
 */
package app.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.viewbinding.ViewBindings
import app.adapter.DelegateAdapter
import app.adapter.DelegateItem
import app.adapter.ViewTypeRegistry
import app.click.BaseFragment2
import app.click.ToolbarData
import app.util2.ModuleResources
import bindings.ExtensionBinding
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import contactsupport.ContactSupportAdapterDelegate
import supportdata.SupportItem
import view.decoration.DividerDecoration

class ContactSupportFragment : BaseFragment2 {
    constructor() : super()

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ExtensionBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {

        val inflate =
            inflater.inflate(R.layout.contact_and_support_fragment, container, false)
        // Each required child view is looked up in turn; the first missing one is reported by name
        var missingId = R.id.rcvContactSupportList
        val contactSupportList = ViewBindings.findChildViewById<RecyclerView>(inflate, missingId)
        if (contactSupportList != null) {
            missingId = R.id.txtContactSuportDescription
            val description = ViewBindings.findChildViewById<SCMTextView>(inflate, missingId)
            if (description != null) {
                missingId = R.id.txtHowToHelp
                val howToHelp = ViewBindings.findChildViewById<SCMTextView>(inflate, missingId)
                if (howToHelp != null) {
                    // The cast assumes the layout's root element is a CoordinatorLayout; any other
                    // root throws ClassCastException.
                    val root = inflate as CoordinatorLayout
                    binding = ExtensionBinding(root, contactSupportList, description, howToHelp, 1)
                    return root
                }
            }
        }
        // Reached when any of the three lookups returned null. missingId still holds that view's
        // id, so the message names the first missing view.
        throw NullPointerException(
            "Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed size lets the list skip re-measuring itself when items change, which suits its
        // unchanging two entries.
        binding.rcvContactSupportList.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        binding.rcvContactSupportList.layoutManager = linearLayoutManager
        binding.rcvContactSupportList.itemAnimator = DefaultItemAnimator()
        binding.rcvContactSupportList?.let {
            it.addItemDecoration(DividerDecoration(it.context))
        }


        // Each SupportItem's first argument is the type SupportItemClickListener switches on: 1
        // opens the FAQ link and 2 the contact link.
        var delegateItems: MutableList<DelegateItem> =
            java.util.ArrayList<DelegateItem>()
        delegateItems.add(ContactSupportAdapterDelegate.Module.ModuleData(SupportItem(1, "Frequently Asked Questions")))
        delegateItems.add(ContactSupportAdapterDelegate.Module.ModuleData(SupportItem(2, "Contact Us")))
        binding.rcvContactSupportList.adapter =
            DelegateAdapter(
                delegateItems,
                ViewTypeRegistry<DelegateItem>().apply {
                    // Every entry is drawn by the delegate registered under view type 1. The
                    // fragment is passed so the click listener can reach its activity.
                    register(1, ContactSupportAdapterDelegate(SupportItemClickListener(this@ContactSupportFragment)))

                })
    }

    override fun buildHeader(): ToolbarData? {
        return createToolbarData(ModuleResources.getModuleTitle("CONTACT_SUPPORT"))
    }

    override fun setObservers() {
    }

    override fun initViewModel() {
    }
}
