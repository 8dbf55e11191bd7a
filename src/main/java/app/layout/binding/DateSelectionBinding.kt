/*
 * Covers the date_selection layout: a next button, the extension date row and the text showing its
 * value, all found below root at read time. inflate builds the layout, and bind wraps whatever
 * view it is given.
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
 * View binding of layout date_selection: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class DateSelectionBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * nextBtn reads the id next_btn, whose spelling differs from the property name; renaming
     * either one has to keep them matched.
     */
    val nextBtn: SCMButton
        get() = root.findViewById(R.id.next_btn)

    val rlExtensionDate: RelativeLayout
        get() = root.findViewById(R.id.rlExtensionDate)

    /**
     * This view is also returned through selectedDateView, which reruns this same lookup, so both
     * names always give the same view.
     */
    val txtExtensionDateValue: SCMTextView
        get() = root.findViewById(R.id.txtExtensionDateValue)


    /**
     * The selected extension date as shown (txtExtensionDateValue).
     */
    val selectedDateView: SCMTextView
        get() = txtExtensionDateValue

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DateSelectionBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DateSelectionBinding {
            // The one-argument inflate arrives here with a null parent and false, so the view is
            // built detached and nothing is added.
            val view = inflater.inflate(R.layout.date_selection, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DateSelectionBinding {
            return DateSelectionBinding(view)
        }
    }
}
