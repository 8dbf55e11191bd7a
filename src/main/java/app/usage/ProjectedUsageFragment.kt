/*
 * Shows the projected-usage card with billing-cycle and projected-usage texts, which
 * UsageFragmentAdapter creates for items of type 3. onCreateView inflates
 * home_projected_usage_cell_fragment, requires four child views and builds a ViewHolderBinding
 * from them, or throws naming the first one missing. onViewCreated reads binding.firstView as the
 * header icon and hooks its click to infoIconClick. So onCreateView must succeed first, and
 * infoIconClick must be set before any tap.
 */
package app.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.bill.chart.BottomSheetActions
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.ViewHolderBinding
import app.util2.SessionUtils.Helpers as ResourceStrings
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class ProjectedUsageFragment : BaseFragment2() {
    override fun buildHeader() : ToolbarData? {
        return null
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onResume3() {
    }

    /**
     * binding exists only after onCreateView finds all four views; before that, any read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ViewHolderBinding
    lateinit var infoIconClick: BottomSheetActions.InfoIconClick

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  root =  inflater.inflate(R.layout.home_projected_usage_cell_fragment, container, false)
        // A null result means that ID is missing under root, and the when below turns it into an
        // exception.
        val rlTopContentLayout: RelativeLayout? = ViewBindings.findChildViewById(root, R.id.rlTopContentLayout)
        val tvHeaderRightIcon: IconTextView? = ViewBindings.findChildViewById(root, R.id.tvHeaderRightIcon)
        val txtBillingCycle: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtBillingCycle)
        val txtProjectedUsage: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtProjectedUsage)
        // The first required view that is missing is reported
        val missingId = when {
            rlTopContentLayout == null -> R.id.rlTopContentLayout
            tvHeaderRightIcon == null -> R.id.tvHeaderRightIcon
            txtBillingCycle == null -> R.id.txtBillingCycle
            txtProjectedUsage == null -> R.id.txtProjectedUsage
            else -> {
                // Passes the root, which must be a LinearLayout or the cast throws, then the four
                // found views and the number 1.
                binding = ViewHolderBinding(
                    root as LinearLayout,
                    rlTopContentLayout,
                    tvHeaderRightIcon,
                    txtBillingCycle,
                    txtProjectedUsage,
                    1,
                )
                return root
            }
        }
        // The else branch returns, so this line only runs for a missing view. getResourceName puts
        // that view's full resource name into the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After super, binding.firstView is cast to IconTextView three times. If firstView holds
        // any other kind of view, each cast throws a ClassCastException.
        super.onViewCreated(view, savedInstanceState)
        //Set fortheaderInfoIcon
        (binding.firstView as IconTextView).contentDescription = ResourceStrings.getStringRes(R.string.show_info_window)
        (binding.firstView as IconTextView).setOnClickListener { infoIconClick.infoIconClick(binding.firstView as IconTextView) }
    }

    /** The header info icon's click, under the name app.click.ActionClickListener2 (5) calls. */
    fun BottomSheetActions.InfoIconClick.perform() = infoIconClick(binding.firstView as IconTextView)

    override fun onPause3() {
    }
}
