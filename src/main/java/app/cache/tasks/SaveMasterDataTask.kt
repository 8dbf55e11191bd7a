/*
 * Inserts one ServiceMaster record through the master URL DAO; LoadMasterUrlTask later reads
 * lastUpdated from that DAO by module id.
 */
package app.cache.tasks

import app.account.ServiceMaster
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveMasterDataTask(private val masterData: ServiceMaster) : Callable<Unit> {
    override fun call()
            = GlobalAccess.instance!!.database().masterUrlDao().insertAddress(masterData)
}
