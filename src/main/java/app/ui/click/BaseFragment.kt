/*
 * Makes every subclass rebuild its layout after each configuration change the fragment receives,
 * once the superclass has handled the change.
 */
package app.ui.click

import android.content.res.Configuration
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshLayout()
    }

    abstract fun refreshLayout()
}
