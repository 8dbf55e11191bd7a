/*
 * Binds the appointment scheduling layout fragment3: a selected-date row, four time-of-day rows, a
 * Next button, date texts, per-row time texts and a notes field. Only a few ids are looked up
 * directly. Most fields are aliases that return one of the four rows or the notes field under
 * another name, so several names for one view always yield the same object. The aliases read
 * through the base getters, so changing a row's id changes every alias for it at once. Each read
 * repeats the lookup under root.
 */
package app.layout.binding

import android.widget.EditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment3: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentBinding3(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rlSelectedDate: RelativeLayout
        get() = root.findViewById(R.id.rlSelectedDate)

    /** The four time-of-day rows (evening, morning, noon, all day). */
    val rlEveningTime: RelativeLayout
        get() = root.findViewById(R.id.rlEveningTime)

    val rlMorningTime: RelativeLayout
        get() = root.findViewById(R.id.rlMorningTime)

    val rlNoonTime: RelativeLayout
        get() = root.findViewById(R.id.rlNoonTime)

    val rlAllTime: RelativeLayout
        get() = root.findViewById(R.id.rlAllTime)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    val txtFirstAppointment: SCMTextView
        get() = root.findViewById(R.id.txtFirstAppointment)

    val txtAppointmentDateValue: SCMTextView
        get() = root.findViewById(R.id.txtAppointmentDateValue)

    /** The chosen date's text (txtAppointmentDateValue), as the Next check reads it. */
    val appointmentTimeBox: SCMTextView
        get() = txtAppointmentDateValue

    /** The time-of-day rows under the names the Next check uses. */
    val emTime: View
        get() = rlEveningTime

    val pmTime: View
        get() = rlNoonTime

    val amTime: View
        get() = rlMorningTime

    val adTime: View
        get() = rlAllTime

    /** Each row's time text. */
    val emText: SCMTextView
        get() = root.findViewById(R.id.emText)

    val amText: SCMTextView
        get() = root.findViewById(R.id.amText)

    val pmText: SCMTextView
        get() = root.findViewById(R.id.pmText)

    val adText: SCMTextView
        get() = root.findViewById(R.id.adText)

    /** The rows under the names the morning row's click uses (the third is the morning row). */
    val optionOne: View
        get() = rlEveningTime

    /**
     * These names do not follow the order the rows are declared in: optionTwo is the noon row and
     * optionThree is the morning row. For example, marking optionOne, optionTwo and optionFour
     * unselected touches the evening, noon and all-day rows and leaves only the morning row.
     */
    val optionTwo: View
        get() = rlNoonTime

    val optionThree: View
        get() = rlMorningTime

    val optionFour: View
        get() = rlAllTime

    /** The rows under the names the noon row's click uses. */
    val amOption: View
        get() = rlMorningTime

    val pmOption: View
        get() = rlNoonTime

    val eveningOption: View
        get() = rlEveningTime

    val anytimeOption: View
        get() = rlAllTime

    /** The rows under the names the all-day row's click uses. */
    val firstTypeOption: View
        get() = rlMorningTime

    /**
     * Here the order is morning, noon, evening, all day, which differs from the option names
     * above.
     */
    val secondTypeOption: View
        get() = rlNoonTime

    val thirdTypeOption: View
        get() = rlEveningTime

    val adTypeOption: View
        get() = rlAllTime

    /** The appointment notes field. */
    val notesInput: EditText
        get() = root.findViewById(R.id.notesInput)

    /**
     * amountInput and addressText are both the notes field, so text set through either name
     * replaces the notes text.
     */
    val amountInput: EditText
        get() = notesInput

    val addressText: EditText
        get() = notesInput

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBinding3 {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBinding3 {
            // Inflation never attaches by itself. The view joins the parent only through addView,
            // when attachToParent is true and parent is non-null.
            val view = inflater.inflate(R.layout.fragment3, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentBinding3 {
            return FragmentBinding3(view)
        }
    }
}
