/*
 * Styles a RadioGroup of RadioButtons as a segmented control. The constructor resolves colors,
 * stroke width and corner radius from theme attributes and then from the view's styled attributes.
 * onFinishInflate gives each child a text color state list and a background built around a
 * TransitionDrawable, with a pressed overlay for unchecked buttons, and stores the transitions by
 * button id. An internal checked-change listener animates the newly and previously checked
 * transitions, then forwards to the listener set through setOnCheckedChangeListener.
 * CornerRadiiProvider rounds only the outer corners, based on each child's index and the group's
 * orientation.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.pelnelio.sdgeemr.R
import app.util2.PhoneFormatter

class SegmentedGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {

    companion object {
        private val NO_ID = 0
    }

    /**
     * Defaults to PhoneFormatter.dpToPx of margin_1dp, and styled attribute index 0 can replace
     * it.
     */
    private var strokeWidth: Int = 0
    private var cornerRadius: Float = 0f
    private var selectedColor = Color.DKGRAY
    private var unselectedTextColor = Color.DKGRAY
    private var selectedTextColor = Color.WHITE
    private var unselectedBackGroundColor = Color.DKGRAY
    /**
     * Id of the button whose transition currently shows the checked layer. The internal listener
     * reverses this one when another button is checked.
     */
    private var checkedId: Int = 0
    /**
     * Called after the backgrounds have been updated, with the group and the new checked id.
     */
    var checkedChangeListener: OnCheckedChangeListener? = null
    // <Button view ids, TransitionDrawable>
    private var transitionDrawables: HashMap<Int, TransitionDrawable>? = null

    // Provides corner radii for a given view based on the position of the view in the group
    private lateinit var cornerRadiiProvider: CornerRadiiProvider

    /** The transitions by button id and the last checked id, as SegmentedCheckedListener reads them. */
    val drawableMap: HashMap<Int, TransitionDrawable>? get() = transitionDrawables
    /**
     * Writing this changes which transition the next check change toggles back, so it has to name
     * the button actually shown as checked.
     */
    var lastCheckedId: Int
        get() = checkedId
        set(value) {
            checkedId = value
        }

    init {
        // The theme color is parsed first so that styled attribute index 3 can override it.
        selectedColor = Color.parseColor(PhoneFormatter.themeColor)
        TypedValue().also {
            context.theme.resolveAttribute(R.attr.tabUnSelectedColor, it, true)
        }.let {
            // Falls back to white when the attribute is missing or doesn't resolve to a color int.
            unselectedTextColor =
                if (it.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) it.data else Color.WHITE
        }
        selectedTextColor = Color.WHITE
        TypedValue().also {
            context.theme.resolveAttribute(R.attr.tabUnSelectedColor, it, true)
        }.let {
            unselectedBackGroundColor =
                if (it.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) it.data else Color.WHITE
        }

        strokeWidth = PhoneFormatter.dpToPx(R.dimen.margin_1dp)
        cornerRadius = PhoneFormatter.dpToPx(R.dimen.margin_4dp).toFloat()

        cornerRadiiProvider = CornerRadiiProvider(cornerRadius)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SegmentedGroup, 0, 0
        )
        try {
            // Each styled attribute is read by index with the theme-derived value as its default,
            // so a layout overrides only what it sets.
            strokeWidth =
                a.getDimension(0, strokeWidth.toFloat())
                    .toInt()
            cornerRadius =
                a.getDimension(2, cornerRadius)
            selectedColor =
                a.getColor(3, selectedColor)
            selectedTextColor =
                a.getColor(1, selectedTextColor)
            unselectedBackGroundColor = a.getColor(
                4,
                unselectedBackGroundColor
            )
            unselectedTextColor = a.getColor(
                5,
                unselectedTextColor
            )
        } finally {
            // Recycled in finally, so the array is returned even if a read throws.
            a.recycle()
        }

        // Rebuilt because the styled attributes may have replaced the radius the first provider
        // used.
        cornerRadiiProvider = CornerRadiiProvider(cornerRadius)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Change background of child views
        transitionDrawables = hashMapOf()
        val buttonCount = childCount
        for (i in 0 until buttonCount) {
            val button = getChildAt(i)

            // Unchecked buttons get unselectedTextColor and checked ones get selectedTextColor.
            val colorStates = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(unselectedTextColor, selectedTextColor)
            )
            // Every child is cast to Button here and to RadioButton below, so any other child type
            // throws ClassCastException.
            val btnPress = button as Button
            btnPress.setTextColor(colorStates)

            // Initially our background is the unchecked drawable
                val unselectedDrawable =
                    resources.getDrawable(R.drawable.radio_checked, null).mutate()
            // The drawable the transition shows first gets a stroke in unselectedTextColor. The
            // one it moves to is filled and stroked with selectedColor.
            val selectedDrawable =
                    resources.getDrawable(R.drawable.radio_unchecked, null).mutate()

            (unselectedDrawable as GradientDrawable).setColor(selectedColor)
            unselectedDrawable.setStroke(strokeWidth, selectedColor)
            (selectedDrawable as GradientDrawable).setStroke(strokeWidth, unselectedTextColor)

            // Both transition layers share the same radii, so the outer corners stay rounded
            // throughout the animation.
            unselectedDrawable.setCornerRadii(cornerRadiiProvider.getCornerRadii(button))
            selectedDrawable.setCornerRadii(cornerRadiiProvider.getCornerRadii(button))

            val drawable = resources.getDrawable(R.drawable.radio_unchecked, null).mutate() as GradientDrawable
            drawable.setStroke(strokeWidth, selectedColor)
            drawable.setColor(unselectedTextColor)
            drawable.setCornerRadii(cornerRadiiProvider.getCornerRadii(button))

            // The pressed overlay is selectedColor at alpha 50 of 255, about 20% opacity; for
            // example 0xFF3366CC becomes 0x323366CC.
            val colorPressed = Color.argb(
                50,
                Color.red(selectedColor),
                Color.green(selectedColor),
                Color.blue(selectedColor)
            )
            drawable.setColor(colorPressed)
            // Create new transition
            val pressed = LayerDrawable(arrayOf<Drawable>(selectedDrawable, drawable))
            // A TransitionDrawable starts on its first layer, so an initially checked button is
            // moved to its second layer at once with zero duration.
            val td = TransitionDrawable(arrayOf(selectedDrawable, unselectedDrawable))
            val rb =
                button as RadioButton
            // Set initial state
            if (rb.isChecked) {
                checkedId = rb.id
                td.reverseTransition(0)
            }
            // Pressed unchecked buttons show the overlay layer. Every other state, checked
            // included, falls to the transition through the wildcard entry, which is added last
            // because StateListDrawable uses the first state that matches.
            val states = StateListDrawable()
            states.addState(intArrayOf(-android.R.attr.state_checked, android.R.attr.state_pressed), pressed)
            states.addState(StateSet.WILD_CARD, td)
            // Keyed by view id; two buttons with the same id would share one map entry.
            transitionDrawables!![button.getId()] = td
            button.setBackground(states)

            // Every check change toggles the newly and previously checked transitions. It then
            // forwards to the listener kept by the override below. That override stores the
            // listener instead of registering it, so this internal listener is never replaced.
            super.setOnCheckedChangeListener { _, checkedId ->
                for ((key, value) in transitionDrawables!!) {
                    // The newly checked button's transition and the previously checked one's are
                    // toggled, and all other buttons are left alone. For example, checking id 7
                    // after id 4 toggles only 7 and 4.
                    if (checkedId == key) {
                        updateBackground(value, true)
                    } else if (key == this.checkedId) {
                        updateBackground(value, false)
                    }
                }
                // Updated only after the loop, because the loop needs the previous id to find the
                // transition to turn back.
                this.checkedId = checkedId
                if (checkedChangeListener != null) {
                    checkedChangeListener!!.onCheckedChanged(this@SegmentedGroup, checkedId)
                }
            }

            // Remove border between views
            if (i == buttonCount - 1) {
                break
            }

            // Every button but the last gets a negative right (horizontal) or bottom (vertical)
            // margin of strokeWidth, so adjacent strokes overlap into one border.
            val params = button.getLayoutParams() as LayoutParams
            // The new LayoutParams carries over only width, height and weight; other margins or
            // gravity from the layout are dropped.
            val params_new =
                LayoutParams(params.width, params.height, params.weight);

            when (orientation) {
                HORIZONTAL -> params_new.setMargins(0, 0, -strokeWidth, 0)
                else -> params_new.setMargins(0, 0, 0, -strokeWidth)
            }
            button.setLayoutParams(params_new);
        }
    }

    override fun onViewRemoved(view: View) {
        super.onViewRemoved(view)
        // Keeps removed buttons out of the check listener's loop. The !! throws if a view is
        // removed before onFinishInflate has created the map.
        transitionDrawables!!.remove(view.id)
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedChangeListener = listener
    }

    private fun updateBackground(drawable: TransitionDrawable, reverse: Boolean) {
        if (reverse) {
            // Each call toggles the transition to its other layer over 200 ms, whatever value
            // reverse has.
            drawable.reverseTransition(200)
        } else {
            drawable.reverseTransition(200)
        }
    }

    /**
     * Produces the eight radii, as x,y pairs from top-left clockwise, that
     * GradientDrawable.setCornerRadii takes.
     */
    private inner class CornerRadiiProvider(radius: Float) {

        private val middleCorners: FloatArray
        private val firstHorizontalCorners: FloatArray
        private val lastHorizontalCorners: FloatArray
        private val firstVerticalCorners: FloatArray
        private val lastVerticalCorners: FloatArray
        private val singleCorners: FloatArray
        private var lastTotalCount: Int = -1
        private var lastIndex: Int = -1
        private lateinit var cached: FloatArray

        init {
            // Inner corners get 0.1dp converted to pixels, not the full radius.
            val zeroCorner =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, resources.getDisplayMetrics())
            // Horizontally, the first segment rounds top-left and bottom-left and the last rounds
            // top-right and bottom-right; vertically, the first rounds the top pair and the last
            // the bottom pair.
            firstHorizontalCorners =
                floatArrayOf(radius, radius, zeroCorner, zeroCorner, zeroCorner, zeroCorner, radius, radius)
            lastHorizontalCorners =
                floatArrayOf(zeroCorner, zeroCorner, radius, radius, radius, radius, zeroCorner, zeroCorner)
            middleCorners = floatArrayOf(
                zeroCorner,
                zeroCorner,
                zeroCorner,
                zeroCorner,
                zeroCorner,
                zeroCorner,
                zeroCorner,
                zeroCorner
            )
            singleCorners = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            firstVerticalCorners =
                floatArrayOf(radius, radius, radius, radius, zeroCorner, zeroCorner, zeroCorner, zeroCorner)
            lastVerticalCorners =
                floatArrayOf(zeroCorner, zeroCorner, zeroCorner, zeroCorner, radius, radius, radius, radius)
        }

        /**
         * Caches its last answer by child count and index and returns the provider's own arrays.
         * For example, with three horizontal children, index 0 gets firstHorizontalCorners, 1 gets
         * middleCorners and 2 gets lastHorizontalCorners, while a single child gets singleCorners.
         */
        fun getCornerRadii(view: View): FloatArray {
            val totalCount = childCount
            val index = indexOfChild(view)
            if (lastTotalCount != totalCount || lastIndex != index) {
                lastTotalCount = totalCount
                lastIndex = index
                cached = if (totalCount == 1) {
                    singleCorners
                } else if (index == 0) {
                    if (orientation == LinearLayout.HORIZONTAL) firstHorizontalCorners else firstVerticalCorners
                } else if (index == totalCount - 1) {
                    if (orientation == LinearLayout.HORIZONTAL) lastHorizontalCorners else lastVerticalCorners
                } else {
                    middleCorners
                }
            }
            return cached
        }
    }
}
