/*
 * Wraps the section layout's root view and gives screens its list view. The companion builds the
 * instances. Both inflate variants inflate with attachment off, then add the view to parent
 * themselves when asked. bind only wraps a view that already exists.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout section: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class SectionBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: a RecyclerView among them
     * is the list; other fields are read below root by their ids.
     */
    constructor(root: View, vararg views: Any?) : this(root) {
        // Only the first RecyclerView among the passed views is kept. Nulls and other views are
        // ignored, and if there is no RecyclerView the id lookup is used.
        passedRecyclerView = views.firstOrNull { it is RecyclerView } as RecyclerView?
    }

    /** A list passed in by the screen (its own id), otherwise the one with id recyclerView. */
    private var passedRecyclerView: RecyclerView? = null

    val recyclerView: RecyclerView
        get() = passedRecyclerView ?: root.findViewById(R.id.recyclerView)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SectionBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SectionBinding {
            val view = inflater.inflate(R.layout.section, parent, false)
            // If attachToParent is true but parent is null, nothing is added and the view stays
            // detached.
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SectionBinding {
            return SectionBinding(view)
        }
    }
}
