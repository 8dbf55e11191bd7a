/*
 * Wraps the shared FirebaseRemoteConfig instance. Construction applies a 1200 second minimum fetch
 * interval and XML defaults, then starts a fetch that FetchCompleteListener activates on success.
 * The getters read active values, which are the defaults until activation.
 */
package app.util2

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.pelnelio.sdgeemr.R

internal class RemoteConfigManager {
    val remoteConfig : FirebaseRemoteConfig

    val minFetchInterval: Long

    init {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        Gson()
        this.minFetchInterval = 1200L
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        settingsBuilder.setMinimumFetchIntervalInSeconds(this.minFetchInterval)

        val settings =  settingsBuilder.build()
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // The settings and defaults calls above are asynchronous and are not awaited before this
        // fetch starts.
        remoteConfig.fetch(minFetchInterval).addOnCompleteListener(FetchCompleteListener(this))

    }
    fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }


}
