/*
 * Gives typed access to the additional-account-holder form: name, SSN and its retyped copy, email,
 * three phone fields, relation and the Next button. No view is cached, so hold a field in a local
 * variable when it is used repeatedly.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout add_additional_account_holder: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class AddAdditionalAccountHolderBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltFirstName: ExSCMEditText
        get() = root.findViewById(R.id.eltFirstName)

    val eltLastName: ExSCMEditText
        get() = root.findViewById(R.id.eltLastName)

    val eltSSN: ExSCMEditText
        get() = root.findViewById(R.id.eltSSN)

    /**
     * This field is separate from eltSSN, and the screen must compare the two itself.
     */
    val eltRetypeSSN: ExSCMEditText
        get() = root.findViewById(R.id.eltRetypeSSN)

    val eltPrimaryEmail: ExSCMEditText
        get() = root.findViewById(R.id.eltPrimaryEmail)

    val eltMobilePhone: ExSCMEditText
        get() = root.findViewById(R.id.eltMobilePhone)

    val eltHomePhone: ExSCMEditText
        get() = root.findViewById(R.id.eltHomePhone)

    val eltWorkPhone: ExSCMEditText
        get() = root.findViewById(R.id.eltWorkPhone)

    val eltRelationToAccountHolder: ExSCMEditText
        get() = root.findViewById(R.id.eltRelationToAccountHolder)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddAdditionalAccountHolderBinding {
            // The one-argument form inflates without a parent.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddAdditionalAccountHolderBinding {
            // Inflated unattached and added by hand only when attachToParent is true, so the
            // binding always wraps the new view.
            val view = inflater.inflate(R.layout.add_additional_account_holder, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AddAdditionalAccountHolderBinding {
            // Does no lookups, so a view from the wrong layout is noticed only when a field is
            // read.
            return AddAdditionalAccountHolderBinding(view)
        }
    }
}
