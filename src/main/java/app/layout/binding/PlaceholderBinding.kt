/*
 * Wraps an inflated fragment_placeholder tree whose only used view is the label, found below root
 * on every read. The usual path is inflate, then bind; bind and the constructors keep only root.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment_placeholder: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class PlaceholderBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Typed as the plain TextView, so any TextView subclass under this id can be read without a
     * cast failure.
     */
    val tvLabel: TextView
        get() = root.findViewById(R.id.tvLabel)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PlaceholderBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlaceholderBinding {
            // False makes the inflater return the placeholder root rather than parent; attaching,
            // when asked for, is done by the addView below.
            val view = inflater.inflate(R.layout.fragment_placeholder, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PlaceholderBinding {
            return PlaceholderBinding(view)
        }
    }
}
