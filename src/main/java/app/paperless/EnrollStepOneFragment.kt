/*
 * Shows the contact page of the enrolment: an email row and a mobile row, each a
 * ContactLayoutBinding with a title and a value text, above a bottom button bar. onCreateView
 * binds the layout, and onViewCreated caches each row's views in the public fields, fills in their
 * texts and attaches the click dispatchers. getData reads the current row texts back into a
 * ContactData for the parent fragment. EmailValueListener and MobileValueListener write dialog
 * results into emailValue and mobileValue.
 */
package app.paperless

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.click.BaseFragment2
import app.click.ToolbarData
import app.network2.ClickActionListener
import app.network2.ClickDispatcher as RowClickDispatcher
import com.pelnelio.sdgeemr.R
import com.pelnelio.scm.application.widget.SCMButton
import app.layout.binding.ButtonBarBinding
import app.layout.binding.ScrollPanelBinding
import app.listeners.DispatchingClickListener
import model.ContactData
import app.callback.ActionHandler
import navigation.DataProvider
import app.callback.PageTitleProvider
import app.observers.ClickDispatcher
import contact.ContactLayoutBinding
import app.util2.SessionUtils
import app.util2.ViewUtils
import viewmodel.EnrollViewModel

class EnrollStepOneFragment : BaseFragment2(), PageTitleProvider, DataProvider {

    lateinit var binding: ScrollPanelBinding

    // Store references to views
    var contactContainer: View? = null
    var emailTitle: TextView? = null
    /**
     * Written by EmailValueListener and read by getData. It stays null until onViewCreated runs.
     */
    var emailValue: TextView? = null

    var mobileContainer: View? = null
    var mobileTitle: TextView? = null
    /**
     * Written by MobileValueListener and read by getData. It stays null until onViewCreated runs.
     */
    var mobileValue: TextView? = null
    /**
     * Set by setData, or created on demand by getData.
     */
    var contactData: ContactData? = null
    var navigationListener: ActionHandler? = null

    /**
     * Always returns a ContactData. It creates one if none is set, then overwrites email and
     * mobile with the texts on screen, using "" for a row view that is not set.
     */
    override fun getData(): Any? {
        if (contactData == null) {
            contactData = ContactData()
        }
        contactData?.let {
            it.email = emailValue?.text?.toString() ?: ""
            it.mobile = mobileValue?.text?.toString() ?: ""
        }
        return contactData
    }

    override fun initViewModel() {
        val viewModel = ViewModelProvider(this)[EnrollViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_enroll_paperless_billing_step_one, container, false)
        // missingId follows the lookups so that the thrown message names the first view not found.
        // For example, a layout without clMobileDetail reports that id.
        var missingId = R.id.clEmailDetail
        val emailView = ViewBindings.findChildViewById<View>(view, R.id.clEmailDetail)
        if (emailView != null) {
            val emailRow = ContactLayoutBinding.bind(emailView)
            missingId = R.id.clMobileDetail
            val mobileView = ViewBindings.findChildViewById<View>(view, R.id.clMobileDetail)
            if (mobileView != null) {
                val mobileRow = ContactLayoutBinding.bind(mobileView)
                // The layout root must be a ScrollView. It is passed to the binding twice, once as
                // the root and once as the scroll view.
                val scrollView = view as ScrollView
                val buttonView = ViewBindings.findChildViewById<View>(view, R.id.includeLayoutBottomButton)
                if (buttonView != null) {
                    val buttonBar = ButtonBarBinding.bindButtons(buttonView)
                    binding = ScrollPanelBinding(scrollView, emailRow, mobileRow, scrollView, buttonBar)
                    return scrollView
                }
                missingId = R.id.includeLayoutBottomButton
            }
        }
        // This is reached only when one of the three lookups above returns null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1. Initialize Row 1 (Email)
        contactContainer = binding.firstHolder.root
        // Both rows use the same child ids, lblTitle and tvSubTitle, so each lookup is scoped to
        // its own row root.
        emailTitle = contactContainer?.findViewById(R.id.lblTitle)
        emailValue = contactContainer?.findViewById(R.id.tvSubTitle)

        // 2. Initialize Row 2 (Mobile)
        mobileContainer = binding.secondHolder.root
        mobileTitle = mobileContainer?.findViewById(R.id.lblTitle)
        mobileValue = mobileContainer?.findViewById(R.id.tvSubTitle)

        // Handle foreground for both rows
        contactContainer?.let { ViewUtils.setHighlightForeground(it) }
        mobileContainer?.let { ViewUtils.setHighlightForeground(it) }

        // Set Labels for Email
        emailTitle?.setText(
            SessionUtils.getStringRes(R.string.ML_EmailAddress)
        )
        emailValue?.setText("sample.user@mail.example")

        // Set Labels for Mobile
        mobileTitle?.setText(
            SessionUtils.getStringRes(R.string.ML_Mobile)
        )
        mobileValue?.setText("0123456789")

        // Setup Buttons
        (binding.panel.view as SCMButton?)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        (binding.panel.view as SCMButton).setOnClickListener(
            DispatchingClickListener(
                this,
                3
            )
        )
        // The cancel button goes through ClickDispatcher with the same code 3 as the Next button.
        binding.panel.cancelButton.setOnClickListener(
            ClickDispatcher(this, 3)
        )

        // 3. Setup Listeners for both rows
        // Listener for Email Row
        contactContainer?.setOnClickListener(
            RowClickDispatcher(
                this,
                6
            )
        )

        // Listener for Mobile Row
        mobileContainer?.setOnClickListener(
            ClickActionListener(
                this,
                6
            )
        )
    }

    override fun buildHeader(): ToolbarData? {
        return null
    }

    /**
     * value must be a ContactData or null, or the cast throws. The rows are not refreshed from it;
     * getData later overwrites its email and mobile from the views.
     */
    override fun setData(value: Any?) {
        contactData = value as ContactData?
    }

    override fun onHidden() {}

    override fun getPageTitle(): String = "Contact Details"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the callback here means navigationListener is set as soon as the fragment is
        // attached.
        navigationListener = getChangePageCallback()
    }

    companion object {
        private const val DEFAULT_ROW = 0
    }
}
