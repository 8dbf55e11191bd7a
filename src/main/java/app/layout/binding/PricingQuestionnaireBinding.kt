/*
 * Wraps an inflated pricing_questionnaire tree: the question text, the option list, a close icon,
 * and skip and submit buttons, each looked up below root on every read. inflate builds the tree
 * and returns the wrapper from bind; the vararg constructor drops its views.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout pricing_questionnaire: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PricingQuestionnaireBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvQuestionOptionList: RecyclerView
        get() = root.findViewById(R.id.rcvQuestionOptionList)

    val icClose: IconTextView
        get() = root.findViewById(R.id.icClose)

    val btnSkipSurvey: SCMButton
        get() = root.findViewById(R.id.btnSkipSurvey)

    /**
     * This id has the same name as the submit button in InnerLayoutBinding, but each search runs
     * only below its own root, so the two never collide.
     */
    val btnSubmit: SCMButton
        get() = root.findViewById(R.id.btnSubmit)

    val txtQuestion: SCMTextView
        get() = root.findViewById(R.id.txtQuestion)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PricingQuestionnaireBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PricingQuestionnaireBinding {
            // False makes the inflater return the questionnaire root rather than parent; the
            // addView below attaches it only when asked.
            val view = inflater.inflate(R.layout.pricing_questionnaire, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PricingQuestionnaireBinding {
            // Only stores the view; no lookup runs until a field is read.
            return PricingQuestionnaireBinding(view)
        }
    }
}
