/*
 * Shrinks its text to fit the view's height. After a measure pass, a width change or a text
 * change, it steps down from 400px one pixel at a time until the wrapped text fits, stopping at
 * 2px, and applies that size in pixels. Measuring uses textPaint, a copy of the paint taken at
 * construction after an optional font from FontResolver is set.
 */
package app.widget

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.ui.bindings.FontResolver
import app.util2.ViewUtils
import com.pelnelio.scm.application.GlobalAccess
import androidx.core.content.res.ResourcesCompat
import kotlin.math.max

class AutoSizeTextView(
    context: Context
) : AppCompatTextView(context, null) {

    /**
     * Copied once in init, so typeface changes made later are not used when measuring.
     */
    var textPaint: TextPaint = TextPaint()

    init {
        // Skipped in layout editor previews, where textPaint keeps default settings.
        if (!isInEditMode) {
            context.let { ctx ->
                FontResolver.fontResIds.containsKey(Integer.valueOf(1)).let { it ->
                    if (it) {
                        (FontResolver.fontResIds[1] as Int).let {
                            val typeface = ResourcesCompat.getFont(context, it)
                            setTypeface(typeface)
                        }
                    }
                }

            }

            textPaint.set(paint)
        }

    }

    fun applyAutoSize(width: Int) {
        // Zero or negative widths leave the size unchanged.
        if (width <= 0) return
        val optimalSize = getOptimizedTextSize()
        // Fails fast if the application instance is not set
        GlobalAccess.instance!!
        setTextSize(TypedValue.COMPLEX_UNIT_PX, optimalSize)
    }

    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) 1.0f else 0.5f // 1.0f = fully visible, 0.5f = 50% transparent
        super.setEnabled(enabled)
    }

    private fun getOptimizedTextSize(): Float {
        // Each failed step costs one StaticLayout; text that first fits at 37px takes 363 steps
        // from 400.
        var currentSize = 400F;
        val layoutWidth = width
        val layoutHeight = height
        var text: CharSequence = ""
        // Blank text is measured as "0", so an empty view still gets a size fitted to one line.
        if (ViewUtils.isBlankText(this.text.toString()))
            text = "0"
        else
            text = this.text.toString()


        if (transformationMethod != null)
            text = transformationMethod.getTransformation(
                this.text,
                this
            ).toString()

        while (measureTextHeight(text, this.textPaint, layoutWidth, currentSize) > layoutHeight && currentSize > 2) {
            currentSize = max(currentSize - 1, 2f)
            text = this.text
        }
        return currentSize
    }


    fun measureTextHeight(
        text: CharSequence,
        textPaint: TextPaint,
        layoutWidth: Int,
        textSize: Float
    ): Int {
        // Works on a copy so textPaint's own size is never changed.
        TextPaint(textPaint).apply {
            this.textSize = textSize
            // Line spacing multiplier 1, plus 1px per line, with font padding included in the
            // height.
            val staticLayout = StaticLayout(
                text,
                this,
                layoutWidth,
                Layout.Alignment.ALIGN_CENTER,
                1f,
                1f,
                true
            )
            return staticLayout.height
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        applyAutoSize(width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Height-only changes do not refit the text.
        if (w != oldw) {
            val currentWidth = width
            val currentHeight = height
            applyAutoSize(currentWidth)
        }
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        lengthBefore: Int,
        lengthAfter: Int
    ) {
        val currentWidth = width
        val currentHeight = height
        // The refit runs before super is notified of the change.
        applyAutoSize(currentWidth)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }
}
