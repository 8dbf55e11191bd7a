/*
 * Shows the module's up/down icon when the callback reports true and hides it on false; upDownIcon
 * must already be bound.
 */
package outage.legend

import android.view.View
import app.util2.SessionUtils
import outage.legend.OutageLegendListAdapterDelegate.MyAdapterDelegateModule

internal class ToggleVisibilityListener(private val module: MyAdapterDelegateModule) :
    SessionUtils.BooleanCallback {
    override fun onResult(value: Boolean) {
        module.upDownIcon!!.visibility = if (value) View.VISIBLE else View.GONE
    }
}
