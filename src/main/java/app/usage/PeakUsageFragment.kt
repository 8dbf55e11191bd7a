/*
 * Shows the peak-usage card with its time-of-use texts, which UsageFragmentAdapter creates for
 * items of type 2. onCreateView inflates home_peak_usage_cell_fragment, finds four required child
 * views and wraps them in a MessageBinding, or throws when one is missing. onViewCreated, which
 * runs after onCreateView, gives the header icon a content description and a click handler. The
 * click handler forwards the tap to infoIconClick, which has to be assigned by then.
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
import app.layout.binding.MessageBinding
import app.util2.SessionUtils.Helpers as ResourceStrings
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

class PeakUsageFragment : BaseFragment2() {
    override fun buildHeader() : ToolbarData? {
        return null
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }
    override fun onResume3() {
    }


    /**
     * binding is only assigned once every required view has been found, so code that runs after a
     * failed onCreateView cannot use it.
     */
    lateinit var binding: MessageBinding
    lateinit var infoIconClick: BottomSheetActions.InfoIconClick

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  root =  inflater.inflate(R.layout.home_peak_usage_cell_fragment, container, false)
        // Each lookup searches only under root and yields null instead of throwing when the ID is
        // absent.
        val rlTopContentLayout: RelativeLayout? = ViewBindings.findChildViewById(root, R.id.rlTopContentLayout)
        val tvHeaderRightIcon: IconTextView? = ViewBindings.findChildViewById(root, R.id.tvHeaderRightIcon)
        val txtTimeOfUse: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtTimeOfUse)
        val txtTimeOfUseSituation: SCMTextView? = ViewBindings.findChildViewById(root, R.id.txtTimeOfUseSituation)
        // The first required view that is missing is reported
        val missingId = when {
            rlTopContentLayout == null -> R.id.rlTopContentLayout
            tvHeaderRightIcon == null -> R.id.tvHeaderRightIcon
            txtTimeOfUse == null -> R.id.txtTimeOfUse
            txtTimeOfUseSituation == null -> R.id.txtTimeOfUseSituation
            else -> {
                // The cast to LinearLayout throws a ClassCastException if the inflated layout has
                // another root type.
                binding =  MessageBinding(root as LinearLayout,rlTopContentLayout,tvHeaderRightIcon,txtTimeOfUse,txtTimeOfUseSituation)
                return root
            }
        }
        // Reached only through a null branch of the when, since the else branch returns. The
        // message carries the resource name of the first missing view, checked in the order
        // written.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Set fortheaderInfoIcon
        binding.tvHeaderRightIcon.contentDescription = ResourceStrings.getStringRes(R.string.show_info_window)
        // The lambda reads infoIconClick at tap time, not when it is set up, so an instance
        // assigned after this call is still used.
        binding.tvHeaderRightIcon.setOnClickListener { infoIconClick.infoIconClick(binding.tvHeaderRightIcon) }
    }

    override fun onPause3() {
    }
}
