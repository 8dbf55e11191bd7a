/*
 * Inserts an OutagePolygonTheme list, fixed when the task is built, through the outage polygon
 * DAO's insertOutagePolygonTheme on the app database.
 */
package app.cache.tasks

import app.account.OutagePolygonTheme
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveOutagePolygonThemeTask(private val outagePolygonThemeList: ArrayList<OutagePolygonTheme>) : Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().outagePolygonDao()
            .insertOutagePolygonTheme(outagePolygonThemeList)
}
