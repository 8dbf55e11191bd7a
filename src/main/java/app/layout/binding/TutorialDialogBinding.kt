/*
 * Binds the tutorial_dialog layout: a skip text, a ViewPager2 for the pages and a TabLayout for
 * the page dots. The binding does not connect the pager and the tabs. Each getter only finds its
 * view below root, and any link between them has to be made on the views it returns.
 */
package app.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout tutorial_dialog: the root and one field per view its screens use.
 * Each field is looked up below root when read.
 */
class TutorialDialogBinding(val root: View) {
    /**
     * For screens that look the views up themselves and pass them in: the fields are read below
     * root by their ids.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: View, vararg views: Any?) : this(root)

    val txtSkip: SCMTextView
        get() = root.findViewById(R.id.txtSkip)

    val viewPager: ViewPager2
        get() = root.findViewById(R.id.viewPager)

    /**
     * Each read finds the same view in the tree, so setup done through one read is seen by the
     * next.
     */
    val tabDots: TabLayout
        get() = root.findViewById(R.id.tabDots)


    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TutorialDialogBinding {
            return inflate(inflater, null, false)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TutorialDialogBinding {
            // A null parent gives the root no layout params, and the view is then never attached.
            val view = inflater.inflate(R.layout.tutorial_dialog, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TutorialDialogBinding {
            return TutorialDialogBinding(view)
        }
    }
}
