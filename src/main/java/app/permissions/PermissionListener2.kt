/*
 * Adapts Dexter's callbacks to the app's two-method listener, so screens never see the Dexter
 * report or the token.
 */
package app.permissions

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * Hands Dexter's multi-permission result to a PermissionListener; when a rationale would be
 * shown, the request simply continues.
 */
class PermissionListener2(private val listener: PermissionListener) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        // The result is all or nothing: a single denial sends only the denied responses to
        // onPermissionDenied, and the granted ones go unreported.
        if (report.areAllPermissionsGranted()) {
            listener.onPermissionsGranted()
        } else {
            listener.onPermissionDenied(report.deniedPermissionResponses)
        }
    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        // Dexter holds the request until the token is continued or cancelled; continuing right
        // away skips any rationale screen.
        token?.continuePermissionRequest()
    }
}
