package app.cache.tasks

import app.account.BannerInfoData
import com.pelnelio.scm.application.GlobalAccess
import java.util.concurrent.Callable

/**
 * Writes the given banner list to the local database when run; nothing happens until an executor
 * calls it.
 */
class SaveBannerInfoTask(private val bannerInfoDataList: ArrayList<BannerInfoData>) :
    Callable<Unit> {
    override fun call() =
        GlobalAccess.instance!!.database().generateBannerUrlDaoDB()
            .insertBannerUrlData(bannerInfoDataList)
}
