/*
 * Provides the first enroll step's text fields, a meter detail container and a next button, each
 * read from the live tree below root every time. inflate creates enroll_green_button_step1,
 * attaches it by hand if asked, and passes it to bind. bind wraps the view without looking
 * anything up.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout enroll_green_button_step1: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class EnrollGreenButtonStep1Binding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val txtEnrolledInText: SCMTextView
        get() = root.findViewById(R.id.txtEnrolledInText)

    val txtToolOrServiceName: SCMTextView
        get() = root.findViewById(R.id.txtToolOrServiceName)

    val txtCompanyName: SCMTextView
        get() = root.findViewById(R.id.txtCompanyName)

    val txtKeyFeature: SCMTextView
        get() = root.findViewById(R.id.txtKeyFeature)

    /**
     * Typed as LinearLayout, so if the layout changes that view's class, reading this property
     * fails with a ClassCastException rather than failing at bind.
     */
    val llMeterDetail: LinearLayout
        get() = root.findViewById(R.id.llMeterDetail)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EnrollGreenButtonStep1Binding {
            // With no parent, the root's own layout_ attributes are not applied until the view is
            // added somewhere.
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EnrollGreenButtonStep1Binding {
            val view = inflater.inflate(R.layout.enroll_green_button_step1, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EnrollGreenButtonStep1Binding {
            return EnrollGreenButtonStep1Binding(view)
        }
    }
}
