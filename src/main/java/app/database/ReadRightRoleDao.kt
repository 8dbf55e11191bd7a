/*
 * Declares one bulk insert of read-right roles, with no read or delete.
 */
package app.database

import app.account.ReadRightRole

/**
 * Writes the ReadRightRole table.
 */
interface ReadRightRoleDao {
    fun insertReadRightRoleData(roles: List<ReadRightRole>)
}
