/*
 * Writes a BannerUrl list, fixed when the task is built, through the banner DAO's
 * insertBannerUrlData; ClearBannerInfoTask empties the same DAO.
 */
package app.cache.tasks

import app.account.BannerUrl
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

class SaveBannerInfoTask(private val bannerInfoDataList: ArrayList<BannerUrl>) :
    Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().bannerDao()
            .insertBannerUrlData(bannerInfoDataList)
}
