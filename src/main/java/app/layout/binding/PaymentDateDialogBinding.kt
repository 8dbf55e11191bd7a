/*
 * Wraps an inflated payment_date_dialog tree: a done button, the payment date row and its value
 * text, each found below root on every read. Callers get an instance from inflate, which inflates
 * the layout and calls bind, or from bind on a view they already have.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout payment_date_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PaymentDateDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val btnDone: SCMButton
        get() = root.findViewById(R.id.btnDone)

    val rlPaymentDate: RelativeLayout
        get() = root.findViewById(R.id.rlPaymentDate)

    val txtPaymentDataValue: SCMTextView
        get() = root.findViewById(R.id.txtPaymentDataValue)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentDateDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PaymentDateDialogBinding {
            // Passing false makes the inflater return the dialog root rather than parent, and that
            // root is the view bind must keep.
            val view = inflater.inflate(R.layout.payment_date_dialog, parent, false)
            if (attachToParent) {
                // For example, inflate(inflater, container, true) adds the dialog root as the last
                // child of container, while a null container leaves it detached.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PaymentDateDialogBinding {
            return PaymentDateDialogBinding(view)
        }
    }
}
