/*
 * Binds the deposit_required layout to its two views, the deposit amount text and the next button;
 * each read calls findViewById on root. The companion's inflate overloads end in bind, which wraps
 * the view without checking it.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout deposit_required: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class DepositRequiredBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Only the view is returned; the text it shows is whatever a screen has set on it.
     */
    val txtDepositAmountValue: SCMTextView
        get() = root.findViewById(R.id.txtDepositAmountValue)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DepositRequiredBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DepositRequiredBinding {
            // The one-argument inflate arrives here with a null parent and false, so the view is
            // built detached and without parent layout params.
            val view = inflater.inflate(R.layout.deposit_required, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DepositRequiredBinding {
            return DepositRequiredBinding(view)
        }
    }
}
