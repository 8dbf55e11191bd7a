package app.electricvehicle

import android.view.View
import maintenance.ActionClickListener

/** Shared click listeners of alert buttons. */
object ElectricVehicleListeners {
    /** A cancel button that only closes its alert. */
    @JvmField
    val cancelListener: View.OnClickListener = ActionClickListener.NOOP
}
