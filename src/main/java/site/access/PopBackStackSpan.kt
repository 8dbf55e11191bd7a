/*
 * A clickable text span that pops the hosting activity's fragment back stack four times per click.
 * The manager is fetched again before each pop, and a pop is skipped when the fragment has no
 * activity.
 */
package site.access

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentManager

class PopBackStackSpan(private val fragment: ReviewFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // popBackStack only enqueues the pop, so all four run after onClick returns, in order.
        var _fragmentManager: FragmentManager? = null
        _fragmentManager = fragment.activity?.supportFragmentManager
        _fragmentManager?.popBackStack()
        var _fragmentManager1: FragmentManager? = null
        _fragmentManager1 = fragment.activity?.supportFragmentManager
        _fragmentManager1?.popBackStack()
        var _fragmentManager2: FragmentManager? = null
        _fragmentManager2 = fragment.activity?.supportFragmentManager
        _fragmentManager2?.popBackStack()
        var _fragmentManager3: FragmentManager? = null
        _fragmentManager3 = fragment.activity?.supportFragmentManager
        _fragmentManager3?.popBackStack()
    }
}
