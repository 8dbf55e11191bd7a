/*
 * Wraps one inflated inner_layout tree and hands out its views. Every getter calls findViewById
 * below root on each read, so nothing is cached and a view swapped into the tree is seen on the
 * next read. The companion inflate methods create the tree and end in bind, which only wraps the
 * view. The secondary constructors drop their view arguments and keep only root. One root serves
 * both the password form and the paperless enrolled block, whose contact and payment rows get
 * fresh child bindings on every read.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R
import contact.ContactLayoutBinding

/**
 * View binding of layout inner_layout: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class InnerLayoutBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * For ChangePasswordFragment, which passes the views it looked up by name; root is the layout
     * root, and the fields are read below it by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        layout: View,
        btnCancel: SCMButton,
        btnSubmit: SCMButton,
        root: View,
        eltConfirmPassword: ExSCMEditText,
        eltCurrentPassword: ExSCMEditText,
        eltNewPassword: ExSCMEditText,
        txtPasswordHint: SCMTextView
    ) : this(root)

    /**
     * The non-null field types expect each id to be present below root; nothing here checks that
     * before the view is returned.
     */
    val eltCurrentPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltCurrentPassword)

    val eltNewPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltNewPassword)

    val eltConfirmPassword: ExSCMEditText
        get() = root.findViewById(R.id.eltConfirmPassword)

    val txtPasswordHint: SCMTextView
        get() = root.findViewById(R.id.txtPasswordHint)

    val btnCancel: SCMButton
        get() = root.findViewById(R.id.btnCancel)

    val btnSubmit: SCMButton
        get() = root.findViewById(R.id.btnSubmit)


    /**
     * The e-mail row of the paperless enrolled block.
     */
    val emailContact: ContactLayoutBinding
        get() = ContactLayoutBinding.bind(root.findViewById(R.id.clEmailDetail))

    /**
     * The mobile row of the paperless enrolled block.
     */
    val mobileContact: ContactLayoutBinding
        get() = ContactLayoutBinding.bind(root.findViewById(R.id.clMobileDetail))

    /**
     * The next payment row of the paperless enrolled block.
     */
    val paymentBrowser: BrowserBinding
        get() = BrowserBinding(root.findViewById(R.id.clNextPaymentDetail))

    /**
     * The unenroll link of the paperless enrolled block.
     */
    val unenrollText: SCMTextView
        get() = root.findViewById(R.id.tvUnEnroll)

    /**
     * The enrolled block itself (the root), under the names the dispatchers use.
     */
    val list: View
        get() = root

    /**
     * Both list and this name return root itself, not a child, so showing or hiding either one
     * shows or hides the whole inflated block.
     */
    val llEnrolled: View
        get() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): InnerLayoutBinding {
            // With no parent the inflater has nothing to build layout params from, so the root's
            // layout_ attributes are dropped and the view is left detached.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InnerLayoutBinding {
            // Always passes false so the inflater returns the inflated root rather than parent,
            // while a non-null parent still supplies the root's layout params.
            val view = inflater.inflate(R.layout.inner_layout, parent, false)
            if (attachToParent) {
                // Attaching by hand keeps bind working on the layout root. For example,
                // inflate(inflater, container, true) adds the view as the last child of container
                // and returns a binding whose root is that view. A null parent makes this a no-op
                // even when the flag is true.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): InnerLayoutBinding {
            // No lookup happens here, and any view is accepted; a wrong view only shows up when a
            // field is read.
            return InnerLayoutBinding(view)
        }
    }
}
