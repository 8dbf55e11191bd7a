/*
 * Wraps an inflated message layout: a header icon, the message, a button label, a title and an
 * icon view, each looked up below root on every read. tvHeaderRightIcon is typed as the shared
 * TextView base so that one getter works whether the view under that id is an SCMTextView or an
 * IconTextView. inflate creates the tree and passes its root to bind; the constructors keep only
 * root.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout message: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class MessageBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    // An SCMTextView in layout message, an IconTextView in the peak usage card.
    val tvHeaderRightIcon: android.widget.TextView
        get() = root.findViewById(R.id.tvHeaderRightIcon)

    val txtMessage: SCMTextView
        get() = root.findViewById(R.id.txtMessage)

    val txtButton: SCMTextView
        get() = root.findViewById(R.id.txtButton)

    val txtTitle: SCMTextView
        get() = root.findViewById(R.id.txtTitle)

    val iconView: IconTextView
        get() = root.findViewById(R.id.iconView)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MessageBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageBinding {
            // False keeps the returned view the message root even when a parent is given;
            // attaching happens by hand below.
            val view = inflater.inflate(R.layout.message, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MessageBinding {
            // Only stores the view, so an existing message tree can be wrapped without inflating
            // it again.
            return MessageBinding(view)
        }
    }
}
