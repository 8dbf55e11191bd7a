/*
 * Runs prompt callbacks by posting them to the dialog's main-thread handler; null runnables are
 * dropped.
 */
package app.biometric

import java.util.concurrent.Executor

class MainThreadExecutor(     val biometric: LoadingDialog) :
    Executor {
    override fun execute(runnable: Runnable?) {

        runnable?.let {
            biometric.handler.post(it)
        }


    }
}
