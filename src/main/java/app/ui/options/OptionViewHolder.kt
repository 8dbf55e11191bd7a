/*
 * Holds the views of one selectable option row and builds its background drawable. The child views
 * are looked up by id and can be null when the inflated layout lacks them, which is why
 * OptionClickListener checks each one before use. The background is a rounded card filled with
 * PhoneFormatter.themeColor and stroked with the theme border color, layered under an overlay. The
 * overlay color depends on whether the theme background color is light. Nothing is built until
 * background.value is first read, which resolves the theme attributes from the view's context at
 * that point.
 */
package app.ui.options

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import drawable.DrawableBuilder
import app.selection.ItemSelectListener
import app.util2.PhoneFormatter
import com.pelnelio.sdgeemr.R

class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    val radioButton: RadioButton?
    val titleView: TextView?
    val subtitleView: TextView?
    val checkBox: CheckBox?
    var listener: ItemSelectListener? = null

    private val backgroundDrawable by lazy {
        val context = itemView.context

        val shadedColor = Color.parseColor(PhoneFormatter.themeColor)

        // Theme border color, or -1 when the attribute is not a color
        val borderValue = TypedValue()
        context.theme.resolveAttribute(R.attr.newBorderColor, borderValue, true)
        // The type check is needed because data only holds a color for color-int types. The -1
        // fallback is 0xFFFFFFFF, opaque white, so a non-color attribute gives a white stroke.
        val borderColor = if (borderValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && borderValue.type <= TypedValue.TYPE_LAST_COLOR_INT) borderValue.data else -1

        // Primary card background
        val card = DrawableBuilder()
            .solidColor(shadedColor)
            .strokeColor(borderColor)
            .solidColor(shadedColor)
            .strokeInset(0)
            .strokeWidth(PhoneFormatter.dpToPx(R.dimen.margin_1dp))
            .cornerRadius(PhoneFormatter.dpToPx(R.dimen.card_corner_radius))
            .build()

        // Theme background color, or -1 when the attribute is not a color
        val backgroundValue = TypedValue()
        context.theme.resolveAttribute(R.attr.uiBackgroundColor, backgroundValue, true)
        val cardBase = if (backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT) backgroundValue.data else -1
        // A light base gives white at 0.4 alpha, and a dark base gives the theme color at 0.2
        // alpha; the -1 fallback reaches isLightColor as opaque white.
        val shadowColor = if (PhoneFormatter.isLightColor(cardBase)) {
            PhoneFormatter.applyAlpha(Color.WHITE, 0.4f)
        } else {
            PhoneFormatter.applyAlpha(shadedColor, 0.2f)
        }

        // Layer with shadow
        DrawableBuilder()
            .overlayEnabled()
            .addDrawable(card)
            .overlayColor(shadowColor)
            .build()
    }

    /** The row background, built on first use (OptionItemAdapter sets it as background.value). */
    val background = lazy { backgroundDrawable }

    init {
        // findViewById returns null when the layout has no view with this id, which is why these
        // fields are nullable.
        radioButton = itemView.findViewById<RadioButton?>(R.id.rbOption)
        titleView = itemView.findViewById<TextView?>(R.id.tvOptionTitle)
        subtitleView = itemView.findViewById<TextView?>(R.id.tvSubtitle)
        checkBox = itemView.findViewById<CheckBox?>(R.id.chkOption)
    }
}
