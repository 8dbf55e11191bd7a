/*
 * Activates fetched remote config values only when the fetch succeeded, then always reports the
 * outcome to onSuccess, passing false on failure.
 */
package app.util2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class FetchResultListener(private val manager: RemoteConfigManager, private val onSuccess: (Boolean)->Unit) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            manager.remoteConfig.activate()
        }
        onSuccess(task.isSuccessful)
    }
}
