/*
 * Wraps an inflated marketing_dialog tree holding three e-mail rows (rebates, product and news)
 * plus a save button. Each row has a check box, a text view and an arrow icon. Every getter
 * searches below root on each read. The second group of getters names the same three rows again:
 * each one reads the same id as a field above, so both names return the same view, and state set
 * through one is seen through the other.
 */
package app.layout.binding

import com.pelnelio.scm.application.widget.SCMTextView
import android.widget.EditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout marketing_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class MarketingDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val chkRebatesEmail: CheckBox
        get() = root.findViewById(R.id.chkRebatesEmail)

    /**
     * The field type must match the class of the view under this id, since findViewById returns
     * the view cast to that type.
     */
    val eltRebatesEmail: SCMTextView
        get() = root.findViewById(R.id.eltRebatesEmail)

    val chkProductEmail: CheckBox
        get() = root.findViewById(R.id.chkProductEmail)

    val eltProductEmail: SCMTextView
        get() = root.findViewById(R.id.eltProductEmail)

    val chkNewsEmail: CheckBox
        get() = root.findViewById(R.id.chkNewsEmail)

    val eltNewsEmail: SCMTextView
        get() = root.findViewById(R.id.eltNewsEmail)

    val icRebatesEmailArrow: IconTextView
        get() = root.findViewById(R.id.icRebatesEmailArrow)

    val icProductEmailArrow: IconTextView
        get() = root.findViewById(R.id.icProductEmailArrow)

    val icNewsEmailArrow: IconTextView
        get() = root.findViewById(R.id.icNewsEmailArrow)

    val btnSave: SCMButton
        get() = root.findViewById(R.id.btnSave)


    // The save reads the offer (34), products (46) and news (50) rows under these names.
    val offerEmail: SCMTextView
        get() = root.findViewById(R.id.eltRebatesEmail)

    /**
     * Same check box as chkRebatesEmail, so offerEmail and offerActive together describe the
     * rebates row.
     */
    val offerActive: CheckBox
        get() = root.findViewById(R.id.chkRebatesEmail)

    val productsEmail: SCMTextView
        get() = root.findViewById(R.id.eltProductEmail)

    val productsActive: CheckBox
        get() = root.findViewById(R.id.chkProductEmail)

    val newsEmail: SCMTextView
        get() = root.findViewById(R.id.eltNewsEmail)

    /**
     * For example, after newsActive.isChecked = true, chkNewsEmail.isChecked also reads true,
     * because both search for the view under chkNewsEmail.
     */
    val newsActive: CheckBox
        get() = root.findViewById(R.id.chkNewsEmail)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MarketingDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MarketingDialogBinding {
            // Passing false makes the inflater return the dialog root rather than parent, and that
            // root is what bind must keep.
            val view = inflater.inflate(R.layout.marketing_dialog, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MarketingDialogBinding {
            return MarketingDialogBinding(view)
        }
    }
}
