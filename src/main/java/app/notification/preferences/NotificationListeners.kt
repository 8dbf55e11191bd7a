package app.notification.preferences

import android.view.View
import maintenance.ActionClickListener

/** Click listeners of the notification-preference alerts. */
object NotificationListeners {
    /** Alert buttons that only close the alert. */
    @JvmField
    val noOpListener: View.OnClickListener = ActionClickListener.NOOP
}
