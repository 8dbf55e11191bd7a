package app.billing.delegate

import android.view.View
import maintenance.ActionClickListener

/** Shared click listeners of alert buttons. */
object DelegateListeners {
    /** An OK button that only closes its alert. */
    @JvmField
    val okListener: View.OnClickListener = ActionClickListener.NOOP
}
