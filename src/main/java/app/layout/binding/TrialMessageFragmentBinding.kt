/*
 * Binds the trial_message_fragment layout: four texts, a button and a background image, all found
 * below root when read. No view is held, so the binding can be built before any text is set and
 * stays in step with the tree. The cost is a new search on every read.
 */
package app.layout.binding

import android.widget.ImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout trial_message_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class TrialMessageFragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * The main topic, topic, message and description are four separate text views, each with its
     * own id and set separately.
     */
    val txtMainTopic: SCMTextView
        get() = root.findViewById(R.id.txtMainTopic)

    val txtTopic: SCMTextView
        get() = root.findViewById(R.id.txtTopic)

    val txtMessage: SCMTextView
        get() = root.findViewById(R.id.txtMessage)

    val txtDescription: SCMTextView
        get() = root.findViewById(R.id.txtDescription)

    val btnButton: SCMButton
        get() = root.findViewById(R.id.btnButton)

    /**
     * A plain ImageView; the binding sets nothing on it.
     */
    val backgroundImageView: ImageView
        get() = root.findViewById(R.id.backgroundImageView)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrialMessageFragmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TrialMessageFragmentBinding {
            val view = inflater.inflate(R.layout.trial_message_fragment, parent, false)
            if (attachToParent) {
                // Attaching happens only here, after inflation, so with attachToParent false the
                // caller must add the root itself.
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TrialMessageFragmentBinding {
            return TrialMessageFragmentBinding(view)
        }
    }
}
