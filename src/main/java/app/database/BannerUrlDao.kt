/*
 * Declares a bulk insert of banner URLs and a delete of every stored row.
 */
package app.database

import app.account.BannerUrl

/**
 * Writes and clears BannerURLInfo.
 */
interface BannerUrlDao {
    fun insertBannerUrlData(bannerUrls: List<BannerUrl>)

    fun deleteAll()
}
