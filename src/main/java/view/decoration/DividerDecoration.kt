/*
 * Paints a divider strip in the gap that SpacingDecoration reserves after each child, using the
 * same thickness. The color comes from the theme's border attribute and is resolved once when the
 * object is built. Drawing follows orientation2: horizontal strips along each child's bottom edge
 * for vertical lists, and vertical strips along the right edge otherwise. The last laid-out child
 * is skipped unless includeLast is set.
 */
package view.decoration

import app.misc.CursorCountMapper
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.sdgeemr.R

class DividerDecoration(context: Context,
                        val thickness: Int = CursorCountMapper.getDimensionValue(R.dimen.margin_1dp).toInt(),
                        val orientation2:Int = RecyclerView.VERTICAL,
                        val includeLast: Boolean = false) :
        SpacingDecoration(thickness, orientation2) {
    /** The divider under the parameter name the JalsaFen list passes for includeLast. */
    constructor(context: Context, enableLastDivider: Boolean) : this(context, includeLast = enableLastDivider)

    private var bounds: Rect = Rect()
    private var paint: Paint = Paint()

    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.newBorderColor, typedValue, true)
        // Falls back to white when the attribute does not resolve to a color integer, for example
        // a reference or a missing value.
        val color = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            typedValue.data
        } else {
            Color.WHITE
        }
        paint.color = color
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager, no child bounds exist to draw against.
        if (parent.layoutManager == null) {
            return
        }

        if (orientation2 == RecyclerView.VERTICAL) {
            canvas.save()
            val left: Int
            val right: Int

            // With clipToPadding, dividers stay between the paddings and are clipped to that inner
            // area. Otherwise they span the full width.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                canvas.clipRect(left, parent.paddingTop, right,
                        parent.height - parent.paddingBottom)
            } else {
                left = 0
                right = parent.width
            }

            // Counts attached children, not adapter items. With 5 visible children and includeLast
            // false, 4 dividers are drawn, and with no children the range is empty.
            val childCount = if (includeLast) parent.childCount else parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Adding the rounded translation keeps the divider attached to a child that is
                // being animated. The strip then fills the thickness-sized gap above the bottom
                // edge.
                val bottom = bounds.bottom + Math.rint(child.translationY.toDouble()).toFloat()
                val top = bottom - thickness
                canvas.drawRect(left.toFloat(), top, right.toFloat(), bottom, paint)
            }
            canvas.restore()
        } else {
            canvas.save()
            val top: Int
            val bottom: Int

            // Mirrors the vertical branch: dividers stay within the top and bottom paddings only
            // when clipToPadding is set.
            if (parent.clipToPadding) {
                top = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                canvas.clipRect(parent.paddingLeft, top,
                        parent.width - parent.paddingRight, bottom)
            } else {
                top = 0
                bottom = parent.height
            }

            val childCount = if (includeLast) parent.childCount else parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)
                val right = bounds.right + Math.rint(child.translationX.toDouble()).toFloat()
                val left = right - thickness
                // Fills a strip of the given thickness ending at the child's right edge.
                canvas.drawRect(left, top.toFloat(), right, bottom.toFloat(), paint)
            }
            canvas.restore()
        }
    }
}
