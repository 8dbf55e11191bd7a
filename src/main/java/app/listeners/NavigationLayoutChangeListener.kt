/*
 * Recomputes the bottom navigation view's cell widths after every layout change of the view this
 * listener is attached to, and ignores the old and new bounds it is given.
 */
package app.listeners

import android.view.View
import com.pelnelio.scm.application.widget.bottomnavigation.SCMBottomNavigationView

class NavigationLayoutChangeListener(
    val navigationView: SCMBottomNavigationView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        navigationView.updateCellWidths()
    }
}
