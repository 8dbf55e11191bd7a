/*
 * Declares a bulk insert of theme configs and a lookup by integer id, which gives null when
 * nothing matches.
 */
package app.database

import app.account.ThemeConfig

/**
 * Writes and reads the ThemeConfiguration table.
 */
interface ThemeConfigurationDao {
    fun insertThemeConfigurationList(themeConfigs: List<ThemeConfig>)

    fun selectConfig(configId: Int): ThemeConfig?
}
