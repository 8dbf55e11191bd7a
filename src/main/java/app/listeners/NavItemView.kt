/*
 * Renders one bottom-navigation entry: it inflates an item layout, holds references to its
 * indicator, icon and two label views, and restyles them when the checked, selected or enabled
 * state changes. setChecked chooses which label shows, and at what scale, from
 * labelVisibilityMode. It then assigns isSelected, which runs the setSelected override to color
 * the labels, indicator and icon from the theme. The scale factors that setChecked uses are
 * computed once in init from the two labels' inflated text sizes. itemData is lateinit and must be
 * assigned before getNavItemData is called.
 */
package app.listeners

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.PointerIconCompat
import androidx.core.view.ViewCompat

import app.util2.ThemeColors
import app.util2.ViewUtils

import com.pelnelio.scm.application.widget.CircleView
import com.pelnelio.sdgeemr.R

class NavItemView(context: Context) : FrameLayout(context, null, 0) {
    var indicatorView: CircleView? = null
    var labelView: TextView? = null
    /**
     * setChecked handles -1 (auto), 0 (selected), 1 (labeled) and 2 (unlabeled); any other value
     * leaves both labels as they were.
     */
    var labelVisibilityMode = 1 // labeled
    private var largeToSmallScale: Float = 0.toFloat()
    private var smallToLargeScale: Float = 0.toFloat()
    var largeLabelView: TextView? = null
    var iconView: AppCompatImageView? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var itemData: NavItemData


    init {
        // attachToRoot is true, so the inflated children become children of this view, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.navigation_item_view, this, true)

        indicatorView = findViewById(R.id.indicator)

        iconView = findViewById(R.id.icon)

        val badgeView: TextView = findViewById(R.id.badgeView)
        labelView = findViewById(R.id.label)
        largeLabelView = findViewById(R.id.largeLabel)

        isClickable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        }

        ViewUtils.dpToPx(1, context)
        ViewUtils.setHighlightBackground(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        } else {
            isFocusable = true
        }

        // These !! throw if the inflated layout has no label or largeLabel view.
        val originalSmallTextSize = labelView!!.textSize
        val originalLargeTextSize = largeLabelView!!.textSize

        // Example: a 12px small label and a 14px large label give largeToSmallScale 14/12 ≈ 1.17
        // and smallToLargeScale 12/14 ≈ 0.86. The hidden label is scaled so it matches the size of
        // the label that is shown.
        largeToSmallScale = (originalLargeTextSize * 1.0f) / originalSmallTextSize
        smallToLargeScale = (originalSmallTextSize * 1.0f) / originalLargeTextSize


    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        labelView?.isSelected = selected
        iconView?.isSelected = selected
        indicatorView?.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        var color: Int
        if (selected) {
            // Color.parseColor throws IllegalArgumentException if the theme string is not a
            // recognized color.
            color = Color.parseColor(ThemeColors.primaryColor())
            labelView?.setTextColor(color)
            largeLabelView?.setTextColor(color)
            indicatorView?.setColor(color)
        } else {
            // Resolve the unselected tab color from the theme, falling back to white
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.tabUnSelectedColor, typedValue, true)
            // Only a color-typed attribute is used; anything else gives -1, which is opaque white
            // (0xFFFFFFFF).
            color = if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                typedValue.data
            } else {
                -1
            }
            labelView?.setTextColor(color)
            largeLabelView?.setTextColor(color)
        }
        // Both branches tint the icon; SRC_IN keeps the icon's alpha shape and replaces its color.
        iconView?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun setScaleAndVisibility(v: View?, scaleX: Float, scaleY: Float, visibility: Int) {
        v?.scaleX = scaleX
        v?.scaleY = scaleY
        v?.visibility = visibility
    }

    fun getNavItemData(): NavItemData {
        return itemData
    }

    fun setCheckable(checkable: Boolean) {
        refreshDrawableState()
    }

    fun setChecked(checked: Boolean) {
        // Pivots at the horizontal center and the baseline keep scaled text centered on its
        // baseline; before layout, width is 0, so the pivot sits at the left edge.
        largeLabelView!!.pivotX = (largeLabelView!!.width / 2).toFloat()
        largeLabelView!!.pivotY = largeLabelView!!.baseline.toFloat()

        labelView!!.pivotX = (labelView!!.width / 2).toFloat()
        labelView!!.pivotY = labelView!!.baseline.toFloat()

        // Auto and labeled modes run identical code.
        when (labelVisibilityMode) {
            -1 -> { // auto
                if (checked) {
                    setScaleAndVisibility(largeLabelView, 1f, 1f, VISIBLE)
                    setScaleAndVisibility(labelView, largeToSmallScale, largeToSmallScale, INVISIBLE)
                } else {
                    setScaleAndVisibility(largeLabelView, smallToLargeScale, smallToLargeScale, INVISIBLE)
                    setScaleAndVisibility(labelView, 1f, 1f, VISIBLE)
                }
            }
            1 -> { // labeled
                if (checked) {
                    setScaleAndVisibility(largeLabelView, 1f, 1f, VISIBLE)
                    setScaleAndVisibility(labelView, largeToSmallScale, largeToSmallScale, INVISIBLE)
                } else {
                    setScaleAndVisibility(largeLabelView, smallToLargeScale, smallToLargeScale, INVISIBLE)
                    setScaleAndVisibility(labelView, 1f, 1f, VISIBLE)
                }
            }
            0 -> { // selected
                if (checked) {
                    setScaleAndVisibility(largeLabelView, 1f, 1f, VISIBLE)
                } else {
                    // When unchecked in selected mode, the large label shrinks to half size and is
                    // hidden, and the small label is never shown.
                    setScaleAndVisibility(largeLabelView, 0.5f, 0.5f, INVISIBLE)
                }
                labelView!!.visibility = INVISIBLE
            }
            2 -> { // unlabeled
                largeLabelView!!.visibility = GONE
                labelView!!.visibility = GONE
            }
            else -> {
            }
        }

        refreshDrawableState()
        // Assigning isSelected calls the setSelected override, so colors and indicator visibility
        // follow the checked state.
        isSelected = checked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        labelView?.isEnabled = enabled
        iconView?.isEnabled = enabled
        // A disabled item is drawn at 70% opacity, and the hand pointer icon is set only while the
        // item is enabled.
        alpha = if (enabled) 1f else 0.7f
        ViewCompat.setPointerIcon(this, if (enabled) PointerIconCompat.getSystemIcon(context, PointerIconCompat.TYPE_HAND) else null)

    }


    fun setIcon(icon: Drawable?) {
        if (icon != null) {
            iconView?.setImageDrawable(icon)

        }
    }

    fun setIconTintList(tint: ColorStateList) {
        // Icon tint is applied in setSelected
    }

    /**
     * A null color leaves the current color; only the small label changes, and the next
     * setSelected call overwrites it.
     */
    fun setTextColor(color: ColorStateList?) {
        if (color != null) {
            labelView?.setTextColor(color)
        }
    }

    fun setTitle(title: CharSequence) {
        labelView?.text = title
        largeLabelView?.text = title
        // The content description is set to the title so accessibility services announce it.
        contentDescription = title
    }

}
