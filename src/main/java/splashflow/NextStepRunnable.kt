/*
 * Starts the splash request chain by asking the activity to dispatch the public-IP tag. The
 * runnable holds the activity, so each run sends the request again.
 */
package splashflow

import com.pelnelio.scm.module.splash.view.SplashActivity

/**
 * Posted by SplashActivity once the update check has passed: sends the first start-up request, the
 * public IP address. Each response's observer then sends the next one (maintenance check, master
 * data status, then the requests chosen by decideNextStep).
 */
class NextStepRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        activity.dispatchApiCall("GET_PUBLIC_IP_TAG")
    }
}
