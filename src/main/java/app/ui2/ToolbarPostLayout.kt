/*
 * Runnable that does one of two jobs, selected by kind. Kind 0 calls target as a Callable and
 * reports its value or exception to the data callback. Any other kind sets target's elevation from
 * the ToolbarData margin.
 */
package app.ui2

import app.click.ToolbarData
import com.google.android.material.appbar.AppBarLayout
import java.util.concurrent.Callable
import androidx.core.view.ViewCompat

internal
class
ToolbarPostLayout(
    val target: Any?,
    val data: Any?,
    val kind: Int
) : Runnable {

    override
    fun run() {
        when (kind) {
            0 -> {
                // The casts only hold when target and data match kind; a mismatch throws
                // ClassCastException outside the try.
                val callable = target as Callable<*>
                val callback = data as TaskRunner.ResultCallback
                try {
                    val value = callable.call()
                    callback.onResult(value)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
            else -> {
                val v = target as AppBarLayout
                ViewCompat.setElevation(v, (data as ToolbarData).margin.toFloat())
            }
        }
    }
}
