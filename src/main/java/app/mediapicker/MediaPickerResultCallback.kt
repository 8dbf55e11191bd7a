/*
 * When the capture activity returns RESULT_OK, asks the picker's captureIntentBuilder to scan the
 * saved file and report through a ScanCallback. The scan uses the picker's config and its
 * allowMultiple flag. Other result codes are ignored, and config must be non-null.
 */
package app.mediapicker

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity

class MediaPickerResultCallback(private val activity: MediaPickerActivity) :

    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.captureIntentBuilder.scanSavedFile(activity, activity.config!!.allowMultiple,
                MediaPickerActivity.ScanCallback(activity), activity.config!!)
        }
    }
}
