/*
 * Starts asynchronous map loading when Google Play services is available at the required version,
 * and passes the map to the given callback once it is ready. When services are present but too
 * old, it shows a dialog. The dialog's update button opens the Play services resolution flow, and
 * its cancel button goes to a ClickDispatcher. Other failure statuses show nothing.
 */
package app.gms

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.ui.actions.ClickDispatcher
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.maps.SupportMapFragment
import com.pelnelio.sdgeemr.R
import com.google.android.gms.maps.OnMapReadyCallback

object MapFragmentInitializer {

    fun initMap(
        context: Context,
        fragmentManager: FragmentManager,
        fragmentId: Int,
        callback: OnMapReadyCallback
    ) {
        val status : Int = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, 12451000)
        if (status == ConnectionResult.SUCCESS) {
            // The fragment with this id must be a SupportMapFragment; any other type, or none at
            // all, makes the cast throw.
            val mapFragment = fragmentManager.findFragmentById(fragmentId) as SupportMapFragment
            mapFragment.getMapAsync(callback)
        } else {
            val status : Int = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, 12451000)
            if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                // The context is cast to Activity here, so callers must pass an Activity whenever
                // an update is required.
                ScmAlertDialog.showDialog(
                    SessionUtils.Helpers.getStringResource(R.string.update_google_play_message),
                    context as Activity,
                    SessionUtils.Helpers.getStringResource(R.string.update_google_play_service),
                    false,
                    SessionUtils.Helpers.getStringResource(R.string.update),
                    PendingIntentClickListener(context, status),
                    SessionUtils.Helpers.getStringResource(R.string.cancel),
                    ClickDispatcher(context, 2)
                )
            }
        }
    }
}
