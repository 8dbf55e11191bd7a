/*
 * Wraps the dorri_nex layout. Its three included blocks are exposed as small holder classes that
 * keep only their own root, plus a button bar built through ButtonBarBinding.bindButtons. Every
 * read of a block property finds its view again and allocates a new holder, so two reads never
 * return the same holder object. Callers should therefore not compare holders by identity.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout dorri_nex: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class DorriNexBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The included block autoPayDate.
     */
    class AutoPayDateBlock(val root: View) {

    }

    /**
     * The holder's root is the view with id clAutoPayDate. The holder adds no fields of its own,
     * so callers work from that root.
     */
    val autoPayDate: AutoPayDateBlock
        get() = AutoPayDateBlock(root.findViewById(R.id.clAutoPayDate))

    /**
     * The included block contactDetail.
     */
    class ContactDetailBlock(val root: View) {

    }

    /**
     * Same pattern as autoPayDate, keyed on clContactDetail.
     */
    val contactDetail: ContactDetailBlock
        get() = ContactDetailBlock(root.findViewById(R.id.clContactDetail))

    /**
     * The included block paymentMethod.
     */
    class PaymentMethodBlock(val root: View) {

    }

    val paymentMethod: PaymentMethodBlock
        get() = PaymentMethodBlock(root.findViewById(R.id.clPaymentMethod))

    /**
     * Hands the included bottom button layout to ButtonBarBinding.bindButtons on every read, so
     * the result comes from a fresh call each time.
     */
    val buttonBar: ButtonBarBinding
        get() = ButtonBarBinding.bindButtons(root.findViewById(R.id.includeBottomButtonLayout))


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DorriNexBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DorriNexBinding {
            val view = inflater.inflate(R.layout.dorri_nex, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DorriNexBinding {
            return DorriNexBinding(view)
        }
    }
}
