/*
 * Stores one boolean per permission name in a private SharedPreferences file, where true means
 * already requested. A missing entry reads as false, so each permission counts as a first request
 * until something writes it. setFirstRequest inverts its flag before calling markRequested:
 * setFirstRequest(ctx, p, false) stores true, and isFirstRequest then returns false.
 */
package app.permission

import android.content.Context

/**
 * Remembers, per permission, whether the app has already asked for it, so that a denial without
 * rationale can be told apart from a first request (PermissionRequester) and the media picker can
 * record its requests before making them.
 */
object PermissionStore {

    /**
     * Renaming this file loses every record, and all permissions look like first requests again.
     */
    private const val PREFS_NAME = "com.pelnelio.scm.permission_requests"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Records whether permission has been requested. */
    @JvmStatic
    fun markRequested(context: Context, permission: String, requested: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate isFirstRequest already sees the change.
        prefs(context).edit().putBoolean(permission, requested).apply()
    }

    /** True until the permission has been recorded as requested. */
    @JvmStatic
    fun isFirstRequest(context: Context, permission: String): Boolean =
        !prefs(context).getBoolean(permission, false)

    /** Records whether the next request of permission is still the first one. */
    @JvmStatic
    fun setFirstRequest(context: Context, permission: String, firstRequest: Boolean) =
        markRequested(context, permission, !firstRequest)
}
