/*
 * Binds the success_dialog layout: a status icon, a title, two description texts and a submit
 * button, each found below root on every read. The binding keeps no state, so the dialog shows
 * whatever the caller sets on these views. Each inflate call returns a wrapper over a new tree.
 */
package app.layout.binding

import com.pelnelio.scm.application.widget.IconTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout success_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class SuccessDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The result is cast to IconTextView, so a layout where this id holds another view type fails
     * with a cast error when read.
     */
    val ivSuccessFailedIcon: IconTextView
        get() = root.findViewById(R.id.ivSuccessFailedIcon)

    val txtSuccessFailed: SCMTextView
        get() = root.findViewById(R.id.txtSuccessFailed)

    /**
     * The message text and the other text are distinct views and can be filled or hidden
     * independently.
     */
    val txtMessageDescription: SCMTextView
        get() = root.findViewById(R.id.txtMessageDescription)

    val txtOtherDescription: SCMTextView
        get() = root.findViewById(R.id.txtOtherDescription)

    val btnSubmit: SCMButton
        get() = root.findViewById(R.id.btnSubmit)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SuccessDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SuccessDialogBinding {
            val view = inflater.inflate(R.layout.success_dialog, parent, false)
            if (attachToParent) {
                // With attachToParent false, or with a null parent, the dialog view is returned
                // with no parent.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SuccessDialogBinding {
            return SuccessDialogBinding(view)
        }
    }
}
