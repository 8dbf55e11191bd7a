/*
 * Wraps the billing history layout and finds its views on demand. inflate creates the view tree
 * and bind wraps an existing one. Each property calls findViewById below root every time it is
 * read. No view is cached, so a field always reflects the current tree, and reading it again
 * repeats the lookup.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_billing_history: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentBillingHistoryBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvBillingHistory: RecyclerView
        get() = root.findViewById(R.id.rcvBillingHistory)

    val txtDownloadExcel: SCMTextView
        get() = root.findViewById(R.id.txtDownloadExcel)

    /**
     * Builds a new wrapper around the included header block on every read; the wrapper holds only
     * that block's root.
     */
    val includeCCAHeaderImagesLayout: IncludeCCAHeaderImagesLayoutBinding
        get() = IncludeCCAHeaderImagesLayoutBinding.bind(root.findViewById(R.id.includeCCAHeaderImagesLayout))

    val rbBillHistory: RadioButton
        get() = root.findViewById(R.id.rbBillHistory)

    val rbPaymentHistory: RadioButton
        get() = root.findViewById(R.id.rbPaymentHistory)

    val rbPaymentActivity: RadioButton
        get() = root.findViewById(R.id.rbPaymentActivity)

    val segmentGroup: RadioGroup
        get() = root.findViewById(R.id.segmentGroup)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBillingHistoryBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBillingHistoryBinding {
            // Passing false keeps the layout's own root as the result while parent still supplies
            // its layout params; any attaching is done by hand below.
            val view = inflater.inflate(R.layout.fragment_billing_history, parent, false)
            if (attachToParent) {
                // With a null parent nothing is attached, even when attachToParent is true.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentBillingHistoryBinding {
            return FragmentBillingHistoryBinding(view)
        }
    }
}
