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


    val appointmentTimeBox: SCMTextView
        get() = root.findViewById(R.id.appointmentTimeBox)

    val emTime: View
        get() = root.findViewById(R.id.emTime)

    val pmTime: View
        get() = root.findViewById(R.id.pmTime)

    val amTime: View
        get() = root.findViewById(R.id.amTime)

    val adTime: View
        get() = root.findViewById(R.id.adTime)

    val emText: SCMTextView
        get() = root.findViewById(R.id.emText)

    val amText: SCMTextView
        get() = root.findViewById(R.id.amText)

    val pmText: SCMTextView
        get() = root.findViewById(R.id.pmText)

    val adText: SCMTextView
        get() = root.findViewById(R.id.adText)

    val optionOne: View
        get() = root.findViewById(R.id.optionOne)

    val optionTwo: View
        get() = root.findViewById(R.id.optionTwo)

    val optionThree: View
        get() = root.findViewById(R.id.optionThree)

    val optionFour: View
        get() = root.findViewById(R.id.optionFour)

    val amountInput: EditText
        get() = root.findViewById(R.id.amountInput)

    val amOption: View
        get() = root.findViewById(R.id.amOption)

    val pmOption: View
        get() = root.findViewById(R.id.pmOption)

    val eveningOption: View
        get() = root.findViewById(R.id.eveningOption)

    val anytimeOption: View
        get() = root.findViewById(R.id.anytimeOption)

    val notesInput: EditText
        get() = root.findViewById(R.id.notesInput)

    val firstTypeOption: View
        get() = root.findViewById(R.id.firstTypeOption)

    val secondTypeOption: View
        get() = root.findViewById(R.id.secondTypeOption)

    val thirdTypeOption: View
        get() = root.findViewById(R.id.thirdTypeOption)

    val adTypeOption: View
        get() = root.findViewById(R.id.adTypeOption)

    val addressText: SCMTextView
        get() = root.findViewById(R.id.addressText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBinding3 {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBinding3 {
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
