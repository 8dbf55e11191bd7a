/*
 * Session lookups backed by PreferenceStore: the login flag, named URLs and a search token stored
 * as JSON, and the active account. The active account is loaded through LoadLoginUsersTask,
 * preferring the default account, and cached in SharedAccountHolder.cachedAccount. The alias
 * getters at the end all return activeAccount.
 */
package app.util2

import app.account.AccountInfo
import app.util2.SharedAccountHolder
import app.cache.PreferenceStore
import com.google.gson.Gson
import logging.ErrorLogger
import org.json.JSONArray
import app.state.ValueHolder
import app.cache.tasks.LoadLoginUsersTask
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

object SessionHolder {

    /** The signed-in account (activeAccount). */
    fun currentUser(): AccountInfo = activeAccount

    fun isLoggedIn(): Boolean {
        return PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")
    }

    @JvmStatic
    fun getUrlForName(saveName: String, defaultURL: String): String {
        try {
            val mSaveAllThreeUrl = PreferenceStore.getPreference("com.pelnelio.scm.SAVE_ALL_URL_JSON_KEY", "") as String
            if (ViewUtils.hasText(mSaveAllThreeUrl)) {
                val jsonArray = JSONArray(mSaveAllThreeUrl)
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val name = jsonArray.getJSONObject(i).getString("Name")
                    if (name.trim().equals(saveName, ignoreCase = true)) {
                        return jsonArray.getJSONObject(i).getString("URL")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultURL
    }

    fun getSearchBpTokenDetail(): ValueHolder? {
        val session = SessionUtils.Helpers

        // The token detail is read as JSON and parsed with Gson. null is returned when nothing is
        // stored or parsing fails.
        val detailTokenJson = PreferenceStore.getPreference("com.pelnelio.scm.SEARCH_BP_TOKEN_DETAIL_KEY", "") as String
        var valueHolder: ValueHolder? = null
        try {
            if (!ViewUtils.isBlankText(detailTokenJson)) {
                valueHolder  = Gson().fromJson(detailTokenJson, ValueHolder::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return valueHolder
    }

    val activeAccount: AccountInfo
        get() {
            // Only the first read, or a read after an empty load, blocks on LoadLoginUsersTask.
            // Later reads return the cached account.
            if (SharedAccountHolder.cachedAccount == null) {
                val task = LoadLoginUsersTask
                var accountInfos = ArrayList<AccountInfo>()
                val executor = Executors.newSingleThreadExecutor()
                val future = executor.submit(task)
                executor.shutdown()

                try {
                    // On interruption or task failure the error is logged and the list stays
                    // empty.
                    accountInfos = future.get() as ArrayList<AccountInfo>
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }

                var accountInfo: AccountInfo? = null
                if (accountInfos.isNotEmpty()) {
                    // The first account flagged isDefaultAccount wins; without one, the first
                    // account in the list is used.
                    for (account: AccountInfo in accountInfos) {
                        if (account.isDefaultAccount) {
                            accountInfo = account
                            break
                        }
                    }
                    accountInfo = accountInfo ?: accountInfos[0]
                }
                // An empty list stores null, so the !! below throws on this read, and the next
                // read runs the load again.
                SharedAccountHolder.cachedAccount = accountInfo
            }
            return SharedAccountHolder.cachedAccount!!
        }

    // The current account under the other names the screens read it by.
    val session: AccountInfo
        @JvmName("sessionAccount") get() = activeAccount

    fun getSession(): AccountInfo = activeAccount

    fun getSelectedAccount(): AccountInfo = activeAccount

    fun getInstance(): AccountInfo = activeAccount

    fun get(): AccountInfo = activeAccount

    fun getUser(): AccountInfo = activeAccount
}
