/*
 * Returns the AccountInfo list from the user account DAO's selectAllAddress, the same DAO that
 * SaveLoginUsersTask writes into.
 */
package app.cache.tasks

import app.account.AccountInfo
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object LoadLoginUsersTask : Callable<ArrayList<AccountInfo>> {
    override fun call() =
        GlobalAccess.instance!!.database().userAccountDao()
            .selectAllAddress()
}
