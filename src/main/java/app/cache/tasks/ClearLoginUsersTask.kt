/*
 * Runs the user account DAO's deleteALl when called; SaveLoginUsersTask runs this before it
 * inserts its list.
 */
package app.cache.tasks

import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object ClearLoginUsersTask : Callable<Unit> {
    override fun call() {
        GlobalAccess.instance!!.database().userAccountDao()
            .deleteALl()
    }
}
