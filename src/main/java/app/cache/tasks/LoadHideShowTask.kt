/*
 * Returns the Feature list that the hide/show DAO's loadHideShowList reads from the app database,
 * each time it is called.
 */
package app.cache.tasks

import app.account.Feature
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object LoadHideShowTask : Callable<ArrayList<Feature>> {
    override fun call() = GlobalAccess.instance!!.database().hideShowDao().loadHideShowList()
}
