/*
 * Adds a fixed gap after each RecyclerView item, below it in vertical mode and to its right
 * otherwise. The last adapter item gets no gap. DividerDecoration extends it and paints into that
 * gap.
 */
package view.decoration

import app.misc.CursorCountMapper
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

open class SpacingDecoration(val spacing: Int = CursorCountMapper.getDimensionValue(R.dimen.margin_1dp).toInt(), var orientation: Int = RecyclerView.VERTICAL) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // With no adapter attached, no item count is known and no offsets are set.
        val adapter = parent.adapter ?: return
        val itemPosition = parent.getChildAdapterPosition(view)
        // With 5 items, position 4 is left without a gap, so nothing trails the list.
        if (itemPosition == adapter.itemCount - 1)
            return
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = spacing
        } else {
            outRect.right = spacing
        }
    }

}
