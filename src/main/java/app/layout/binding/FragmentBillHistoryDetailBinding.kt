/*
 * Exposes the bill history detail views: a list, the current charges and total amount texts, and
 * the bill PDF text. Each is looked up under root on every read. Callers get an instance from
 * inflate, which inflates fragment_bill_history_detail and can add it to the parent, or from bind
 * over an existing tree. Nothing is cached, so reads always reflect the current tree.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_bill_history_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentBillHistoryDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvList: RecyclerView
        get() = root.findViewById(R.id.rcvList)

    val txtCurrentChargesValue: SCMTextView
        get() = root.findViewById(R.id.txtCurrentChargesValue)

    val txtTotalAmountValue: SCMTextView
        get() = root.findViewById(R.id.txtTotalAmountValue)

    val txtViewBillPDF: SCMTextView
        get() = root.findViewById(R.id.txtViewBillPDF)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBillHistoryDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBillHistoryDetailBinding {
            // Attachment happens here through addView rather than through the inflater. With a
            // null parent, attachToParent has no effect.
            val view = inflater.inflate(R.layout.fragment_bill_history_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentBillHistoryDetailBinding {
            return FragmentBillHistoryDetailBinding(view)
        }
    }
}
