/*
 * Wraps the waystosave_fragment layout, a tab row above one list. Fields are looked up below root
 * on each read. recyclerView is an alias that reads rcvJalsaFenList, so both names return the same
 * view. inflate creates the tree and bind wraps an existing one.
 */
package databinding

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout waystosave_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class WaystosaveFragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    /**
     * Declared with the Material TabLayout's full name because that type is not imported.
     */
    val tlJalsaFenList: com.google.android.material.tabs.TabLayout
        get() = root.findViewById(R.id.tlJalsaFenList)


    /** The one list of the screen: the first result and each chosen tab are shown in it. */
    val recyclerView: RecyclerView
        get() = rcvJalsaFenList

    val rcvJalsaFenList: RecyclerView
        get() = root.findViewById(R.id.rcvJalsaFenList)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WaystosaveFragmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WaystosaveFragmentBinding {
            // attachToRoot false keeps the layout root as the return value; addView attaches it
            // only when asked and parent is non-null.
            val view = inflater.inflate(R.layout.waystosave_fragment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): WaystosaveFragmentBinding {
            return WaystosaveFragmentBinding(view)
        }
    }
}
