/*
 * Turns an array of permission names into a launch intent and then into a name-to-granted map.
 * getSynchronousResult short-circuits when no launch is needed.
 */
package app.contract2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions :
    ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override  fun createIntent(context: Context, input: Array<String>): Intent {
        return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override  fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ActivityResultContract.Output<Map<String, Boolean>>? {
        // An empty request needs no dialog and yields an empty map at once.
        if (input.isEmpty()) return  ActivityResultContract.Output(emptyMap())
        val allGranted =
            input.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        if (allGranted) {
            // All permissions are already granted
            return ActivityResultContract.Output(input.associateWith { true })
        }
        // Null tells the caller to launch createIntent, because at least one permission is still
        // missing.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or non-OK result, or missing extras, yields an empty map rather than false
        // entries.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        // zip pairs names with results by position and stops at the shorter array. For example,
        // three names and two results give two entries; a duplicate name keeps its last result.
        return permissions.filterNotNull()
            .zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
            .toMap()
    }

}
