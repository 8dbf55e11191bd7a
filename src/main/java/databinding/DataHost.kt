/*
 * Holds the home dashboard's root, coordinator and module list as they are passed in. The global
 * message banner's views are looked up below root each time they are read, so nothing about the
 * banner is stored.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout home_dashboard_fargement, built by hand in HomeDashboardFragment: the
 * root CoordinatorLayout and the module list (rcvHomeModuleList).
 */
class DataHost(
    val root: CoordinatorLayout,
    val coordinatorLayout: CoordinatorLayout,
    val recyclerView: View
) {
    /** The global message banner over the module list, with its heading, text and close button. */
    val rlGlobalMessageLayout: View get() = root.findViewById(R.id.rlGlobalMessageLayout)
    /**
     * These three return null when no view with the id lies below root, so callers must handle a
     * missing banner part.
     */
    val headingText: TextView? get() = root.findViewById(R.id.headingText)
    val descriptionText: TextView? get() = root.findViewById(R.id.descriptionText)
    val closeButton: View? get() = root.findViewById(R.id.closeButton)
}
