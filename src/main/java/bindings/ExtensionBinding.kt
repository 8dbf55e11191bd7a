/*
 * Keeps a root view and resolves each field on every read through findViewById, with nothing
 * cached. Views passed to the vararg constructor are kept without nulls, and headerBinding and
 * listView return one of them by type before falling back to an id lookup. The companion inflates
 * the layout and attaches it only on request.
 */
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
    constructor(root: View, vararg views: Any?) : this(root) {
        // Nulls are dropped here, so the type searches below never see them.
        given = views.filterNotNull()
    }

    /** The views a screen passed in, found by their type before any lookup by id. */
    private var given: List<Any> = emptyList()

    val rcvContactSupportList: RecyclerView
        get() = root.findViewById(R.id.rcvContactSupportList)

    /** The stepper block (its stepper and title), as the payment extension steps update it. */
    val stepperIncludeLayout: app.layout.binding.StepperBinding
        get() = app.layout.binding.StepperBinding.bind(root.findViewById(R.id.stepperIncludeLayout))

    /**
     * Typed Any because the result is either a passed ImageListBinding or a View found by id.
     */
    val headerBinding: Any
        get() = given.firstOrNull { it is app.layout.binding.ImageListBinding } ?: root.findViewById(R.id.headerBinding)

    val listView: View
        get() = given.firstOrNull { it is RecyclerView } as View? ?: root.findViewById(R.id.listView)


    /**
     * Unlike listView, always looked up by id; passed views are ignored.
     */
    val recyclerView: View
        get() = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExtensionBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExtensionBinding {
            // Inflated with attachToRoot false, so the parent only supplies layout params;
            // attaching happens below when requested.
            val view = inflater.inflate(R.layout.extension, parent, false)
            if (attachToParent) {
                // With a null parent, nothing is attached even when attachToParent is true.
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
