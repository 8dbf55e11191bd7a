/*
 * Stores each call under its tag in a HashMap guarded by the object's lock, so concurrent adds
 * cannot corrupt the map.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The calls in flight, by request tag (app.network.ApiClient.registerCallback); a later call with
 * the same tag takes the earlier one's place.
 */
internal object CallbackRegistry {

    private val calls = HashMap<String, Call<ResponseBody>>()

    @Synchronized
    fun addCallback(tag: String, call: Call<ResponseBody>) {
        calls[tag] = call
    }
}
