/*
 * Returns the ServiceAddress list from the service address DAO's selectAllAddress, queried on the
 * shared app database when called.
 */
package app.cache.tasks

import app.account.ServiceAddress
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

object LoadServiceAddressTask : Callable<ArrayList<ServiceAddress>> {
    override fun call() =
        GlobalAccess.instance!!.database().serviceAddressDao()
            .selectAllAddress()
}
