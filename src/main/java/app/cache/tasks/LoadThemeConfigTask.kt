/*
 * Fetches one ThemeConfig by its integer id through the theme DAO and returns the DAO's nullable
 * result unchanged.
 */
package app.cache.tasks

import app.account.ThemeConfig
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class LoadThemeConfigTask(private val configId: Int) : Callable<ThemeConfig?> {
    override fun call() =
        GlobalAccess.instance!!.database().themeDao().selectConfig(configId)
}
