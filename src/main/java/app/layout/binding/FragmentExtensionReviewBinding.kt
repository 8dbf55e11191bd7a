/*
 * Exposes the extension review views: the extended date and balance texts and the extend and
 * cancel buttons, found under root on each read. inflate inflates fragment_extension_review and
 * binds it; bind wraps a tree inflated elsewhere.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_extension_review: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentExtensionReviewBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The property names are camel case, but the layout ids extended_date and amount_balance use
     * underscores. Renaming an id means editing the getter, not the property.
     */
    val extendedDate: SCMTextView
        get() = root.findViewById(R.id.extended_date)

    val btnExtendDate: SCMButton
        get() = root.findViewById(R.id.btnExtendDate)

    val cancelBtn: SCMButton
        get() = root.findViewById(R.id.cancelBtn)

    val amountBalance: SCMTextView
        get() = root.findViewById(R.id.amount_balance)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentExtensionReviewBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentExtensionReviewBinding {
            // Attaching is left to addView, so the inflater uses parent only for layout params.
            val view = inflater.inflate(R.layout.fragment_extension_review, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentExtensionReviewBinding {
            return FragmentExtensionReviewBinding(view)
        }
    }
}
