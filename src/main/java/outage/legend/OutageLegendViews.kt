/*
 * Finds the legend sheet's list, close button and title in the given root view. It sets up the
 * list with a fixed size, a linear layout, an over-scroll adjustment and dividers. The close
 * button collapses the given bottom sheet, and no adapter is set here.
 */
package outage.legend

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.electricvehicle.fixOverScrollEffect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnelio.sdgeemr.R
import view.decoration.DividerDecoration

internal class OutageLegendViews(
    var context: Context,
    root: View,
    var sheetBehavior: BottomSheetBehavior<View>
) {
    var recyclerView: RecyclerView?
    var closeButton: TextView?
    var titleView: TextView?

    init {
        recyclerView = root.findViewById(R.id.rcvLegendsList)
        this.closeButton = root.findViewById(R.id.ivCollapseBottomSheet)
        this.titleView = root.findViewById(R.id.outageLegendTitle)
        recyclerView?.setHasFixedSize(true)
        val cellLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = cellLayoutManager
        recyclerView?.let { it.fixOverScrollEffect() }
        // This !! throws if rcvLegendsList is missing from root, although the safe calls above
        // simply skip in that case.
        recyclerView?.addItemDecoration(DividerDecoration(recyclerView?.context!!))

        closeButton?.setOnClickListener {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }


}
