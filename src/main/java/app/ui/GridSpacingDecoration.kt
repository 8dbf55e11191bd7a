/*
 * Gives grid items equal shares of the horizontal spacing and a top gap of spacing for every row
 * after the first.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position >= 0) {
            val column = position % spanCount

            // Distribute the spacing between the columns of the row
            outRect.left = column * spacing / spanCount
            // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0, so
            // each adjacent gap totals 30 and each item gives up 20.
            outRect.right = spacing - (column + 1) * spacing / spanCount

            if (position >= spanCount) {
                outRect.top = spacing
            }
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }

    }

}
