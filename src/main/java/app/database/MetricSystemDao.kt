/*
 * Declares a bulk insert of metric systems and a delete of all of them.
 */
package app.database

import app.account.MetricSystem

/**
 * Writes and clears MetricSystemData.
 */
interface MetricSystemDao {
    fun insertAddress(metricSystems: List<MetricSystem>)

    fun deleteALl()
}
