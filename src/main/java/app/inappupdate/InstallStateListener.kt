package app.inappupdate

import com.google.android.play.core.install.InstallState
import com.pelnelio.scm.module.update.InAppUpdate
import m6.a_2

internal class InstallStateListener(val owner: InAppUpdate) :
    a_2 {
    override fun a(installState: InstallState) {
        if (installState.c() == 11) {
            owner.appUpdateManager!!.a()
            owner.unregisterInstallStateUpdListener()
        }
    }
}
