/*
 * Runs the maintenance DAO's deleteALl when called; the !! throws if GlobalAccess.instance is
 * null.
 */
package app.cache.tasks

import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object ClearMaintenanceTask : Callable<Unit> {
    override fun call() {
        GlobalAccess.instance!!.database().maintenanceDao().deleteALl()
    }
}
