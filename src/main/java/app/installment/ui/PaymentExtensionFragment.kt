/*
 * Runs a three-screen payment extension flow inside one child container: choose which balance to
 * extend, pick a date, then review. The DeferralResponse JSON from the arguments is parsed here
 * and also forwarded as a raw string to the first screen. goNext advances stepNumber. Depending on
 * the new value and which tagged child fragment it can find, it then adds the next screen with the
 * data the previous one gathered. stepNumber and currentFragment together drive updateStepper,
 * which runs after each change so the title and stepper state follow the current screen.
 */
package app.installment.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

import app.binding.ExtensionBinding
import app.callback.ActionHandler
import navigation.NavigationListener
import app.callback.PageTitleProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.StepperBinding
import app.misc.HttpUtils
import app.payment.DeferralResponse
import app.payment.ExtensionOption
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

class PaymentExtensionFragment : BaseFragment2(), ActionHandler, NavigationListener {

    lateinit var binding: ExtensionBinding

    /**
     * A 1-based step counter. goNext raises it, goBack lowers it, and handleBackPressed uses it to
     * decide whether back stays inside the flow.
     */
    var stepNumber = 1
    var currentFragment: Fragment? = null
    /**
     * Captured from the selection screen at step 2 and reused for the review bundle at step 3.
     */
    var selectedExtension: ExtensionOption? = null
    /**
     * Null when there are no arguments. goNext dereferences it with !!, so EXTENSION_DATA_KEY must
     * be supplied before the flow advances.
     */
    var extensionData: DeferralResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_payment_extension, container, false)
        val layout = view as ConstraintLayout
        // missingId names the first required view not found, with fragmentContainer checked before
        // stepperIncludeLayout.
        var missingId = R.id.fragmentContainer
        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragmentContainer)
        if (fragmentContainer != null) {
            missingId = R.id.stepperIncludeLayout
            val stepperView = ViewBindings.findChildViewById<View>(view, R.id.stepperIncludeLayout)
            if (stepperView != null) {
                val stepperBinding = StepperBinding.bind(stepperView)
                binding = ExtensionBinding(layout, layout, fragmentContainer, stepperBinding, 3)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PhoneFormatter.setUpStepper(
            view,
            SCMStepper.StateNumber.THREE,
            SCMStepper.StateNumber.ONE,
            childFragmentManager
        )


        if (arguments != null) {
            val balanceDueResponse = DeferralResponse.fromJson(
                JSONObject(requireArguments().getString("EXTENSION_DATA_KEY"))
            )

            this.extensionData = balanceDueResponse
        }


        val data = HttpUtils.createStringBundle(
            "EXTENSION_DATA_KEY",
            requireArguments().getString("EXTENSION_DATA_KEY")
        )
        val fragment = ExtensionSelectionFragment()
        fragment.arguments = data

        // The tag is what lets goNext find this screen again with findFragmentByTag.
        SessionUtils.addFragment(
            childFragmentManager, R.id.fragmentContainer, fragment, SELECT_EXTENSION_FRAGMENT
        )

        currentFragment = fragment

        updateStepper()
    }

    override fun buildHeader(): ToolbarData? {
        return buildCenterToolbar(
            getLocalizedString(R.string.ML_PAYMENT_EXTENSION_REQUEST)
        )
    }

    override fun goNext() {
        val fragmentManager = childFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(SELECT_EXTENSION_FRAGMENT)
        // The counter is raised before any check, so each branch below keys on the new value. The
        // first call moves 1 to 2 and runs only the selection branch. The second moves 2 to 3 and
        // runs only the date branch.
        stepNumber++

        if (fragment is ExtensionSelectionFragment) {
            if (stepNumber == 2) {
                // Throws if no option was tapped on the selection screen.
                this.selectedExtension = fragment.selectedOption!!

                val date: String
                // The choice is matched by exact title against the same localized strings that
                // built the options. The first eligible result supplies either the full-balance or
                // the past-due plan JSON, and any other title sends an empty string. results must
                // hold at least one entry.
                if (selectedExtension!!.getTitle()
                        .equals(getLocalizedString(R.string.ML_EXTEND_TOTAL_BALANCE))
                ) {
                    date = extensionData!!.eligiblePaymentExtensions.results[0].fullBal.json
                } else if (selectedExtension!!.getTitle()
                        .equals(getLocalizedString(R.string.ML_EXTEND_PAST_DUE_BALANCE))
                ) {
                    date = extensionData!!.eligiblePaymentExtensions.results[0].pastDue.json
                } else {
                    date = ""
                }

                val bundle = Bundle()
                bundle.putString("ExtensionPlanDataKey", date)

                val extensionDateFragment = ExtensionDateFragment()
                extensionDateFragment.arguments = bundle

                SessionUtils.addFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    extensionDateFragment,
                    EXTENSION_DATE_FRAGMENT,
                    addToBackStack = false,
                    isAdd = true
                )
                currentFragment = extensionDateFragment
            }
        }

        // This check runs in the same call as the selection branch. At stepNumber 2 it is skipped,
        // so the review screen is only added on the following call.
        val dateFragmentManager = childFragmentManager
        val dateFragment = dateFragmentManager.findFragmentByTag(EXTENSION_DATE_FRAGMENT)

        if (dateFragment is ExtensionDateFragment) {
            if (stepNumber == 3) {
                val extensionOption = this.selectedExtension!!
                // Review receives whatever text the date screen currently shows, not a parsed
                // date.
                val date = dateFragment.binding.selectedDateView.text.toString()
                val eligibleExtensionData =
                    extensionData!!.eligiblePaymentExtensions.json

                val bundle = Bundle()
                // The option travels as a Parcelable, while the eligibility data goes as its JSON
                // string.
                bundle.putParcelable("EXTENSION_PLAN_DATA_KEY", extensionOption)
                bundle.putString("EXTENSION_DATE_KEY", date)
                bundle.putString("ELIGIBLE_EXTENSION_DATA_KEY", eligibleExtensionData)

                val extensionReviewFragment = ExtensionReviewFragment()
                extensionReviewFragment.arguments = bundle

                SessionUtils.addFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    extensionReviewFragment,
                    EXTENSION_REVIEW_FRAGMENT,
                    addToBackStack = false,
                    isAdd = true
                )
                currentFragment = extensionReviewFragment
            }
        }

        updateStepper()
    }

    fun goBack() {
        // With back stack entries, it lowers stepNumber, pops one entry and refreshes the stepper.
        // With an empty stack it finishes the host activity and leaves stepNumber unchanged.
        if (childFragmentManager.backStackEntryCount > 0) {
            stepNumber--
            childFragmentManager.popBackStack()
            updateStepper()
        } else {
            val activity = activity
            if (activity != null) {
                activity.finish()
            }
        }
    }

    override fun onSkip() {

    }

    override fun onReset() {

    }

    override fun onBack() {
        goBack()
    }

    /**
     * Returning true tells the caller the press was handled. On step 1 it returns false so the
     * caller deals with it.
     */
    override fun handleBackPressed(): Boolean {
        if (stepNumber > 1) {
            goBack()
            return true
        }
        return false
    }

    fun updateStepper() {
        // The title is rewritten only when the current screen provides one. A page title T at step
        // 2 shows as "Step 2: T"; otherwise the previous text stays.
        if (currentFragment is PageTitleProvider) {
            binding.stepperIncludeLayout.txtStepperTitle?.setText("Step $stepNumber: ${(currentFragment as PageTitleProvider).getPageTitle()}")
        }

        binding.stepperIncludeLayout.stepper?.setCurrentStateNumber(
            SCMStepper.stateNumberOf(
                stepNumber
            )
        )
    }

    companion object {
        const val SELECT_EXTENSION_FRAGMENT = "SelectExtensionFragment"
        private const val EXTENSION_DATE_FRAGMENT = "ExtensionDateFragment"
        private const val EXTENSION_REVIEW_FRAGMENT = "ExtensionReviewFragment"
    }
}
