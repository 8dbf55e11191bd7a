/*
 * Gives typed access to the card entry fields, the default-method checkbox and the included
 * bottom-button block of the card detail layout, finding each view under root whenever its
 * property is read. The bottom-button block is a nested binding built afresh on each read around
 * the included view, and it looks up its own children. inflate creates the view unattached and
 * adds it to the parent itself when asked.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout card_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class CardDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltCardNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltCardNumber)

    val eltCardHolderName: ExSCMEditText
        get() = root.findViewById(R.id.eltCardHolderName)

    val eltExpiryDate: ExSCMEditText
        get() = root.findViewById(R.id.eltExpiryDate)

    val eltCVV: ExSCMEditText
        get() = root.findViewById(R.id.eltCVV)

    val cbMakeDefaultMethod: CheckBox
        get() = root.findViewById(R.id.cbMakeDefaultMethod)

    /**
     * Each read creates a new nested binding; keeping it in a local variable avoids repeated
     * lookups of the included view.
     */
    val includeLayoutBottomButton: IncludeLayoutBottomButtonBinding
        get() = IncludeLayoutBottomButtonBinding.bind(root.findViewById(R.id.includeLayoutBottomButton))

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

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CardDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardDetailBinding {
            // Inflated unattached so that the layout root is returned; attaching is done by hand
            // below.
            val view = inflater.inflate(R.layout.card_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): CardDetailBinding {
            return CardDetailBinding(view)
        }
    }
}
