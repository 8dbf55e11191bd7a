/*
 * Reads the description, enroll button and unenrolled content below the root that bind was given,
 * searching on every read. There is no inflate, so the caller supplies a view already in a tree.
 */
package app.layout.binding

import android.view.View
import android.widget.LinearLayout
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of the enrollment step block of a page: its root, the description, the enroll
 * button and the content shown while not enrolled. Each field is looked up below root when read.
 */
class PageSectionBinding(val root: View) {
    val description: SCMTextView
        get() = root.findViewById(R.id.description)

    val enrollButton: SCMButton
        get() = root.findViewById(R.id.enrollButton)

    val unenrolledContent: LinearLayout
        get() = root.findViewById(R.id.unenrolledContent)

    companion object {
        @JvmStatic
        fun bind(view: View): PageSectionBinding {
            return PageSectionBinding(view)
        }
    }
}
