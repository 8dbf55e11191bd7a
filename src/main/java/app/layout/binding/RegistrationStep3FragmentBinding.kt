/*
 * Wraps an inflated registration_step3_fragment tree: fields for the user name or e-mail, the
 * password and its confirmation, and the security question and its answer, plus a next button and
 * three icons. Each view is looked up below root on every read. inflate builds the tree and calls
 * bind; bind and the vararg constructor keep only root.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout registration_step3_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class RegistrationStep3FragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltEmailOrUsername: ExSCMEditText
        get() = root.findViewById(R.id.eltEmailOrUsername)

    val eltCreatePassword: ExSCMEditText
        get() = root.findViewById(R.id.eltCreatePassword)

    /**
     * inner_layout also has an eltConfirmPassword id, but this search runs below this binding's
     * root, so it only finds the view from registration_step3_fragment.
     */
    val eltConfirmPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltConfirmPassword)

    val eltSecurityQuestion: ExSCMEditText
        get() = root.findViewById(R.id.eltSecurityQuestion)

    val eltSecurityQuestionValue: ExSCMEditText
        get() = root.findViewById(R.id.eltSecurityQuestionValue)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    /**
     * Each icon is read by its own id, not through an edit text field.
     */
    val iconUsername: IconTextView
        get() = root.findViewById(R.id.iconUsername)

    val iconPassword: IconTextView
        get() = root.findViewById(R.id.iconPassword)

    val iconConfirmPassword: IconTextView
        get() = root.findViewById(R.id.iconConfirmPassword)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RegistrationStep3FragmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RegistrationStep3FragmentBinding {
            // False keeps the returned view the fragment root rather than parent; with a null
            // parent the root's layout_ attributes are not applied.
            val view = inflater.inflate(R.layout.registration_step3_fragment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): RegistrationStep3FragmentBinding {
            // Only stores the view; the lookups run when fields are read.
            return RegistrationStep3FragmentBinding(view)
        }
    }
}
