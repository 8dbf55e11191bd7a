/*
 * Runs a two-screen payment plan flow in one child container: choose an installment plan, then
 * review it. The DeferralResponse JSON in the arguments supplies the eligible total due, kept as
 * totalAmount, and the raw string is forwarded to the selection screen. goNext acts only when it
 * finds the selection screen by its tag; it serializes the chosen plan and adds the review screen.
 * stepNumber and currentFragment then feed updateStepper for the title and stepper state.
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

import app.callback.ActionHandler
import navigation.NavigationListener
import app.callback.PageTitleProvider
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.InstallmentBinding
import app.layout.binding.StepperBinding
import app.misc.HttpUtils
import app.payment.DeferralResponse
import app.util2.PhoneFormatter
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.sdgeemr.R
import org.json.JSONObject

class PaymentPlanFragment : BaseFragment2(), ActionHandler, NavigationListener {

    lateinit var binding: InstallmentBinding

    var stepNumber = 1
    var currentFragment: Fragment? = null
    /**
     * Empty until onViewCreated copies eligibleTotalDue into it. It is passed unchanged to the
     * review screen.
     */
    var totalAmount = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_payment_plan, container, false)
        val layout = view as ConstraintLayout
        var missingId = R.id.fragmentContainer
        val fragmentContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fragmentContainer)
        if (fragmentContainer != null) {
            missingId = R.id.stepperIncludeLayout
            val stepperView = ViewBindings.findChildViewById<View>(view, R.id.stepperIncludeLayout)
            if (stepperView != null) {
                val stepperBinding = StepperBinding.bind(stepperView)
                binding = InstallmentBinding(layout, layout, fragmentContainer, stepperBinding)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initializing Stepper Layout
        PhoneFormatter.setUpStepper(
            view,
            SCMStepper.StateNumber.TWO,
            SCMStepper.StateNumber.ONE,
            childFragmentManager
        )

        if (arguments != null) {
            // When ViewUtils.hasText rejects the string, the response is null and the !! below
            // throws. Whenever arguments exist, they must carry parsable EXTENSION_DATA_KEY JSON.
            val balanceDueResponse =
                if (ViewUtils.hasText(requireArguments().getString("EXTENSION_DATA_KEY"))) {
                    DeferralResponse.fromJson(
                        JSONObject(requireArguments().getString("EXTENSION_DATA_KEY"))
                    )
                } else null

            totalAmount = balanceDueResponse!!.eligibleTotalDue
        }

        // requireArguments throws when there are no arguments, so this fragment needs them despite
        // the null check above.
        val data = HttpUtils.createStringBundle(
            "EXTENSION_DATA_KEY",
            requireArguments().getString("EXTENSION_DATA_KEY")
        )
        val fragment = SelectInstallmentFragment()
        fragment.arguments = data

        SessionUtils.addFragment(
            childFragmentManager, R.id.fragmentContainer, fragment, SELECT_INSTALLMENT_FRAGMENT
        )

        currentFragment = fragment
        updateStepper()
    }

    override fun buildHeader(): ToolbarData? {
        return buildCenterToolbar(
            getLocalizedString(R.string.ML_CREATE_PAYMENT_PLAN)
        )
    }

    override fun goNext() {
        val fragmentManager = childFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag(SELECT_INSTALLMENT_FRAGMENT)

        // stepNumber rises only when the selection screen is found, so a call without it changes
        // nothing. selectedOption must already be set, or the !! below throws.
        if (fragment is SelectInstallmentFragment) {
            stepNumber++

            val selectedPlan = fragment.selectedOption!!
            val amount = totalAmount

            val bundle = Bundle()
            // The plan travels as its serialized string, paired with the total amount taken from
            // the original response.
            bundle.putString("SELECTED_PLAN_KEY", selectedPlan.serialize())
            bundle.putString("TOTAL_AMOUNT_KEY", amount)

            val installmentReviewFragment = InstallmentReviewFragment()
            installmentReviewFragment.arguments = bundle

            SessionUtils.addFragment(
                childFragmentManager,
                R.id.fragmentContainer,
                installmentReviewFragment,
                INSTALLMENT_REVIEW_FRAGMENT,
                addToBackStack = false,
                isAdd = true
            )
            currentFragment = installmentReviewFragment

            updateStepper()
        }
    }

    fun goBack() {
        // Same rule as the extension flow: pop one entry and lower stepNumber, or finish the
        // activity when the child back stack is empty.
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
     * A stepNumber above 1 keeps back inside the flow. On the first screen it returns false so the
     * caller handles the press.
     */
    override fun handleBackPressed(): Boolean {
        if (stepNumber > 1) {
            goBack()
            return true
        }
        return false
    }


    fun updateStepper() {
        // Shows "Step N: " plus the current screen's page title, only when the screen provides
        // one.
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
        private const val SELECT_INSTALLMENT_FRAGMENT = "SelectInstallmentFragment"
        private const val INSTALLMENT_REVIEW_FRAGMENT = "InstallmentReviewFragment"
    }

}
