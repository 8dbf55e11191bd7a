/*
 * Binds the tfa_verify_code screen: the code entry view, the resend text with the block around it,
 * the remember-device check box and the verify button. These properties are lookups, not stored
 * fields, so every read walks the tree below root. A screen that touches passCodeView many times
 * can read it once into a local.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout tfa_verify_code: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class TfaVerifyCodeBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val passCodeView: PassCodeView
        get() = root.findViewById(R.id.passCodeView)

    val txtResendCode: SCMTextView
        get() = root.findViewById(R.id.txtResendCode)

    /**
     * The check box holds its own checked state; the binding reads nothing from it.
     */
    val chkRememberDevice: CheckBox
        get() = root.findViewById(R.id.chkRememberDevice)

    /**
     * A LinearLayout, so hiding this one view hides all of its children at once.
     */
    val llDidNotReceiveCode: LinearLayout
        get() = root.findViewById(R.id.llDidNotReceiveCode)

    val btnVerify: SCMButton
        get() = root.findViewById(R.id.btnVerify)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TfaVerifyCodeBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TfaVerifyCodeBinding {
            // Inflating with parent and attachToRoot false gives the root the parent's layout
            // params without adding it to the parent.
            val view = inflater.inflate(R.layout.tfa_verify_code, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TfaVerifyCodeBinding {
            return TfaVerifyCodeBinding(view)
        }
    }
}
