/*
 * Holds one process-wide account reference and writes the list of login users to storage
 * synchronously.
 */
package app.util2

import app.account.AccountInfo
import app.cache.tasks.SaveLoginUsersTask
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * The signed-in user's current account for the whole process. SessionHolder.activeAccount fills it
 * from the stored login users on first use; screens replace it when the user picks another account
 * and clear it on sign-out.
 */
object SharedAccountHolder {

    /**
     * Null until it is filled and again after sign-out, so readers must handle null.
     */
    @JvmField
    var cachedAccount: AccountInfo? = null

    /**
     * Replaces the stored login users with the given list and waits until the save is done.
     */
    @JvmStatic
    fun saveAccounts(accounts: ArrayList<AccountInfo>) {
        // Each call creates a new single-thread executor; shutting it down right after submit lets
        // its thread end once the save finishes.
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(SaveLoginUsersTask(accounts))
        executor.shutdown()
        try {
            // Blocks the calling thread until the save completes; an interruption or a failure
            // inside the task is logged, not rethrown.
            future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }
    }
}
