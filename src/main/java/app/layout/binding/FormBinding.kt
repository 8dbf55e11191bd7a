/*
 * Binds the form layout, a payment amount chooser with three rows (total balance, payment due,
 * other amount), each made of a container, a radio button and a text or edit view. Every property
 * runs its findViewById on root when read. The extra names etAmount, amountInput, amountEditText
 * and container are plain aliases that return tvOtherAmount or root. inflate creates the tree and
 * bind wraps it.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout form: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FormBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val tvTotalBalance: SCMTextView
        get() = root.findViewById(R.id.tvTotalBalance)

    val tvPaymentDue: SCMTextView
        get() = root.findViewById(R.id.tvPaymentDue)

    /**
     * tvOtherAmount is an EditText despite its tv prefix. etAmount, amountInput and amountEditText
     * all end at this same lookup, so they always return this one view.
     */
    val tvOtherAmount: EditText
        get() = root.findViewById(R.id.tvOtherAmount)

    val clTotalBalance: ConstraintLayout
        get() = root.findViewById(R.id.clTotalBalance)

    val clPaymentDue: ConstraintLayout
        get() = root.findViewById(R.id.clPaymentDue)

    val clOtherAmount: ConstraintLayout
        get() = root.findViewById(R.id.clOtherAmount)

    val lblOtherAmount: SCMTextView
        get() = root.findViewById(R.id.lblOtherAmount)

    /**
     * The three radio buttons are found independently; nothing in this binding makes picking one
     * clear the others.
     */
    val rbOtherAmount: RadioButton
        get() = root.findViewById(R.id.rbOtherAmount)

    val rbTotalBalance: RadioButton
        get() = root.findViewById(R.id.rbTotalBalance)

    val rbPaymentDue: RadioButton
        get() = root.findViewById(R.id.rbPaymentDue)


    /** The amount field: the payment amount screen's one field, tvOtherAmount. */
    val etAmount: EditText
        get() = tvOtherAmount

    val amountInput: EditText
        get() = tvOtherAmount

    /** The root, as the snackbar container. */
    val container: View
        get() = root

    /**
     * The amount field (etAmount), under the name the payment dispatcher uses.
     */
    val amountEditText: EditText
        get() = etAmount

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FormBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormBinding {
            // attachToRoot is false so that view is the form's root, which container and the
            // aliases rely on.
            val view = inflater.inflate(R.layout.form, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FormBinding {
            return FormBinding(view)
        }
    }
}
