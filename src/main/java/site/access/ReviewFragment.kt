/*
 * Shows a review-and-confirm screen whose binding is built by hand from required child-view
 * lookups. If a view is missing, the fragment throws a NullPointerException naming it. When the
 * view is created, the screen fills the name and address from the active account. It dims and
 * disables the second button and attaches an EnrollCheckedListener to the checkbox. Both buttons
 * finish the activity and launch the POWER_YOUR_DRIVE_SERVICE module. No view model is involved,
 * so the two view model hooks have empty bodies.
 */
package site.access

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.PaymentBinding2
import navigation.ModuleHost
import app.util2.ModuleRouter
import app.util2.SessionHolder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import imageloader.DividerBinding
import views.ViewFinder

class ReviewFragment : BaseFragment2() {
    /**
     * Filled in onAttach only when the host activity implements ModuleHost.
     */
    var listener: ModuleHost? = null
    /**
     * Set in onCreateView. onViewCreated and EnrollCheckedListener both read it, so both depend on
     * onCreateView having finished.
     */
    lateinit var binding: PaymentBinding2
    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(R.string.ML_REVIEW_AND_CONFIRM))
    }

    /**
     * Nothing to observe: the screen's data comes only from SessionHolder in onViewCreated.
     */
    override fun observeViewModel() {

    }

    override fun initViewModel() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.review_fragment, container, false)
        // Looks up each required child view; the id of the first missing one is reported
        var missingId = R.id.access_code_divider
        // missingId is set before each lookup, so the first failed lookup leaves run with that
        // view's id. For example, if charging_icon is absent, the throw below names charging_icon.
        // Divider views are looked up as plain View and wrapped in DividerBinding.
        run {
            val accessCodeDividerView = ViewFinder.findChildViewById<View>(view, R.id.access_code_divider) ?: return@run
            val accessCodeDivider = DividerBinding(accessCodeDividerView)
            missingId = R.id.access_code_tv
            val accessCodeTv = ViewFinder.findChildViewById(view, R.id.access_code_tv) as SCMTextView? ?: return@run
            missingId = R.id.address_divider
            val addressDividerView = ViewFinder.findChildViewById<View>(view, R.id.address_divider) ?: return@run
            val addressDivider = DividerBinding(addressDividerView)
            missingId = R.id.bottom_layout
            val bottomLayout = ViewFinder.findChildViewById(view, R.id.bottom_layout) as LinearLayout? ?: return@run
            missingId = R.id.cancelButton
            val cancelButton = ViewFinder.findChildViewById(view, R.id.cancelButton) as SCMButton? ?: return@run
            missingId = R.id.charging_address_tv
            val chargingAddressTv = ViewFinder.findChildViewById(view, R.id.charging_address_tv) as SCMTextView? ?: return@run
            missingId = R.id.charging_address_value
            val chargingAddressValue = ViewFinder.findChildViewById(view, R.id.charging_address_value) as SCMTextView? ?: return@run
            missingId = R.id.charging_icon
            val chargingIcon = ViewFinder.findChildViewById(view, R.id.charging_icon) as IconTextView? ?: return@run
            missingId = R.id.charging_provider_tv
            val chargingProviderTv = ViewFinder.findChildViewById(view, R.id.charging_provider_tv) as SCMTextView? ?: return@run
            missingId = R.id.email_icon
            val emailIcon = ViewFinder.findChildViewById(view, R.id.email_icon) as IconTextView? ?: return@run
            missingId = R.id.email_tv
            val emailTv = ViewFinder.findChildViewById(view, R.id.email_tv) as SCMTextView? ?: return@run
            missingId = R.id.email_value
            val emailValue = ViewFinder.findChildViewById(view, R.id.email_value) as SCMTextView? ?: return@run
            missingId = R.id.enroll_button
            val enrollButton = ViewFinder.findChildViewById(view, R.id.enroll_button) as SCMButton? ?: return@run
            missingId = R.id.mailing_address_icon
            val mailingAddressIcon = ViewFinder.findChildViewById(view, R.id.mailing_address_icon) as IconTextView? ?: return@run
            missingId = R.id.mailing_address_tv
            val mailingAddressTv = ViewFinder.findChildViewById(view, R.id.mailing_address_tv) as SCMTextView? ?: return@run
            missingId = R.id.mailing_address_value
            val mailingAddressValue = ViewFinder.findChildViewById(view, R.id.mailing_address_value) as SCMTextView? ?: return@run
            missingId = R.id.name_icon
            val nameIcon = ViewFinder.findChildViewById(view, R.id.name_icon) as IconTextView? ?: return@run
            missingId = R.id.name_tv
            val nameTv = ViewFinder.findChildViewById(view, R.id.name_tv) as SCMTextView? ?: return@run
            missingId = R.id.name_value
            val nameValue = ViewFinder.findChildViewById(view, R.id.name_value) as SCMTextView? ?: return@run
            missingId = R.id.schedule_cb
            val scheduleCb = ViewFinder.findChildViewById(view, R.id.schedule_cb) as SCMCheckBox? ?: return@run
            missingId = R.id.site_id_divider
            val siteIdDividerView = ViewFinder.findChildViewById<View>(view, R.id.site_id_divider) ?: return@run
            val siteIdDivider = DividerBinding(siteIdDividerView)
            missingId = R.id.site_id_tv
            val siteIdTv = ViewFinder.findChildViewById(view, R.id.site_id_tv) as SCMTextView? ?: return@run
            // The arguments must follow PaymentBinding2's parameter order. The root must be a
            // RelativeLayout, or the cast throws ClassCastException.
            this.binding = PaymentBinding2(
                view as RelativeLayout, accessCodeDivider, accessCodeTv, addressDivider, bottomLayout,
                cancelButton, chargingAddressTv, chargingAddressValue, chargingIcon, chargingProviderTv,
                emailIcon, emailTv, emailValue, enrollButton, mailingAddressIcon,
                mailingAddressTv, mailingAddressValue, nameIcon, nameTv, nameValue,
                scheduleCb, siteIdDivider, siteIdTv
            )
            // A non-local return from onCreateView out of the inline run, so the throw is reached
            // only when a lookup failed.
            return view
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name and address are copied once when the view is created and are not refreshed if
        // the active account changes later.
        binding.secondText.text = SessionHolder.activeAccount.name
        binding.firstText.text = SessionHolder.activeAccount.address
        // setOnCheckedChangeListener does not report the checkbox's current state, so the
        // unchecked look is set here by hand. It matches what EnrollCheckedListener applies when
        // unchecked: alpha 0.5 and disabled.
        binding.secondButton.alpha = 0.5F
        binding.secondButton.isEnabled = false

        binding.firstButton.setOnClickListener {
            // finish() only requests closing, so the activity is still usable as the launch
            // context on the next line. activity!! throws if the fragment is detached.
            activity?.finish()
            ModuleRouter.launchModule(activity!!, "POWER_YOUR_DRIVE_SERVICE", null)
        }

        // Does the same as the first button: closes this activity and reopens the
        // POWER_YOUR_DRIVE_SERVICE module.
        binding.secondButton.setOnClickListener{
            activity?.finish()
            ModuleRouter.launchModule(activity!!, "POWER_YOUR_DRIVE_SERVICE", null)
        }

        // Attached after the initial button state is set, so the first check toggles it.
        binding.checkBox.setOnCheckedChangeListener(EnrollCheckedListener(this@ReviewFragment))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves listener null instead of throwing when the activity is not a ModuleHost.
        listener = context as? ModuleHost
    }
}
