/*
 * Dispatches a cell click by kind, casting the stored target and payload to the types that kind
 * expects; the position reported is the one fixed at construction.
 */
package ev.adapterdelegate

import android.view.View
import com.pelnelio.scm.module.login.view.ModuleAdapter
import links.MenuItem

class ModuleClickListener(
    val target: Any?,
    val payload: Any?,
    val position: Int,
    val kind: Int
) : View.OnClickListener {

    // Kind 0 dispatches vehicle usage clicks; any other kind dispatches login module clicks.
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val callback = target as VehicleAdapter.VehicleClickCallback?
                val data = payload as VehicleAdapter.ElectricVehicleModule.VehicleItem
                callback?.onVehicleClick(data.vehicle, position)
            }
            else -> {
                // Unlike kind 0, a null target here throws on the cast instead of skipping the
                // call.
                val adapter = target as ModuleAdapter
                val module = payload as MenuItem
                adapter.listener?.onItemClick(module, position)
            }
        }
    }
}
