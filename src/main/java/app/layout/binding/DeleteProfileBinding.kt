/*
 * Gives the delete-profile screen its reason field, submit button, header text and character-count
 * text, each found below root whenever it is read. inflate and bind create and wrap the tree;
 * nothing is looked up or cached when the binding is made.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout delete_profile: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class DeleteProfileBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val edtReason: EditText
        get() = root.findViewById(R.id.edtReason)

    val btnSubmit: SCMButton
        get() = root.findViewById(R.id.btnSubmit)

    val txtHeaderText: SCMTextView
        get() = root.findViewById(R.id.txtHeaderText)

    /**
     * Only the view is found here; nothing in the binding ties this text to what edtReason
     * contains.
     */
    val txtEnterAndLeftCharacters: SCMTextView
        get() = root.findViewById(R.id.txtEnterAndLeftCharacters)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DeleteProfileBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DeleteProfileBinding {
            // attachToRoot stays false so that the returned view is the layout root, and the
            // optional addView below does the attaching.
            val view = inflater.inflate(R.layout.delete_profile, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DeleteProfileBinding {
            return DeleteProfileBinding(view)
        }
    }
}
