/*
 * Wraps an inflated quiet_hour tree: an enable check box, from and to time fields, a hint label
 * and a save button, each found below root on every read. inflate builds the tree and then calls
 * bind, which keeps root only; the vararg constructor ignores its views.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout quiet_hour: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class QuietHourBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val enableCheckBox: CheckBox
        get() = root.findViewById(R.id.enableCheckBox)

    /**
     * fromTimeView and toTimeView read separate ids, so each read returns its own field even
     * though both are ExSCMEditText.
     */
    val fromTimeView: ExSCMEditText
        get() = root.findViewById(R.id.fromTimeView)

    val toTimeView: ExSCMEditText
        get() = root.findViewById(R.id.toTimeView)

    val saveButton: SCMButton
        get() = root.findViewById(R.id.saveButton)

    val hintLabel: SCMTextView
        get() = root.findViewById(R.id.hintLabel)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): QuietHourBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuietHourBinding {
            // False makes the inflater return the quiet_hour root instead of parent, and parent
            // then receives it through addView only when attachToParent is true.
            val view = inflater.inflate(R.layout.quiet_hour, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): QuietHourBinding {
            return QuietHourBinding(view)
        }
    }
}
