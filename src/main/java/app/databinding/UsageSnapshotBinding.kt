package app.databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMTextView

/**
 * Views of fragment_usage_snapshot: the overview list and the not-eligible text shown in its place.
 */
class UsageSnapshotBinding(
    val root: CoordinatorLayout,
    val coordinatorLayout: CoordinatorLayout,
    val rcvUsageOverview: RecyclerView,
    val txtNotEligibleText: SCMTextView
)
