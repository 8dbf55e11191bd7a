/*
 * Binds the extension success dialog's icon, amount and date texts and done button to typed
 * properties, each resolved under root at read time. The companion inflates
 * extension_success_dialog and wraps it through bind. Since nothing is cached, the binding works
 * as long as the tree under root holds these ids.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout extension_success_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class ExtensionSuccessDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val iconText: IconTextView
        get() = root.findViewById(R.id.iconText)

    /**
     * amountBalance and extendedDate read the ids amount_balance and extended_date, and doneBtn
     * reads done_btn; the property names and id names differ only in style.
     */
    val amountBalance: SCMTextView
        get() = root.findViewById(R.id.amount_balance)

    val extendedDate: SCMTextView
        get() = root.findViewById(R.id.extended_date)

    val doneBtn: SCMButton
        get() = root.findViewById(R.id.done_btn)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExtensionSuccessDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExtensionSuccessDialogBinding {
            // Inflated detached and added by hand, so the binding's root is the dialog layout even
            // when a parent is given.
            val view = inflater.inflate(R.layout.extension_success_dialog, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ExtensionSuccessDialogBinding {
            return ExtensionSuccessDialogBinding(view)
        }
    }
}
