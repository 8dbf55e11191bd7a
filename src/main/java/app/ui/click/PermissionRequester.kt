/*
 * Handles the camera permission outcome for MediaPickerActivity: granting opens the camera, and
 * denial shows a snackbar whose action is handled by ClickDispatcher2 with type 0.
 */
package app.ui.click

import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.mediapicker.widget.SnackBarView
import com.pelnelio.sdgeemr.R
import app.permission.PermissionRequester as PermissionHelper
import app.ui.click.ClickDispatcher2 as ClickHandler

class PermissionRequester(val activity: MediaPickerActivity, val permissions: Array<String>) : PermissionHelper.PermissionCallback {
    override fun onGranted() {
        activity.openCamera()
    }
    /**
     * Both rationale callbacks request the same permissions again with request code 103.
     */
    override fun onShowRationale() = activity.requestPermissions(permissions, 103)
    override fun onAfterRationale() = activity.requestPermissions(permissions, 103)
    override fun onDenied() {
        (activity.binding.snackbar as SnackBarView).show(R.string.imagepicker_msg_no_camera_permission, ClickHandler(activity, 0))
    }
}
