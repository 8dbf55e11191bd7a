/*
 * Draws one text string as an icon. The TextPaint carries the typeface, colour and centre
 * alignment. iconSize sets both the paint's text size and the intrinsic dimensions, and draw
 * places the text at the centre of the bounds. Changing iconSize later resizes the glyph through
 * its setter. Alpha and colour-filter changes invalidate the drawable so it repaints.
 */
package app.ui.bindings

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue

/**
 * A drawable that draws one icon glyph of an icon font: the text in the given typeface and color,
 * sized to iconSize pixels and centred in the bounds.
 */
class CalendarConfig(
    context: Context,
    private val text: String,
    typeface: Typeface,
    color: Int,
) : Drawable() {

    val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        this.color = color
        textAlign = Paint.Align.CENTER
    }

    /** Glyph size in pixels; also the drawable's intrinsic width and height. */
    var iconSize: Int = dpToPx(context.resources, DEFAULT_SIZE_DP)
        set(value) {
            field = value
            paint.textSize = value.toFloat()
        }

    /**
     * A property initializer does not run the setter, so the starting size has to be copied to the
     * paint here.
     */
    init {
        paint.textSize = iconSize.toFloat()
    }

    /**
     * Example: with ascent -28 and descent 8, the offset is -10, so the baseline sits 10 px below
     * the centre.
     */
    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val x = bounds.exactCenterX()
        // Centre the glyph vertically between its ascent and descent.
        val y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, x, y, paint)
    }

    override fun getIntrinsicWidth(): Int = iconSize

    override fun getIntrinsicHeight(): Int = iconSize

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val DEFAULT_SIZE_DP = 24

        /**
         * Example: 24dp at density 2.0 gives 48 px, and toInt drops any fraction.
         */
        @JvmStatic
        fun dpToPx(resources: Resources, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

        /** Default glyph size in pixels for end icons. */
        @JvmField
        val defaultIconSize: Int = dpToPx(Resources.getSystem(), DEFAULT_SIZE_DP)

        /**
         * Holds the same value as defaultIconSize. It is computed once from the system display
         * metrics, not from a given context.
         */
        @JvmField
        val iconStyle: Int = defaultIconSize
    }
}
