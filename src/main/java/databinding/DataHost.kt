package databinding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * View binding of layout home_dashboard_fargement, built by hand in HomeDashboardFragment: the
 * root CoordinatorLayout and the module list (rcvHomeModuleList).
 */
class DataHost(
    val root: CoordinatorLayout,
    val coordinatorLayout: CoordinatorLayout,
    val recyclerView: View
)
