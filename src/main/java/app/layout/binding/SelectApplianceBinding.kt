/*
 * Gives the select_appliance screen typed access to its views, with nothing stored beside root.
 * Every getter searches the tree below root on each read, so a view swapped in after binding is
 * seen at the next read. A missing id fails on the first read of that property, not at
 * construction. inflate builds the tree from the layout and passes it to bind, which only wraps
 * it.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout select_appliance: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class SelectApplianceBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val headerDisclaimer: View
        get() = root.findViewById(R.id.headerDisclaimer)

    val btnNext: SCMButton
        get() = root.findViewById(R.id.btnNext)

    val applianceMainRl: LinearLayout
        get() = root.findViewById(R.id.applianceMainRl)

    /**
     * The heating, indoor and outdoor lists are three separate RecyclerViews, each found by its
     * own id; keep the result in a local when one list is set up in several steps, because each
     * read walks the tree again.
     */
    val rcvheatingList: RecyclerView
        get() = root.findViewById(R.id.rcvheatingList)

    val rcvindoorList: RecyclerView
        get() = root.findViewById(R.id.rcvindoorList)

    val rcvoutdoorList: RecyclerView
        get() = root.findViewById(R.id.rcvoutdoorList)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectApplianceBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SelectApplianceBinding {
            val view = inflater.inflate(R.layout.select_appliance, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): SelectApplianceBinding {
            return SelectApplianceBinding(view)
        }
    }
}
