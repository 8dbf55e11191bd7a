/*
 * Walks the app from launch through each screen change and prints what every screen shows. When
 * asked, it then signs in and opens one module, printing that screen as well.
 */
package start

import android.os.Bundle
import app.util2.ModuleRouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): starts stubs/server, launches the launcher activity under Robolectric and
 * prints what each screen shows, ending on the sign-in screen. With -Dstart.open=<module id> (ModuleRouter's
 * ids, e.g. BILLING) it signs in as the seeded user and opens that module from the home screen.
 * Not a test: Surefire runs it only when named (-Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner::class)
class StartRun {

    @Test
    fun start() {
        AppRun().use { run ->
            run.launch()
            show(run)
            // follow returning null means no new screen came up, so the loop stops instead of
            // spinning when a screen never reaches sign-in.
            while (!run.activity.javaClass.simpleName.startsWith("Login")) {
                run.follow() ?: break
                show(run)
            }
            // A missing or blank property ends the run here, on the sign-in screen.
            val module = System.getProperty("start.open")?.takeIf { it.isNotBlank() } ?: return
            run.signIn() ?: return println("(sign-in did not move on)")
            show(run)
            ModuleRouter.launchModule(run.activity, module, Bundle())
            run.follow()?.let { show(run) } ?: println("(module $module opened no screen)")
        }
    }

    private fun show(run: AppRun) {
        // The condition never holds, so this only lets the app run for three seconds and the
        // screen settles before its text is printed.
        run.runUntil(3_000) { false }
        println("=== ${run.activity.javaClass.simpleName}")
        run.screenText().forEach { println("  $it") }
    }
}
