/*
 * Picks one of four callbacks for a runtime permission from its grant state, Android's rationale
 * hint and a first-request flag kept in PermissionStore. The shown code never opens the system
 * permission dialog.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class PermissionRequester private constructor() {

    interface PermissionCallback {
        fun onGranted()
        fun onShowRationale()
        fun onAfterRationale()
        fun onDenied()
    }

    companion object {
        fun requestPermission(
            activity: Activity,
            permission: String,
            callback: PermissionCallback
        ) {
            if (!isPermissionGranted(activity, permission)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    callback.onShowRationale()
                } else if (PermissionStore.isFirstRequest(activity, permission)) {
                    PermissionStore.setFirstRequest(activity, permission, false)
                    callback.onAfterRationale()
                } else {
                    callback.onDenied()
                }
            } else {
                callback.onGranted()
            }
        }

        fun isPermissionGranted(
            context: Context,
            permission: String
        ): Boolean {
            return isGrantedResult(context.checkSelfPermission(permission))
        }
        fun isGrantedResult(result: Int): Boolean {
            return result == PackageManager.PERMISSION_GRANTED
        }
    }

}
