/*
 * Room generates the subclass that implements each abstract accessor. GlobalAccess builds the one
 * instance, under the file name scm_database.db. Code reaches a table only through these
 * accessors. Repeated calls give access objects over the same open database.
 */
package com.pelnelio.scm.application.data.database

import androidx.room.RoomDatabase
import app.database.BannerUrlDao
import app.database.EmptyDao
import app.database.HideShowDao
import app.database.LabelDao
import app.database.MaintenanceDao
import app.database.MasterUrlDao
import app.database.MetricSystemDao
import app.database.OutagePolygonThemeDao
import app.database.ReadRightRoleDao
import app.database.ThemeConfigurationDao
import app.database.UserAccountDao
import dao.UtilityDataDao

/**
 * The app's Room database; SCMDatabase_Impl creates the tables and hands out one access object
 * per table.
 */
abstract class SCMDatabase : RoomDatabase() {

    /**
     * Despite its name, this accessor returns an EmptyDao.
     */
    abstract fun serviceAddressDao(): EmptyDao

    abstract fun labelDao(): LabelDao

    abstract fun masterUrlDao(): MasterUrlDao

    abstract fun maintenanceDao(): MaintenanceDao

    abstract fun utilityDataDao(): UtilityDataDao

    abstract fun metricSystemDao(): MetricSystemDao

    abstract fun readRightRoleDao(): ReadRightRoleDao

    abstract fun themeDao(): ThemeConfigurationDao

    abstract fun bannerDao(): BannerUrlDao

    abstract fun outagePolygonDao(): OutagePolygonThemeDao

    abstract fun hideShowDao(): HideShowDao

    abstract fun userAccountDao(): UserAccountDao
}
