package app.gms

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.ui.actions.ClickDispatcher
import app.util2.ScmAlertDialog
import app.util2.SessionUtils
import c4.i_2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.SupportMapFragment
import com.pelnelio.sdgeemr.R
import y4.c_2

object MapFragmentInitializer {

    fun initMap(
        context: Context,
        fragmentManager: FragmentManager,
        fragmentId: Int,
        callback: c_2
    ) {
        // Checks play services availability against the fixed minimum 12451000 before touching the
        // map fragment.
        val status : Int = i_2.b(context, 12451000)
        if (status == ConnectionResult.SUCCESS) {
            // The fragment with this id must be a SupportMapFragment, or the cast throws.
            val mapFragment = fragmentManager.findFragmentById(fragmentId) as SupportMapFragment
            mapFragment.getMapAsync(callback)
        } else {
            val status : Int = i_2.b(context, 12451000)
            // Only the update-required status gets a dialog; any other failure leaves the map
            // silently unloaded.
            if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                ScmAlertDialog.showAlertDialog(
                    SessionUtils.Default.getStringResource(R.string.update_google_play_message),
                    context as Activity,
                    SessionUtils.Default.getStringResource(R.string.update_google_play_service),
                    false,
                    SessionUtils.Default.getStringResource(R.string.update),
                    PendingIntentClickListener(context, status),
                    SessionUtils.Default.getStringResource(R.string.cancel),
                    ClickDispatcher(context, 2)
                )
            }
        }
    }
}
