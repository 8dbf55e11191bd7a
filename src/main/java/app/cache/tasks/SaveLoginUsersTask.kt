/*
 * Replaces the stored login users: runs ClearLoginUsersTask on a one-thread executor, waits for
 * it, then inserts the new list through the same DAO.
 */
package app.cache.tasks

import app.account.AccountInfo
import logging.ErrorLogger
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class SaveLoginUsersTask(private val loginUserList: ArrayList<AccountInfo>) : Callable<Unit> {
    override fun call() {
        // Clear the stored users and wait for it before inserting the new list
        val executor = Executors.newSingleThreadExecutor()
        val future =
            executor
                .submit(ClearLoginUsersTask)
        // Shutdown stops new submissions but lets the queued clear finish, so the thread ends
        // afterwards.
        executor.shutdown()

        // The wait keeps the delete from running after the insert and wiping the new rows; a
        // failed clear is only logged, and the insert still runs.
        try {
            future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }

        GlobalAccess.instance!!.database().userAccountDao()
            .insertAddress(loginUserList)
    }
}
