// Stand-in for Firebase Remote Config com.google.firebase.remoteconfig.internal.ConfigContainer
// (library not available): only the members the app's callers use (app/storage/DataTask,
// app/widgets/TabCallbackHandler).
package com.google.firebase.remoteconfig.internal

import org.json.JSONObject

/** A set of config values as read back from the stored JSON. */
class ConfigContainer private constructor(val containerJson: JSONObject) {
    companion object {
        @JvmStatic
        fun copyOf(json: JSONObject): ConfigContainer = ConfigContainer(JSONObject(json.toString()))
    }
}
