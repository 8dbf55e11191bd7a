package com.pelnelio.scm.module.update

import android.content.Context
import app.inappupdate.InstallStateListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Play in-app update: listens to the install state and, once an update is downloaded, installs it
 * and stops listening (InstallStateListener).
 */
class InAppUpdate(context: Context) {

    var appUpdateManager: AppUpdateManager? = AppUpdateManagerFactory.create(context)

    private val installStateListener = InstallStateListener(this)

    init {
        appUpdateManager?.registerListener(installStateListener)
    }

    fun unregisterInstallStateUpdListener() {
        appUpdateManager?.unregisterListener(installStateListener)
    }
}
