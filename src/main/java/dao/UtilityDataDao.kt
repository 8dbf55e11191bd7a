/*
 * Declares one bulk insert of AppConfig rows into UtilityData.
 */
package dao

import app.account.AppConfig

/**
 * Writes the UtilityData table; UtilityLoader reads it through the implementation's database.
 */
interface UtilityDataDao {
    fun insertAll(utilities: List<AppConfig>)
}
