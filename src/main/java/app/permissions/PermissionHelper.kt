/*
 * Requests groups of Android runtime permissions through Dexter, and sends the result to the
 * caller's PermissionListener through a PermissionListener2 wrapper.
 */
package app.permissions

import android.Manifest
import android.app.Activity
import com.karumi.dexter.Dexter

class PermissionHelper {


    companion object {

        private val instance: PermissionHelper? = null

        /**
         * Fine and coarse location are requested together as one group.
         */
        val LOCATION_PERMISSIONS = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val STORAGE_PERMISSIONS = arrayListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        fun requestPermissions(
            activity: Activity, permissionList: ArrayList<String>,
            listener: PermissionListener
        ) {

            // An empty list reports granted at once; execution then continues, and the Dexter
            // check below still runs.
            if (permissionList.isEmpty()) {
                run { listener.onPermissionsGranted() }
            }

            Dexter.withActivity(activity)
                .withPermissions(permissionList)
                .withListener(PermissionListener2(listener)).check()

        }
    }
}
