/*
 * Extends the Material bottom-sheet behavior so that a touch-down outside an expanded sheet is
 * reported to a listener, and so that dragging and nested scrolling can be switched off. The
 * outside-touch check runs first in onInterceptTouchEvent. It runs whatever closeEnabled says, so
 * the listener hears outside touches even when the sheet is locked. Every touch and nested-scroll
 * override then checks closeEnabled. When it is false, the base class gets none of these events
 * and the override returns false or does nothing.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * BottomSheetBehavior which supports auto closing.
 */
class AutoCloseBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) : BottomSheetBehavior<V>(context, attrs) {
    /**
     * Whether the enhanced functionality is enabled or not.
     */
    var closeEnabled = true

    /**
     * Listener for auto closing.
     *
     * Called when the sheet is expanded and the user touches down outside of it.
     */
    var closeListener: OnAutoCloseListener? = null

    /**
     * The touch point is compared in screen coordinates. getGlobalVisibleRect gives the visible
     * part of the sheet on screen, which is tested against rawX and rawY. For example, if the
     * sheet is visible from y 1200 to 1920, a touch-down at rawY 800 is outside and onAutoClose
     * fires. The listener is only notified: the sheet's state is not changed here.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && state == STATE_EXPANDED) {
            val outRect = Rect()
            child.getGlobalVisibleRect(outRect)
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                if (closeListener != null) {
                    closeListener!!.onAutoClose()
                }
            }
        }

        // Returning false when disabled leaves the event to the child views instead of letting the
        // base class start a drag.
        return if (closeEnabled) {
            super.onInterceptTouchEvent(parent, child, event)
        } else false
    }

    override fun onStartNestedScroll(parent: CoordinatorLayout, child: V, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean {
        if (closeEnabled) {
            // The base class resets its nested-scroll state and accepts only vertical scrolls.
            return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
        }

        // Declining the scroll opts this sheet out of it, so CoordinatorLayout does not send that
        // scroll's later nested callbacks here.
        return false
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout,
                                  child: V, target: View, velocityX: Float, velocityY: Float): Boolean {

        return if (closeEnabled) {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        } else false
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V,
                                   target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (closeEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStopNestedScroll(parent: CoordinatorLayout, child: V, target: View, type: Int) {
        if (closeEnabled) {
            super.onStopNestedScroll(parent, child, target, type)
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return if (closeEnabled) {
            super.onTouchEvent(parent, child, event)
        } else false
    }

    /**
     * Listens auto closing events.
     */
    interface OnAutoCloseListener {

        fun onAutoClose()
    }
}
