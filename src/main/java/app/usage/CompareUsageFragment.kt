/*
 * Shows the compare-usage card that UsageFragmentAdapter creates for items of type 1. Taps on the
 * card's header info icon are passed to infoIconClick. onCreateView inflates
 * home_compare_usage_cell_fragment, checks that four child views exist and wraps them in binding.
 * onViewCreated then reads binding, so it depends on onCreateView having returned without
 * throwing. infoIconClick must be set before the icon is tapped; the adapter sets it both when it
 * creates the fragment and when it restores one.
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
import app.mediapicker.InputRowBinding
import app.util2.SessionUtils.Helpers as ResourceStrings
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class CompareUsageFragment : BaseFragment2() {
    /**
     * Returning null gives the base class no ToolbarData for this fragment.
     */
    override fun buildHeader() : ToolbarData? {
        return null
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onResume3() {
    }

    /**
     * binding is set only when all four views are found; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: InputRowBinding
    lateinit var infoIconClick: BottomSheetActions.InfoIconClick

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.home_compare_usage_cell_fragment, container, false)
        // findChildViewById returns null when root has no view with that ID, and each null is
        // caught by the check below.
        val rlTopContentLayout: RelativeLayout? = ViewBindings.findChildViewById(root, R.id.rlTopContentLayout)
        val tvHeaderRightIcon: IconTextView? = ViewBindings.findChildViewById(root, R.id.tvHeaderRightIcon)
        val txtCompareToLastMonth: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtCompareToLastMonth)
        val txtElectricUsageUp: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtElectricUsageUp)
        // The first required view that is missing is reported
        val missingId = when {
            rlTopContentLayout == null -> R.id.rlTopContentLayout
            tvHeaderRightIcon == null -> R.id.tvHeaderRightIcon
            txtCompareToLastMonth == null -> R.id.txtCompareToLastMonth
            txtElectricUsageUp == null -> R.id.txtElectricUsageUp
            else -> {
                // The layout's root must be a LinearLayout; any other root type fails this cast
                // with a ClassCastException.
                binding = InputRowBinding(
                    root as LinearLayout,
                    rlTopContentLayout,
                    tvHeaderRightIcon,
                    txtCompareToLastMonth,
                    txtElectricUsageUp
                )
                return root
            }
        }
        // getResourceName turns the numeric ID into its full name, such as a package, "id/" and
        // txtElectricUsageUp, so the message names the view.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After super, the header icon gets a spoken description and a click handler that passes
        // the icon itself to infoIconClick.
        super.onViewCreated(view, savedInstanceState)
        //Set fortheaderInfoIcon
        (binding.tvHeaderRightIcon as IconTextView).contentDescription = ResourceStrings.getStringRes(R.string.show_info_window)
        (binding.tvHeaderRightIcon as IconTextView).setOnClickListener { infoIconClick.infoIconClick(binding.tvHeaderRightIcon) }
    }

    override fun onPause3() {
    }
}
