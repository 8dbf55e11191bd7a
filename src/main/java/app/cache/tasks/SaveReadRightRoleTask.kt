/*
 * Inserts a ReadRightRole list, fixed when the task is built, through the read right role DAO's
 * insertReadRightRoleData when called.
 */
package app.cache.tasks

import app.account.ReadRightRole
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveReadRightRoleTask(private val readRightRoleDataList: ArrayList<ReadRightRole>) :
    Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().readRightRoleDao()
            .insertReadRightRoleData(readRightRoleDataList)
}
