/*
 * Collects drawing options through chained setters, each returning the builder, and turns them
 * into a Drawable in build. build applies its steps in a fixed order: base shape or supplied
 * drawable, then inset, then fixed size, then ripple. Options and content persist across build
 * calls until reset, so one builder can make several drawables.
 */
package drawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable

/**
 * Builds a background: a shape with fill, border and rounded corners, or a drawable given with
 * addDrawable; with overlayEnabled the result is wrapped in a ripple of overlayColor that shows on
 * touch.
 */
class DrawableBuilder {

    /**
     * Sizes and widths are in pixels; colors are packed ARGB ints, transparent by default.
     */
    class Properties {
        var shape: Int = GradientDrawable.RECTANGLE
        var solidColor: Int = Color.TRANSPARENT
        var strokeWidth: Int = 0
        var strokeColor: Int = Color.TRANSPARENT
        var cornerRadius: Int = 0
        var overlayEnabled: Boolean = false
        var overlayColor: Int = Color.TRANSPARENT
        var strokeInset: Int = 0
        /** The thickness the result reports as its size (e.g. a list divider's height), 0 for none. */
        var spacing: Int = 0
    }

    /**
     * reset replaces this object rather than clearing it.
     */
    var properties = Properties()
        private set

    private var content: Drawable? = null

    fun rectangle() = apply { properties.shape = GradientDrawable.RECTANGLE }

    fun oval() = apply { properties.shape = GradientDrawable.OVAL }

    fun solidColor(color: Int) = apply { properties.solidColor = color }

    fun strokeWidth(width: Int) = apply { properties.strokeWidth = width }

    fun strokeColor(color: Int) = apply { properties.strokeColor = color }

    /** Draws the shape that many pixels inside the bounds on every side. */
    fun strokeInset(inset: Int) = apply { properties.strokeInset = inset }

    /** strokeInset under the name the card style builder calls. */
    fun setInset(inset: Int) = strokeInset(inset)

    fun cornerRadius(radius: Int) = apply { properties.cornerRadius = radius }

    /** Wraps the result in a touch ripple. */
    fun overlayEnabled() = apply { properties.overlayEnabled = true }

    fun overlayColor(color: Int) = apply { properties.overlayColor = color }

    /** Uses drawable instead of a shape as what is shown. */
    fun addDrawable(drawable: Drawable) = apply { content = drawable }

    /** addDrawable under the name the comparison list's divider builder calls. */
    fun setDrawable(drawable: Drawable) = addDrawable(drawable)

    /** Back to a plain transparent rectangle. */
    fun reset() = apply {
        properties = Properties()
        content = null
    }

    fun build(): Drawable {
        // A supplied drawable takes the place of the shape entirely, so shape, colors, stroke and
        // corners apply only when no drawable was added.
        val base = (content ?: GradientDrawable().apply {
            shape = properties.shape
            setColor(properties.solidColor)
            // A zero width skips the border, so strokeColor alone has no effect.
            if (properties.strokeWidth > 0) {
                setStroke(properties.strokeWidth, properties.strokeColor)
            }
            cornerRadius = properties.cornerRadius.toFloat()
        }).let { if (properties.strokeInset > 0) InsetDrawable(it, properties.strokeInset) else it }
            .let {
                // A one-layer LayerDrawable fixes that layer's width and height. For example,
                // spacing 2 gives an intrinsic size of 2 by 2 pixels, which a divider takes as its
                // thickness.
                if (properties.spacing > 0) {
                    LayerDrawable(arrayOf(it)).apply {
                        setLayerWidth(0, properties.spacing)
                        setLayerHeight(0, properties.spacing)
                    }
                } else it
            }
        // overlayColor is the ripple color for every state. base becomes the content, and with a
        // null mask the ripple is masked against that content.
        return if (properties.overlayEnabled) {
            RippleDrawable(ColorStateList.valueOf(properties.overlayColor), base, null)
        } else {
            base
        }
    }
}
