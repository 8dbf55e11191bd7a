/*
 * Gives typed access to the two option rows of the about_plan layout. No view is cached, so every
 * read repeats the lookup; keep a row in a local variable when using it repeatedly. The companion
 * either inflates the layout or wraps an existing view.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout about_plan: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class AboutPlanBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val llRemotely: LinearLayout
        get() = root.findViewById(R.id.llRemotely)

    val llManually: LinearLayout
        get() = root.findViewById(R.id.llManually)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AboutPlanBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AboutPlanBinding {
            // The view is always inflated unattached and then added by hand, so the binding's root
            // is the inflated view and never the parent.
            val view = inflater.inflate(R.layout.about_plan, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AboutPlanBinding {
            // Only wraps the view. Lookups happen later, on each property read.
            return AboutPlanBinding(view)
        }
    }
}
