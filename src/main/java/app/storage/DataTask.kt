package app.storage

import app.account.UiText as LabelEntity
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.pelnelio.scm.application.GlobalAccess
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject

/**
 * A [Callable] that runs one of two background tasks, chosen by [taskMode]:
 * - `0`: [input] is a [ConfigStorageClient]; its stored JSON file is read and parsed, giving `null`
 *   when the file is missing or not valid JSON.
 * - any other value: [input] is a list of labels that is inserted into the local database.
 */
class DataTask(private val input: Any?, private val taskMode: Int) : Callable<Any?> {
    @Throws(IOException::class)
    override fun call(): Any? {
        return when (taskMode) {
            0 -> {
                val storage = input as ConfigStorageClient
                // Locks the storage object so reads on it do not overlap.
                synchronized(storage) {
                    var stream: FileInputStream? = null
                    try {
                        stream = storage.context.openFileInput(storage.fileName)
                        // available() is taken as the whole file size; the content is read in a
                        // single call.
                        val size = stream.available()
                        val bytes = ByteArray(size)
                        stream.read(bytes, 0, size)
                        val content = String(bytes, charset("UTF-8"))
                        // Malformed JSON gives null, the same as a missing file; other I/O errors
                        // are thrown to the caller.
                        ConfigContainer.copyOf(JSONObject(content))
                    } catch (e: JSONException) {
                        null
                    } catch (e: FileNotFoundException) {
                        null
                    } finally {
                        // Closes in finally so the stream is released on success and on every
                        // error path.
                        stream?.close()
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val labelData = input as ArrayList<LabelEntity>
                // Requires the app instance to be set; the unchecked cast fails only if an element
                // is read as the wrong type.
                GlobalAccess.instance!!.getDatabase().labelDao().insertAll(labelData)
                // Returns Unit because this mode has no result value.
                Unit
            }
        }
    }
}
