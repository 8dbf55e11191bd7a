/*
 * Checks one feature flag by running LoadHideShowTask on a new single-thread executor and blocking
 * the caller until the task finishes.
 */
package app.access

import app.account.Feature
import app.cache.tasks.LoadHideShowTask
import logging.ErrorLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

/**
 * Reads the hide/show feature list saved from the master data.
 */
object FeatureAccess {
    /**
     * True when the saved list holds [featureName] (case ignored) with its status on. The list is
     * loaded on a worker thread and this call waits for it; a failed load reads as disabled.
     */
    @JvmStatic
    fun check(featureName: String): Boolean {
        // Starts as an empty list, so an interrupted or failed load leaves it unchanged and the
        // check answers false.
        var result: Any? = ArrayList<Feature>()
        val service = Executors.newSingleThreadExecutor()
        val future = service.submit(LoadHideShowTask)
        // shutdown lets the submitted task finish and then lets the thread end, so no executor
        // stays running after the call.
        service.shutdown()
        try {
            result = future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }
        val features = result as? List<*> ?: return false
        // Entries that are not Feature are skipped. A name that matches but has its status off
        // also answers false.
        return features.any { it is Feature && it.featureName.equals(featureName, ignoreCase = true) && it.status }
    }
}
