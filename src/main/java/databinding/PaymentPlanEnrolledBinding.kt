/*
 * Inflates or wraps the payment_plan_enrolled layout and exposes only its root. It declares no
 * view fields, so callers look views up below root themselves. The vararg constructor accepts the
 * views it is given and ignores them.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout payment_plan_enrolled: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PaymentPlanEnrolledBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)




    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentPlanEnrolledBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentPlanEnrolledBinding {
            // attachToRoot is false so the returned view is the layout root; it is attached to
            // parent afterwards only when asked.
            val view = inflater.inflate(R.layout.payment_plan_enrolled, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PaymentPlanEnrolledBinding {
            return PaymentPlanEnrolledBinding(view)
        }
    }
}
