package detailbinding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The views of outage_detail_fragment: the root and the list of detail rows.
 */
class OutageDataObserver(
    val root: CoordinatorLayout,
    val recycler: View
)
