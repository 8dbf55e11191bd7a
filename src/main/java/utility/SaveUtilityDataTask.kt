/*
 * Runs one of two storage jobs when called, and the expected type of target depends on mode. A
 * target of the wrong type makes the cast throw from call().
 */
package utility

import app.account.AppConfig as UtilityData
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

/** Mode 0 stores a heartbeat on the given controller; any other mode inserts the given utility data list. */
class SaveUtilityDataTask(val target: Any, val mode: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (mode) {
            0 -> {
                val controller = target as HeartBeatController
                // Locking on the controller makes heartbeat stores for the same controller run one
                // at a time.
                synchronized(controller) {
                    controller.storageProvider.get().storeHeartBeat(System.currentTimeMillis(), controller.userAgentProvider.get().userAgent)
                    return null
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val utilityDataList = target as ArrayList<UtilityData>
                GlobalAccess.instance!!.getDatabase().utilityDataDao().insertAll(utilityDataList)
                // Mode 0 returns null and this branch returns Unit, so a caller can tell the two
                // apart by the result.
                return Unit
            }
        }
    }
}
