/*
 * Models the education tiles on the bill dashboard: the hasCcaTile flag, a shared background image
 * and the list of tiles that BillDashboard.parse builds. Tiles come either from create or from the
 * matching inline steps in parse.
 */
package app.billing2

import android.graphics.Color
import app.util2.ViewUtils

class DashboardTiles {
    var hasCcaTile: Boolean = false
    var mobileImage: String = ""
    var tiles: ArrayList<DashboardTile>? = null

    class DashboardTile {
        var tileImage: String = ""
        var name: String = ""
        var logo: String = ""
        var showCcaBadge: Boolean = false
        var description: String = ""
        var thumbnail: String = ""
        var link: String = ""
        /**
         * Packed ARGB int from Color.parseColor; it stays 0 until create or parse sets it.
         */
        var color: Int = 0

        companion object {
            /**
             * Each string passes through ViewUtils.trimOrEmpty, which takes the nullable inputs.
             * The color text goes to Color.parseColor; an empty or malformed code throws, and the
             * tile gets a fixed fallback color instead, with the stack trace printed.
             */
            fun create(
                mobileImage: String?,
                tileImage: String?,
                name: String?,
                logo: String?,
                color: String?,
                showCcaBadge: Boolean,
                description: String?,
                thumbnail: String?,
                link: String?,
            ): DashboardTile {
                val tile = DashboardTile()
                ViewUtils.trimOrEmpty(mobileImage)
                tile.tileImage = ViewUtils.trimOrEmpty(tileImage)
                tile.name = ViewUtils.trimOrEmpty(name)
                tile.logo = ViewUtils.trimOrEmpty(logo)
                tile.showCcaBadge = showCcaBadge
                tile.description = ViewUtils.trimOrEmpty(description)
                tile.thumbnail = ViewUtils.trimOrEmpty(thumbnail)
                tile.link = ViewUtils.trimOrEmpty(link)
                try {
                    tile.color = Color.parseColor(ViewUtils.trimOrEmpty(color))
                } catch (error: Exception) {
                    tile.color = Color.parseColor("#52AB88")
                    error.printStackTrace()
                }
                return tile
            }
        }
    }
}
