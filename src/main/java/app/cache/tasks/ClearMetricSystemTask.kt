/*
 * Runs the metric system DAO's deleteALl on the shared app database when called, returning Unit.
 */
package app.cache.tasks

import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object ClearMetricSystemTask : Callable<Unit> {
    override fun call() {
        GlobalAccess.instance!!.database().metricSystemDao().deleteALl()
    }
}
