/*
 * Looks up the master URL row for one module id and returns its lastUpdated value.
 */
package app.cache.tasks

import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class LoadMasterUrlTask(private val moduleId: String) : Callable<String> {
    /**
     * A missing row or a null lastUpdated both come back as an empty string.
     */
    override fun call() = GlobalAccess.instance!!.database().masterUrlDao().selectUrl(moduleId)?.lastUpdated
            ?: ""
}
