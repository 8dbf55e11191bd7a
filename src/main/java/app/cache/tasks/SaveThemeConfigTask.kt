/*
 * Inserts a ThemeConfig list, fixed when the task is built, through the theme DAO;
 * LoadThemeConfigTask reads one entry back by id.
 */
package app.cache.tasks

import app.account.ThemeConfig
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveThemeConfigTask(private val themeConfigurationList: ArrayList<ThemeConfig>) :
    Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().themeDao()
            .insertThemeConfigurationList(themeConfigurationList)
}
