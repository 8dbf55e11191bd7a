/*
 * Binds the usage_dialog layout: a spending amount, three radio buttons for the alert kind, email
 * and text delivery choices with their rows and alert texts, and a save button. It also binds a
 * switch with a threshold input. Each getter finds its view below root on every read, so checked
 * and entered values are read from the views themselves and the binding keeps none. chkText and
 * textCheckBox are found by different ids and are distinct properties.
 */
package app.layout.binding

import androidx.appcompat.widget.SwitchCompat
import android.widget.EditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout usage_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class UsageDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val txtSpendingAmount: EditText
        get() = root.findViewById(R.id.txtSpendingAmount)

    /**
     * The radio buttons are found one by one; whether checking one clears the others depends on
     * how the layout groups them, not on this binding.
     */
    val rbWeekly: RadioButton
        get() = root.findViewById(R.id.rbWeekly)

    val rbMidway: RadioButton
        get() = root.findViewById(R.id.rbMidway)

    val rbSpending: RadioButton
        get() = root.findViewById(R.id.rbSpending)

    val chkEmail: CheckBox
        get() = root.findViewById(R.id.chkEmail)

    /**
     * eltEmail and eltText are typed SCMTextView, not as edit fields, so they offer only text view
     * members without a cast.
     */
    val eltEmail: SCMTextView
        get() = root.findViewById(R.id.eltEmail)

    val chkText: CheckBox
        get() = root.findViewById(R.id.chkText)

    val eltText: SCMTextView
        get() = root.findViewById(R.id.eltText)

    /**
     * rlEmail and rlText are RelativeLayouts; hiding one hides every view inside it.
     */
    val rlEmail: RelativeLayout
        get() = root.findViewById(R.id.rlEmail)

    val rlText: RelativeLayout
        get() = root.findViewById(R.id.rlText)

    val savebtn: SCMButton
        get() = root.findViewById(R.id.savebtn)

    val textAlert: SCMTextView
        get() = root.findViewById(R.id.textAlert)

    val emailAlert: SCMTextView
        get() = root.findViewById(R.id.emailAlert)


    /**
     * The switch keeps its own on or off state, and nothing here links it to the threshold input.
     */
    val usageAlertSwitch: SwitchCompat
        get() = root.findViewById(R.id.usageAlertSwitch)

    /**
     * A plain EditText, so the threshold is read as text and any number has to be parsed from it.
     */
    val usageAlertThresholdInput: EditText
        get() = root.findViewById(R.id.usageAlertThresholdInput)

    val textCheckBox: CheckBox
        get() = root.findViewById(R.id.textCheckBox)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UsageDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UsageDialogBinding {
            // Inflated against parent only for its layout params; addView below attaches it when
            // asked.
            val view = inflater.inflate(R.layout.usage_dialog, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): UsageDialogBinding {
            return UsageDialogBinding(view)
        }
    }
}
