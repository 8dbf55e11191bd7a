/*
 * Holds the root LinearLayout and its required txtHowOften text view, built by bind from an
 * already inflated layout.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * Views of enroll_green_button_step2_fragment.
 */
class PickerBinding(
    val root: LinearLayout,
    val txtHowOften: SCMTextView
) {
    companion object {
        fun bind(view: View): PickerBinding {
            // A missing txtHowOften fails at once, with the view's resource name in the message.
            val txtHowOften = view.findViewById<SCMTextView>(R.id.txtHowOften)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.txtHowOften))
            // The root view must itself be a LinearLayout, because the cast throws otherwise.
            return PickerBinding(view as LinearLayout, txtHowOften)
        }
    }
}
