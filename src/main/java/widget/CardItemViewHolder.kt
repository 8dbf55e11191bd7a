package widget

import android.view.View
import app.adapter.BaseViewHolder
import app.misc.CursorCountMapper
import app.util2.ThemeColors
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import drawable.DrawableBuilder

/**
 * Holds lazily built theme colors and a rounded card drawable. Both are Lazy values, so callers
 * read them through .value, which runs the block once per holder.
 */
class CardItemViewHolder(view: View) : BaseViewHolder(view) {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    val themeHelper = lazy {
        ThemeColors.resolve(view.context)
    }

    val cardStyleBuilder = lazy {
        // Both sizes are truncated to whole pixels by toInt before being passed to the builder.
        val cornerRadius = CursorCountMapper.getDimensionValue(R.dimen.card_corner_radius).toInt()
        val insetValue = GlobalAccess.b().resources.getDimension(R.dimen.margin_1dp).toInt()

        val typedValue = android.util.TypedValue()
        // The final true asks the theme to follow references, so an attribute that points at a
        // color resource still resolves to its color value.
        view.context.theme.resolveAttribute(
            R.attr.lineDividerColor,
            typedValue,
            true
        )

        // Use the themed divider color only when the attribute resolves to a color value
        val colorValue = if (typedValue.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT &&
            typedValue.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT
        ) {
            typedValue.data
        } else {
            // White is used when the attribute is missing or resolves to something other than a
            // color.
            android.graphics.Color.WHITE
        }

        DrawableBuilder().apply {
            // Reset runs first, then stroke width, corner radius, inset and stroke color are set
            // before build().
            reset()
            strokeWidth(0)
            cornerRadius(cornerRadius)
            setInset(insetValue)
            strokeColor(colorValue)
        }.build()
    }

}
