// Stand-in for Firebase Remote Config com.google.firebase.remoteconfig.internal.ConfigFetchHandler
// (library not available): only the members the app's callers use (app/widgets/TabCallbackHandler).
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler {
    /** The result of one fetch. */
    class FetchResponse
}
