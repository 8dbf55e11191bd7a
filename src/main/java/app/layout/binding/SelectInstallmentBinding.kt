/*
 * Exposes the select_installment screen's list, next button and account labels from root alone.
 * Nothing is cached: each property runs findViewById again, so reading one in a loop repeats the
 * search, and a missing id only shows up when that property is read. inflate and bind both end in
 * the same constructor and yield a binding over the given root.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout select_installment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class SelectInstallmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvinstallmentList: RecyclerView
        get() = root.findViewById(R.id.rcvinstallmentList)

    val btnNextInstallment: SCMButton
        get() = root.findViewById(R.id.btnNextInstallment)

    /**
     * Both account labels are searched in the whole tree below root, not inside an included block.
     */
    val txtAccountNickName: SCMTextView
        get() = root.findViewById(R.id.txtAccountNickName)

    val txtAccountNumber: SCMTextView
        get() = root.findViewById(R.id.txtAccountNumber)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectInstallmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectInstallmentBinding {
            // Here the parent only shapes the root's layout params; attaching, if asked for, is
            // done by addView below.
            val view = inflater.inflate(R.layout.select_installment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SelectInstallmentBinding {
            return SelectInstallmentBinding(view)
        }
    }
}
