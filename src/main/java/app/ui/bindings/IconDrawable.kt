/*
 * Draws the icon text centred in its bounds with one anti-aliased Paint. The text size is 14sp,
 * converted to pixels at construction, and the intrinsic width and height both equal that size.
 */
package app.ui.bindings

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * A glyph of the icon font drawn as a drawable: the text icon, centred in its bounds, in the given
 * typeface and colour (-1 keeps the paint's default black).
 */
class IconDrawable(context: Context, private val icon: String, typeface: Typeface, color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The sp unit follows the user's font scale; for example, 14sp at a scaled density of 3.0 is
     * 42 px.
     */
    private val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)

    init {
        paint.typeface = typeface
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = size
        if (color != -1) {
            paint.color = color
        }
    }

    override fun draw(canvas: Canvas) {
        val area = bounds
        // The baseline moves from the centre by half of descent plus ascent, which centres the
        // glyph vertically.
        val y = area.exactCenterY() - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(icon, area.exactCenterX(), y, paint)
    }

    /**
     * toInt drops the fraction, so 38.5 px reports 38.
     */
    override fun getIntrinsicWidth(): Int = size.toInt()

    override fun getIntrinsicHeight(): Int = size.toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
