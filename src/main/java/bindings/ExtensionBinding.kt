package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout extension: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class ExtensionBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvContactSupportList: RecyclerView
        get() = root.findViewById(R.id.rcvContactSupportList)

    val stepperIncludeLayout: LinearLayout
        get() = root.findViewById(R.id.stepperIncludeLayout)

    val headerBinding: View
        get() = root.findViewById(R.id.headerBinding)

    val listView: View
        get() = root.findViewById(R.id.listView)


    val recyclerView: View
        get() = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExtensionBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExtensionBinding {
            val view = inflater.inflate(R.layout.extension, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ExtensionBinding {
            return ExtensionBinding(view)
        }
    }
}
