/*
 * Declares one bulk insert of outage polygon themes, with no read or delete.
 */
package app.database

import app.account.OutagePolygonTheme

/**
 * Writes the OutagePolygonTheme table.
 */
interface OutagePolygonThemeDao {
    fun insertOutagePolygonTheme(themes: List<OutagePolygonTheme>)
}
