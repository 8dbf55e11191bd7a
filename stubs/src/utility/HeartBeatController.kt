// Stand-in for Firebase's heart-beat controller (library not available; the app's R8 output moved it
// into package utility): only the members utility/SaveUtilityDataTask uses.
package utility

import javax.inject.Provider

class HeartBeatController(
    val storageProvider: Provider<HeartBeatStorage>,
    val userAgentProvider: Provider<UserAgent>,
) {
    /** Persists the heart beats. */
    interface HeartBeatStorage {
        fun storeHeartBeat(millis: Long, userAgent: String)
    }

    /** The user agent string sent with heart beats. */
    interface UserAgent {
        val userAgent: String
    }
}
