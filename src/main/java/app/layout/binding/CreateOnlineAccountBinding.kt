/*
 * Exposes the account-creation form's edit fields, agreement check box, next button and icons,
 * each resolved below root every time it is read, so values come from the live view tree. inflate
 * inflates create_online_account and passes the root to bind, which wraps it with no lookups.
 * Problems with ids therefore show up at the first read, not at bind.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout create_online_account: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class CreateOnlineAccountBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltUsernameOrEmail: ExSCMEditText
        get() = root.findViewById(R.id.eltUsernameOrEmail)

    val eltPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltPassword)

    val eltConfirmPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltConfirmPassword)

    val eltMobileNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltMobileNumber)

    val chkAgreeToTC: CheckBox
        get() = root.findViewById(R.id.chkAgreeToTC)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    /**
     * The icon properties are views separate from the edit fields; nothing here links an icon to a
     * field.
     */
    val iconPassword: IconTextView
        get() = root.findViewById(R.id.iconPassword)

    val iconMobile: IconTextView
        get() = root.findViewById(R.id.iconMobile)

    val iconConfirmPassword: IconTextView
        get() = root.findViewById(R.id.iconConfirmPassword)


    /**
     * termsCheckBox looks up the same id as chkAgreeToTC, so both names return the same CheckBox.
     * A change to that id has to keep both reads working.
     */
    val termsCheckBox: CheckBox
        get() = root.findViewById(R.id.chkAgreeToTC)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CreateOnlineAccountBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CreateOnlineAccountBinding {
            // Inflates with attachToRoot false and attaches by hand, so the binding's root is
            // always the inflated layout and never the parent.
            val view = inflater.inflate(R.layout.create_online_account, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): CreateOnlineAccountBinding {
            return CreateOnlineAccountBinding(view)
        }
    }
}
