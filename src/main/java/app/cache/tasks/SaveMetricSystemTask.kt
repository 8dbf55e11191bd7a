/*
 * Writes a MetricSystem list, fixed when the task is built, through the metric system DAO;
 * ClearMetricSystemTask empties that DAO.
 */
package app.cache.tasks

import app.account.MetricSystem
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveMetricSystemTask(private val metricSystemData: ArrayList<MetricSystem>) : Callable<Unit> {
    override fun call() {
        GlobalAccess.instance!!.database().metricSystemDao().insertAddress(metricSystemData)
    }
}
