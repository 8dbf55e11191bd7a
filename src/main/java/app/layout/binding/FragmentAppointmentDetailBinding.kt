/*
 * Binds fragment_appointment_detail, an appointment form of edit fields, check boxes with their
 * row layouts and a next button, plus a few generic containers and sections. Each property is a
 * findViewById on root made at read time. Nothing is looked up or checked when bind runs, so a
 * property whose id the inflated layout lacks only fails when it is read.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_appointment_detail: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentAppointmentDetailBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val eltFullName: ExSCMEditText
        get() = root.findViewById(R.id.eltFullName)

    val eltPhoneNumber: ExSCMEditText
        get() = root.findViewById(R.id.eltPhoneNumber)

    val eltEnterProperty: ExSCMEditText
        get() = root.findViewById(R.id.eltEnterProperty)

    val eltAccessCode: ExSCMEditText
        get() = root.findViewById(R.id.eltAccessCode)

    /**
     * chkDog and chkAdult are separate lookups from their rows llDog, llAdult1 and llAdult2.
     * Showing or hiding a row does not change the box, and the binding does not link them.
     */
    val chkDog: CheckBox
        get() = root.findViewById(R.id.chkDog)

    val chkAdult: CheckBox
        get() = root.findViewById(R.id.chkAdult)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    val llDog: LinearLayout
        get() = root.findViewById(R.id.llDog)

    val llAdult1: LinearLayout
        get() = root.findViewById(R.id.llAdult1)

    val llAdult2: LinearLayout
        get() = root.findViewById(R.id.llAdult2)


    val detailsContainer: View
        get() = root.findViewById(R.id.detailsContainer)

    /**
     * checkBox reads its own id checkBox, distinct from chkDog and chkAdult, so it is a different
     * view from both.
     */
    val checkBox: CheckBox
        get() = root.findViewById(R.id.checkBox)

    /**
     * sectionOne, sectionTwo and sectionThree are typed as plain View, so callers can change
     * visibility or layout without a cast.
     */
    val sectionOne: View
        get() = root.findViewById(R.id.sectionOne)

    val sectionTwo: View
        get() = root.findViewById(R.id.sectionTwo)

    val sectionThree: View
        get() = root.findViewById(R.id.sectionThree)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentAppointmentDetailBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppointmentDetailBinding {
            // The one-argument inflate arrives here with a null parent, so the form is built
            // detached and its root keeps no parent layout params.
            val view = inflater.inflate(R.layout.fragment_appointment_detail, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentAppointmentDetailBinding {
            return FragmentAppointmentDetailBinding(view)
        }
    }
}
