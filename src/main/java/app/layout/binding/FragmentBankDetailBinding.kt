/*
 * Wraps a fragment_bank_detail view tree and hands out its bank entry fields, store check box and
 * bottom button bar. Binding only stores root, so no view is touched until a field is read, and
 * every getter runs findViewById again against the tree as it is at that moment. The companion
 * either inflates the layout and then binds, or binds a tree inflated elsewhere. The bottom bar is
 * reachable twice, as includeLayoutBottomButton and as footer, and both are rooted at the same
 * included view, so they always reach the same buttons.
 */
package app.layout.binding

import com.pelnelio.scm.application.widget.SCMButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_bank_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentBankDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltRoutingNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltRoutingNumber)

    val eltBankName: ExSCMEditText
        get() = root.findViewById(R.id.eltBankName)

    val eltBankAccountNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltBankAccountNumber)

    val eltConfirmBankAccountNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltConfirmBankAccountNumber)

    /**
     * Every read builds a new nested binding rooted at the included view, so two reads give two
     * wrappers over one bar.
     */
    val includeLayoutBottomButton: IncludeLayoutBottomButtonBinding
        get() = IncludeLayoutBottomButtonBinding.bind(root.findViewById(R.id.includeLayoutBottomButton))

    val chkStoreBankAccountInformation: CheckBox
        get() = root.findViewById(R.id.chkStoreBankAccountInformation)

    /**
     * The included block includeLayoutBottomButton.
     */
    class IncludeLayoutBottomButtonBinding(val root: View) {
        val view: View
            get() = root.findViewById(R.id.view)

        val cancelButton: SCMTextView
            get() = root.findViewById(R.id.cancelButton)

        companion object {
            @JvmStatic
            fun bind(view: View): IncludeLayoutBottomButtonBinding {
                return IncludeLayoutBottomButtonBinding(view)
            }
        }
    }

    /**
     * The included block footer: the bottom block's submit button, under the names the check box
     * and the lookup replay use.
     */
    class FooterBinding(val root: View) {
        /**
         * Both names look up the same id that IncludeLayoutBottomButtonBinding.view reads, but
         * they cast it to SCMButton, so that view must be an SCMButton for these reads to succeed.
         */
        val continueButton: SCMButton
            get() = root.findViewById(R.id.view)

        val button: SCMButton
            get() = root.findViewById(R.id.view)
    }

    /**
     * A fresh FooterBinding over the same included view as includeLayoutBottomButton.
     */
    val footer: FooterBinding
        get() = FooterBinding(root.findViewById(R.id.includeLayoutBottomButton))

    /** The store-bank-account check box, under the name the submit check reads. */
    val addBankAccountCheckbox: CheckBox
        get() = root.findViewById(R.id.chkStoreBankAccountInformation)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBankDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBankDetailBinding {
            // The inflater gets the parent with attachToParent false, so the parent is used only
            // for layout params. The view is added only when asked, and with a null parent it is
            // never attached.
            val view = inflater.inflate(R.layout.fragment_bank_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentBankDetailBinding {
            return FragmentBankDetailBinding(view)
        }
    }
}
