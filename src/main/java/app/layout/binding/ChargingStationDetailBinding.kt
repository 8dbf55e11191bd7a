package app.layout.binding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.SCMButton

/**
 * View binding of layout charging_station_detail_fragment (ChargingStationDetailFragment): the
 * root, the "navigate here" button and the station details list.
 */
class ChargingStationDetailBinding(
    val root: CoordinatorLayout,
    val btnNavigateHere: SCMButton?,
    val rcvCSDetails: RecyclerView?
)
