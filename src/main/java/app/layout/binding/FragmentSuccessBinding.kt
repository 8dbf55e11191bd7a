/*
 * Binds the result screen layout fragment_success: a status icon and text, transaction id and
 * message texts, a Done button, a review list and the header images include. Views are found under
 * root whenever a field is read. The include is wrapped in IncludeCCAHeaderImagesLayoutBlock,
 * which carries only its root. inflate builds and binds the tree; bind wraps one built elsewhere.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_success: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentSuccessBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val icStatus: IconTextView
        get() = root.findViewById(R.id.icStatus)

    val tvStatus: SCMTextView
        get() = root.findViewById(R.id.tvStatus)

    val tvTransactionID: SCMTextView
        get() = root.findViewById(R.id.tvTransactionID)

    val tvMessage: SCMTextView
        get() = root.findViewById(R.id.tvMessage)

    val btnDone: SCMButton
        get() = root.findViewById(R.id.btnDone)

    val rcvReviewItems: RecyclerView
        get() = root.findViewById(R.id.rcvReviewItems)

    /**
     * The included block includeCCAHeaderImagesLayout.
     */
    class IncludeCCAHeaderImagesLayoutBlock(val root: View) {

    }

    /**
     * Unlike the fragment_dorri_nex binding, this include is wrapped in a local block type with no
     * child fields, and a new block is built on every read.
     */
    val includeCCAHeaderImagesLayout: IncludeCCAHeaderImagesLayoutBlock
        get() = IncludeCCAHeaderImagesLayoutBlock(root.findViewById(R.id.includeCCAHeaderImagesLayout))


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSuccessBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSuccessBinding {
            // The view is added to the parent only when attachToParent is true and parent is
            // non-null; otherwise the caller attaches root.
            val view = inflater.inflate(R.layout.fragment_success, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentSuccessBinding {
            return FragmentSuccessBinding(view)
        }
    }
}
