/*
 * Re-runs the wrapped fragment's onResume whenever the back stack changes.
 */
package app.click

import androidx.fragment.app.FragmentManager

class BackStackResumeListener(val fragment: BaseFragment2) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        fragment.onResume()
    }
}
