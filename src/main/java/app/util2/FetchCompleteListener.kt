package app.util2

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Called when the fetch request is complete, activating the fetched values on success.
 */

internal class FetchCompleteListener(private val manager: RemoteConfigManager) : OnCompleteListener<Void> {
    /**
     * Activates fetched values only on success. On failure, the previously active values stay in
     * use.
     */
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            manager.remoteConfig.activate()
        }
    }
}
