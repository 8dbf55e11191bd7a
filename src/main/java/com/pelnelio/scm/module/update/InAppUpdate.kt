/*
 * Asks Play Core whether a newer app version exists and starts a flexible update flow when one is
 * allowed. The install-state listener is registered on construction and stays registered until
 * unregisterInstallStateUpdListener is called, so each instance must be paired with that call when
 * its owner is done.
 */
package com.pelnelio.scm.module.update

import android.app.Activity
import android.content.Context
import app.inappupdate.InstallStateListener
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Play in-app update: asks Play whether a newer version is out and, if so, offers it as a flexible
 * (background) update; once it is downloaded, InstallStateListener installs it and stops listening.
 */
class InAppUpdate(context: Context) {

    var appUpdateManager: AppUpdateManager? = AppUpdateManagerFactory.create(context)

    private val installStateListener = InstallStateListener(this)

    init {
        appUpdateManager?.registerListener(installStateListener)
    }

    /** Offers the update on [activity] when Play has one that may be installed in the background. */
    fun checkForUpdate(activity: Activity) {
        val manager = appUpdateManager ?: return
        // The query is asynchronous and has no failure listener, so a failed query offers no
        // update.
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // The activity receives the flow's result under REQUEST_CODE_UPDATE.
                manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_CODE_UPDATE)
            }
        }
    }

    fun unregisterInstallStateUpdListener() {
        appUpdateManager?.unregisterListener(installStateListener)
    }

    companion object {
        const val REQUEST_CODE_UPDATE = 1901
    }
}
