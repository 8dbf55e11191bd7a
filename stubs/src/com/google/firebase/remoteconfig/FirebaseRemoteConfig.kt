// Stand-in for Firebase Remote Config com.google.firebase.remoteconfig.FirebaseRemoteConfig (library
// not available): only the members the app's callers use. There is no backend: fetch fails, so
// nothing is activated and every key reads as unset (false, 0).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val activeValues = HashMap<String, String>()
    private var settings: FirebaseRemoteConfigSettings? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** The defaults file is not read: the stand-in has no values to serve. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> = Tasks.forResult(null)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> =
        Tasks.forException(IllegalStateException("Firebase Remote Config is not available"))

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getBoolean(key: String): Boolean = activeValues[key]?.toBoolean() ?: false

    fun getLong(key: String): Long = activeValues[key]?.toLongOrNull() ?: 0L

    companion object {
        private val instance = FirebaseRemoteConfig()

        /**
         * Always returns the one shared instance here, while the SDK's getInstance first looks up
         * the default FirebaseApp and throws when none exists.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
