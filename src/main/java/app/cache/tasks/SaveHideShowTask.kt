/*
 * Writes a Feature list, fixed when the task is built, through the hide/show DAO; LoadHideShowTask
 * reads back from that DAO.
 */
package app.cache.tasks

import app.account.Feature
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveHideShowTask(private val hideShowDataList: ArrayList<Feature>) :
    Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().hideShowDao()
            .insertHideShowData(hideShowDataList)
}
