/*
 * Gives typed access to the programs list of the billing programs layout, looking it up under root
 * on each read. inflate creates the view unattached and adds it to the parent itself when asked,
 * while bind only wraps a view without checking it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout billing_programs_fragment: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class BillingProgramsFragmentBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val rcvPrograms: RecyclerView
        get() = root.findViewById(R.id.rcvPrograms)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BillingProgramsFragmentBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BillingProgramsFragmentBinding {
            // Inflated unattached so the returned view is the layout root even when attaching; a
            // null parent leaves it unattached.
            val view = inflater.inflate(R.layout.billing_programs_fragment, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): BillingProgramsFragmentBinding {
            return BillingProgramsFragmentBinding(view)
        }
    }
}
