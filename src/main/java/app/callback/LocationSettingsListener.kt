package app.callback

import android.app.Activity
import app.click.BaseActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Reports whether device location settings meet the request. When they can be fixed, it starts the
 * system resolution dialog.
 */
class LocationSettingsListener(
    private val callback: GeoAddressLocator.LocationStatusCallback, // callback to notify location status
    private val owner: GeoAddressLocator
) : OnCompleteListener<LocationSettingsResponse> {
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
            // Location settings are satisfied, notify the callback
            callback.onSettingsResolved(true)
        } catch (exception: ApiException) {
            // Location settings are not enabled, notify the callback
            callback.onSettingsResolved(false)
            // Status codes other than RESOLUTION_REQUIRED end with only the false report.
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    // Location settings are not satisfied. However, we have a chance to fix these settings
                    // by showing a resolution dialog to the user.

                    // Cast the exception to `ResolvableApiException`.
                    val resolvable: ResolvableApiException = exception as ResolvableApiException

                    val context = owner.context
                    // The callback is handed to a BaseActivity owner before the dialog starts, so
                    // that activity holds it when the result returns.
                    if (context is BaseActivity) {
                        context.resultListener = callback
                    }
                    // A context that is not an Activity throws here; the catch below then skips
                    // the dialog.
                    val activity = owner.context as Activity

                    // Retrieve the `PendingIntent` for the resolution and start it with `startIntentSenderForResult`.
                    val resolution = resolvable.status.resolution
                    if (resolution != null) {
                        // Request code 1 identifies this resolution when the activity result
                        // arrives.
                        activity.startIntentSenderForResult(
                            resolution.intentSender,
                            1, null, 0, 0, 0
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
