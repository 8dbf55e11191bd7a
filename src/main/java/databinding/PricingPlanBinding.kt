/*
 * Wraps the pricing plan layout: the selected meter row and its text, the shared CCA header block
 * and the list of plans. inflate creates the tree and bind wraps one. Each property calls
 * findViewById below root on every read, with no caching.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout pricing_plan: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PricingPlanBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rlSelectedMeter: RelativeLayout
        get() = root.findViewById(R.id.rlSelectedMeter)

    /**
     * Each read wraps the included block anew through IncludeCCAHeaderImagesLayoutBinding.bind;
     * keep the result to avoid wrapping it again.
     */
    val includeCCAHeaderImagesLayout: IncludeCCAHeaderImagesLayoutBinding
        get() = IncludeCCAHeaderImagesLayoutBinding.bind(root.findViewById(R.id.includeCCAHeaderImagesLayout))

    val rcvPricingList: RecyclerView
        get() = root.findViewById(R.id.rcvPricingList)

    val txtSelectedMeter: SCMTextView
        get() = root.findViewById(R.id.txtSelectedMeter)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PricingPlanBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PricingPlanBinding {
            // Inflated unattached so the layout's root, not parent, is returned; when
            // attachToParent is true and parent is null, nothing is attached.
            val view = inflater.inflate(R.layout.pricing_plan, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PricingPlanBinding {
            return PricingPlanBinding(view)
        }
    }
}
