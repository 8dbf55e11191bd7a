/*
 * Stores one UsageSummary through the maintenance DAO's insertAddress when called;
 * ClearMaintenanceTask empties that same DAO.
 */
package app.cache.tasks

import app.account.UsageSummary
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveMaintenanceTask(private val maintenanceDataEntity: UsageSummary) : Callable<Unit> {
    override fun call() {
        GlobalAccess.instance!!.database().maintenanceDao().insertAddress(maintenanceDataEntity)
    }
}
