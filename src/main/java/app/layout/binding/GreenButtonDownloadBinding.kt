/*
 * Binds the Green Button download form: from and to date fields, CSV and XML radio buttons in a
 * format radio group, a format label and the included bottom button bar. Each read repeats the
 * lookup under root, and the bar's buttons are looked up under the included view's root. This bar
 * class shares its name with the bank detail binding's bar, but it maps its two buttons to
 * different ids, so the two are not interchangeable.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout green_button_download: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class GreenButtonDownloadBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The date fields are typed as ExSCMTextView, a text view, not the ExSCMEditText used by the
     * other entry forms.
     */
    val edtFromDate: com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
        get() = root.findViewById(R.id.edtFromDate)

    val edtToDate: com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
        get() = root.findViewById(R.id.edtToDate)

    val rbCSV: RadioButton
        get() = root.findViewById(R.id.rbCSV)

    val rbXML: RadioButton
        get() = root.findViewById(R.id.rbXML)

    val includeLayoutBottomButton: IncludeLayoutBottomButtonBinding
        get() = IncludeLayoutBottomButtonBinding.bind(root.findViewById(R.id.includeLayoutBottomButton))

    val txtSelectFormat: SCMTextView
        get() = root.findViewById(R.id.txtSelectFormat)

    /**
     * rbCSV and rbXML are also exposed directly, so the chosen format can be read through either
     * button or through this group's checked id.
     */
    val segmentGroup: RadioGroup
        get() = root.findViewById(R.id.segmentGroup)

    /**
     * The included block includeLayoutBottomButton.
     */
    class IncludeLayoutBottomButtonBinding(val root: View) {
        // The bar's buttons, as ButtonBarBinding reads them: btnNext and btnCancel.
        val view: View
            get() = root.findViewById(R.id.btnNext)

        // cancelButton must be an SCMButton, while view stays a plain View.
        val cancelButton: SCMButton
            get() = root.findViewById(R.id.btnCancel)

        companion object {
            @JvmStatic
            fun bind(view: View): IncludeLayoutBottomButtonBinding {
                return IncludeLayoutBottomButtonBinding(view)
            }
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GreenButtonDownloadBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GreenButtonDownloadBinding {
            // The inflater gets the parent only for layout params. Attaching is done by addView
            // when requested.
            val view = inflater.inflate(R.layout.green_button_download, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): GreenButtonDownloadBinding {
            return GreenButtonDownloadBinding(view)
        }
    }
}
