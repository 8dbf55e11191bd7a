/*
 * Declares storing a service master row and looking one up by id, which gives null when absent.
 */
package app.database

import app.account.ServiceMaster

/**
 * Writes and reads the last-updated dates of MasterUrlTable.
 */
interface MasterUrlDao {
    fun insertAddress(masterData: ServiceMaster)

    fun selectUrl(masterId: String): ServiceMaster?
}
