/*
 * Declares a bulk insert of account records, a query that returns them all, and a delete of them
 * all.
 */
package app.database

import app.account.AccountInfo

/**
 * Writes, reads and clears the signed-in user's accounts in UserAccountTable.
 */
interface UserAccountDao {
    fun insertAddress(accounts: List<AccountInfo>)

    fun selectAllAddress(): ArrayList<AccountInfo>

    fun deleteALl()
}
