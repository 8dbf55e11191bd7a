/*
 * Exactly one callback fits each request; a denial passes Dexter's responses, which name each
 * denied permission.
 */
package app.permissions

import com.karumi.dexter.listener.PermissionDeniedResponse

/**
 * Outcome of PermissionHelper.requestPermissions: all requested permissions granted, or the ones
 * the user denied.
 */
interface PermissionListener {
    fun onPermissionsGranted()

    fun onPermissionDenied(deniedPermissions: List<PermissionDeniedResponse>)
}
