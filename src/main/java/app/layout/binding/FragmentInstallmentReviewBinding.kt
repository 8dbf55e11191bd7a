/*
 * Binds the installment plan review screen, handing out its texts, buttons, terms check box,
 * review list and an included about-your-plan block. Top-level fields are found under the fragment
 * root each time they are read. The about-your-plan text is found under the included block's root,
 * which is reached through LayoutAboutYourPlanBinding.bind. inflate builds and binds the tree;
 * bind wraps one built elsewhere.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_installment_review: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentInstallmentReviewBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val reviewSubtitle: SCMTextView
        get() = root.findViewById(R.id.reviewSubtitle)

    val paymentBalance: SCMTextView
        get() = root.findViewById(R.id.paymentBalance)

    val tvInstallmentTitle: SCMTextView
        get() = root.findViewById(R.id.tvInstallmentTitle)

    val enrollBtn: SCMButton
        get() = root.findViewById(R.id.enrollBtn)

    val cancelBtn: SCMButton
        get() = root.findViewById(R.id.cancelBtn)

    val tcCheckBox: CheckBox
        get() = root.findViewById(R.id.tcCheckBox)

    /**
     * The arrow icon is an IconTextView, so its glyph is set as text rather than as an image
     * resource.
     */
    val iconUpDownArrow: IconTextView
        get() = root.findViewById(R.id.iconUpDownArrow)

    val rcvReviewItems: RecyclerView
        get() = root.findViewById(R.id.rcvReviewItems)

    /**
     * Each read builds a new LayoutAboutYourPlanBinding over the included view, and its text is
     * searched for only under that view.
     */
    val layoutAboutYourPlan: LayoutAboutYourPlanBinding
        get() = LayoutAboutYourPlanBinding.bind(root.findViewById(R.id.layoutAboutYourPlan))

    /**
     * The terms block is typed as View, while tcCheckBox is looked up separately from the fragment
     * root and not through this block.
     */
    val layoutTC: View
        get() = root.findViewById(R.id.layoutTC)

    val txtByEnrollingInThisPlanDesc: SCMTextView
        get() = root.findViewById(R.id.txtByEnrollingInThisPlanDesc)

    val txtAccountNickName: SCMTextView
        get() = root.findViewById(R.id.txtAccountNickName)

    val txtAccountNumber: SCMTextView
        get() = root.findViewById(R.id.txtAccountNumber)

    /**
     * The included block layoutAboutYourPlan.
     */
    class LayoutAboutYourPlanBinding(val root: View) {
        val txtAboutYourPlanDetail: SCMTextView
            get() = root.findViewById(R.id.txtAboutYourPlanDetail)

        companion object {
            @JvmStatic
            fun bind(view: View): LayoutAboutYourPlanBinding {
                return LayoutAboutYourPlanBinding(view)
            }
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentInstallmentReviewBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInstallmentReviewBinding {
            // The parent supplies only layout params here. The view is added to the parent
            // afterwards, and only when attachToParent is true and parent is non-null.
            val view = inflater.inflate(R.layout.fragment_installment_review, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentInstallmentReviewBinding {
            return FragmentInstallmentReviewBinding(view)
        }
    }
}
