/*
 * Keeps the attached view above a Snackbar that is on screen. The view is moved up by the
 * Snackbar's height and follows it as it slides, and its offset is reset when the Snackbar is
 * removed.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class BottomNavigationFABBehavior(context: Context?, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is Snackbar.SnackbarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        var result = false
        if (dependency is Snackbar.SnackbarLayout) {
            val oldTranslation = child.translationY
            val minY = dependency.height.toFloat()
            val translationY = dependency.translationY
            // For example, a 144 px Snackbar fully shown (translationY 0) gives -144. Halfway in
            // (translationY 72) it gives -72.
            child.translationY = translationY - minY
            // Returns true only when the offset actually changed, which tells CoordinatorLayout
            // that the child moved.
            result = oldTranslation != child.translationY
        }
        return result
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        child.translationY = 0F
    }

}
