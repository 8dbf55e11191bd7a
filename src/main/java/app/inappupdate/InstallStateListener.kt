/*
 * Listens to Play in-app update install states; when status 11 arrives it completes the update
 * through the owner's appUpdateManager, which must be non-null, and then calls the owner's
 * unregister method.
 */
package app.inappupdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.pelnelio.scm.module.update.InAppUpdate

internal class InstallStateListener(val owner: InAppUpdate) :
    InstallStateUpdatedListener {
    override fun onStateUpdate(installState: InstallState) {
        if (installState.installStatus() == 11) {
            owner.appUpdateManager!!.completeUpdate()
            owner.unregisterInstallStateUpdListener()
        }
    }
}
