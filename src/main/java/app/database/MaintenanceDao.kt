/*
 * Declares inserting one usage summary and deleting every stored summary.
 */
package app.database

import app.account.UsageSummary

/**
 * Writes and clears MaintenanceTable.
 */
interface MaintenanceDao {
    fun insertAddress(maintenance: UsageSummary)

    fun deleteALl()
}
