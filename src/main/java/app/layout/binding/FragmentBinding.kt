/*
 * Gives access to the fragment layout's service account list, its Done button and a second view
 * under the recyclerView id, each found under root when read. inflate builds the tree and binds
 * it; bind wraps a tree built elsewhere.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class FragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvServiceAccountList: RecyclerView
        get() = root.findViewById(R.id.rcvServiceAccountList)

    val btnDone: SCMButton
        get() = root.findViewById(R.id.btnDone)


    /**
     * This field is typed only as View and uses an id separate from rcvServiceAccountList, so
     * RecyclerView calls on it need a cast.
     */
    val recyclerView: View
        get() = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBinding {
            // The inflated view is attached only by the later addView, and only when
            // attachToParent is true and parent is non-null.
            val view = inflater.inflate(R.layout.fragment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentBinding {
            return FragmentBinding(view)
        }
    }
}
