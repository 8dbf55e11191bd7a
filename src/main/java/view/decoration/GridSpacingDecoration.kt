/*
 * Splits the spacing across the columns of a grid so every column keeps the same width, and adds
 * top spacing to each item after the first row.
 */
package view.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(var spanCount: Int, var spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        // For spanCount 3 and spacing 12, columns 0, 1 and 2 get left/right offsets of 0/8, 4/4
        // and 8/0, which is 8 per column.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing // item top
        }
    }
}
