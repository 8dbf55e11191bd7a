/*
 * Routes the consent dialog's click by kind. Only kind 10 acts; every other kind is ignored.
 */
package app.click

import android.view.View
import app.notification.preferences.UsageAlertFragment

/**
 * Click listener of the usage-alert consent dialog shown while the alert switch is off; [kind]
 * selects the branch, as in the other dispatchers.
 */
class DialogClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // For kind 10 the target must be a UsageAlertFragment, because the cast throws otherwise.
        when (kind) {
            // Consent given: the alert settings are saved.
            10 -> (target as UsageAlertFragment).saveUsageSettings()
        }
    }
}
