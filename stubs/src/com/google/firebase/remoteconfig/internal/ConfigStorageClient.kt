// Stand-in for Firebase Remote Config com.google.firebase.remoteconfig.internal.ConfigStorageClient
// (library not available): only the members the app's callers use (app/storage/DataTask, which
// reads the file itself).
package com.google.firebase.remoteconfig.internal

import android.content.Context

/** Names the app-private file that holds one set of config values as JSON. */
class ConfigStorageClient(val context: Context, val fileName: String)
