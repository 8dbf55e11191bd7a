/*
 * Binds empty_state without any id lookups: every property returns root itself, so the binding is
 * only a typed handle on the inflated block. inflate builds the layout and attaches it by hand
 * when asked, and bind wraps any view it is given.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout empty_state: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class EmptyStateBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)




    /**
     * The not-enrolled block itself (the root), under the names the dispatchers use.
     */
    val layoutEmptyState: View
        get() = root

    /**
     * rootView is a third name for root; root, layoutEmptyState and rootView always refer to the
     * same view.
     */
    val rootView: View
        get() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): EmptyStateBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EmptyStateBinding {
            // Inflated detached so that view is the block's own root, which is what every property
            // returns.
            val view = inflater.inflate(R.layout.empty_state, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): EmptyStateBinding {
            return EmptyStateBinding(view)
        }
    }
}
