/*
 * Handles the update button of the Play services dialog. It finishes the activity, asks Play
 * services for the intent that resolves the stored status code, and sends that intent as an
 * immutable PendingIntent.
 */
package app.gms

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.view.View
import com.google.android.gms.common.GoogleApiAvailabilityLight

class PendingIntentClickListener(private val context: Context, private val intentType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        (context as Activity).finish()
        val errorDialogIntent = GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(
            context,
            intentType,
            null
        )
        var pendingErrorDialogIntent: PendingIntent? = null
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces its extras.
        if (errorDialogIntent != null) pendingErrorDialogIntent = PendingIntent.getActivity(
            context,
            0,
            errorDialogIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        pendingErrorDialogIntent!!.send()
    }
}
