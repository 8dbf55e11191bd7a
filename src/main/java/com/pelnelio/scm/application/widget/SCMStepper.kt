/*
 * StepState numbers the steps 1 to 5, and StateNumber, Step and the companion lookups are other
 * ways to reach the same values. Drawing depends only on maxStateNumber (how many circles) and
 * currentStateNumber (how many are coloured); changing either one redraws. Assigning a
 * FragmentManager to either listener property attaches a listener object that holds this view, and
 * reassigning detaches the old one first. refreshSteps reads currentFragment, so setCurrFragment
 * must come before it for the new page's title to be reported.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callback.PageTitleProvider
import app.ui.bindings.StepperBackStackListener
import app.ui.bindings.StepperFragmentCallbacks

/**
 * Step indicator of the multi-page flows (pay bill, auto pay, paperless, payment plans): one
 * numbered circle per step, joined by a line, the steps up to the current one in the theme colour.
 * It follows the pages of the host's child FragmentManager: whenever a page resumes or the back
 * stack changes, the label of the page (PageTitleProvider) is passed to the step listener.
 */
class SCMStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * stepNumber is 1-based and also gives the drawing order.
     */
    enum class StepState(val stepNumber: Int) { ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5) }

    /** The step states under the name most callers use. */
    object StateNumber {
        val ONE = StepState.ONE
        val TWO = StepState.TWO
        val THREE = StepState.THREE
        val FOUR = StepState.FOUR
        val FIVE = StepState.FIVE
    }

    /** The step states under the name the enroll screens use. */
    object Step {
        val ONE = StepState.ONE
        val TWO = StepState.TWO
        val THREE = StepState.THREE
        val FOUR = StepState.FOUR
        val FIVE = StepState.FIVE
    }

    interface OnStepChangedListener {
        fun onStepChanged(currentStep: StepState, label: String)
    }

    /**
     * The colour fields do not redraw by themselves; a later invalidate or refreshSteps applies
     * them.
     */
    var foregroundColor: Int = Color.BLUE
    var stateNumberBackgroundColor: Int = Color.LTGRAY
    var stateNumberForegroundColor: Int = Color.WHITE
    var currentStateDescriptionColor: Int = Color.BLUE
    var stateDescriptionColor: Int = Color.GRAY
    var isThemeApplied: Boolean = false

    var maxStateNumber: StepState = StepState.ONE
        set(value) {
            field = value
            invalidate()
        }

    var currentStateNumber: StepState = StepState.ONE
        /**
         * Kotlin would name this setter setCurrentStateNumber, which would clash with the explicit
         * function of that name below; JvmName avoids the clash.
         */
        @JvmName("assignCurrentStateNumber") set(value) {
            field = value
            invalidate()
        }

    /** The manager whose pages are followed; set through the two listener properties. */
    var fragmentManager: FragmentManager? = null
        /**
         * Holds whichever of the two listener properties was assigned last.
         */
        private set

    /** The page shown now; its title is the step label. */
    var currentFragment: Fragment? = null

    private var stepChangedListener: OnStepChangedListener? = null
    private var fragmentCallbacks: StepperFragmentCallbacks? = null
    private var backStackListener: StepperBackStackListener? = null

    /** Follows page resumes of the given manager. */
    var lifeCycleChangeListener: FragmentManager? = null
        set(value) {
            // field is still the old manager here, so the old callbacks are removed from the
            // manager they were registered on.
            fragmentCallbacks?.let { field?.unregisterFragmentLifecycleCallbacks(it) }
            field = value
            fragmentManager = value
            // Passing false means only fragments directly in this manager are followed, not ones
            // nested inside its pages; null leaves nothing registered.
            fragmentCallbacks = value?.let { manager ->
                StepperFragmentCallbacks(this).also { manager.registerFragmentLifecycleCallbacks(it, false) }
            }
        }

    /** Follows back-stack changes of the given manager. */
    var fragmentBackStackChangeListener: FragmentManager? = null
        set(value) {
            // Removes the old listener from the previous manager before the new one is set, so one
            // manager never holds two.
            backStackListener?.let { field?.removeOnBackStackChangedListener(it) }
            field = value
            fragmentManager = value
            backStackListener = value?.let { manager ->
                StepperBackStackListener(this).also { manager.addOnBackStackChangedListener(it) }
            }
        }

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setCurrentStateNumber(state: StepState) {
        currentStateNumber = state
    }

    fun setOnStepChangedListener(listener: OnStepChangedListener?) {
        stepChangedListener = listener
    }

    fun setCurrFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    /** Redraws the steps and tells the listener the label of the current page. */
    fun refreshSteps() {
        // A page without PageTitleProvider, or with no current page, gives null: the listener is
        // not told, but the view still redraws.
        val label = (currentFragment as? PageTitleProvider)?.getPageTitle()
        if (label != null) {
            stepChangedListener?.onStepChanged(currentStateNumber, label)
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wants 32 dp plus vertical padding; for example, at density 2 with no padding that is 64
        // px, which resolveSize lowers if the parent allows less.
        val wanted = (resources.displayMetrics.density * 32).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = maxStateNumber.stepNumber
        val current = currentStateNumber.stepNumber
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // Circles fill 80% of the content height; for example, a 40 px content height gives a
        // radius of 16.
        val radius = contentHeight / 2f * 0.8f
        val centerY = paddingTop + contentHeight / 2f
        // Spreads the circles from edge to edge. With width 300, radius 16 and 3 steps, gap = (300
        // - 32) / 2 = 134 and the centres are at 16, 150 and 284. A single step is centred.
        val gap = if (count > 1) (contentWidth - 2 * radius) / (count - 1) else 0f
        val startX = if (count > 1) paddingLeft + radius else paddingLeft + contentWidth / 2f
        linePaint.strokeWidth = radius / 6f
        textPaint.textSize = radius
        // Draws count - 1 connectors, each from the right edge of one circle to the left edge of
        // the next; connector k is coloured only when step k + 1 has been reached, i.e. k <
        // current.
        for (step in 1 until count) {
            linePaint.color = if (step < current) foregroundColor else stateNumberBackgroundColor
            val x = startX + (step - 1) * gap
            canvas.drawLine(x + radius, centerY, x + gap - radius, centerY, linePaint)
        }
        for (step in 1..count) {
            val x = startX + (step - 1) * gap
            val reached = step <= current
            circlePaint.style = Paint.Style.FILL
            circlePaint.color = if (reached) foregroundColor else stateNumberBackgroundColor
            canvas.drawCircle(x, centerY, radius, circlePaint)
            // Only the current step gets an outline ring, drawn over its fill.
            if (step == current) {
                circlePaint.style = Paint.Style.STROKE
                circlePaint.strokeWidth = radius / 6f
                circlePaint.color = currentStateDescriptionColor
                canvas.drawCircle(x, centerY, radius, circlePaint)
            }
            textPaint.color = if (reached) stateNumberForegroundColor else stateDescriptionColor
            // Shifting by half of ascent plus descent centres the digit vertically on centerY.
            canvas.drawText(step.toString(), x, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint)
        }
    }

    companion object {
        /** The state of a 1-based step number; numbers past the last state give the last one. */
        @JvmStatic
        fun stateNumberOf(stepNumber: Int): StepState =
            StepState.values().firstOrNull { it.stepNumber == stepNumber }
                ?: if (stepNumber < 1) StepState.ONE else StepState.values().last()

        @JvmStatic
        fun stateNumberFor(stepNumber: Int): StepState = stateNumberOf(stepNumber)

        @JvmStatic
        fun toStateNumber(stepNumber: Int): StepState = stateNumberOf(stepNumber)

        @JvmStatic
        fun stateForStep(stepNumber: Int): StepState = stateNumberOf(stepNumber)
    }
}
