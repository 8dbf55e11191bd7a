/*
 * Holds a creator function and a volatile cached value, and removes old database files.
 * deleteOldDatabases deletes one database on every call, and a second one only once, guarded by a
 * stored preference flag.
 */
package app.singleton

import android.content.Context
import android.util.Log
import app.cache.PreferenceStore

@Suppress("MemberVisibilityCanBePrivate")
open class SingletonHolder<out T : Any, in A : Context>(val creator: ((A) -> T?)) {

    @Volatile
    private var cachedValue: T? = null

    fun deleteOldDatabases(context: Context) {
        val oldDeletedResult = context.deleteDatabase("sdgescmdb.db")

        var success = false
        if (!(PreferenceStore.getPreference("com.pelnelio.scm.DATA_BASE_DELETE_FIRST_TIME", false) as Boolean)) {
            val dbName = "sew.sdgeemr.db"
            val result = context.deleteDatabase(dbName)
            // The flag is set even when deletion fails, so the second database is tried only on
            // the first run.
            PreferenceStore.setPreference("com.pelnelio.scm.DATA_BASE_DELETE_FIRST_TIME", true)
            success = result
        }

        Log.e("SingletonHolder", "deleted  old : $oldDeletedResult, new : $success")
    }
}
