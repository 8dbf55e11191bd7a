/*
 * Runs the banner DAO's deleteAll on the shared app database each time it is called.
 */
package app.cache.tasks

import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object ClearBannerInfoTask : Callable<Unit> {
    override fun call() = GlobalAccess.instance!!.database().bannerDao().deleteAll()
}
