/*
 * Signs in first with a wrong password, then with the seeded one, and checks the home screen's
 * server data. It then starts a second splash screen that is not its task's root, which must
 * finish at once while the sign-in flag and the cached account stay.
 */
package start

import app.cache.PreferenceStore
import app.util2.SharedAccountHolder
import com.pelnelio.scm.module.splash.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun `a wrong password keeps the sign-in screen with the server's message, the right one opens the home screen`() {
        AppRun().use { run ->
            run.launch()
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            // follow waits five seconds here, and signIn gives null because no other screen
            // starts.
            assertEquals(null, run.signIn(password = "wrong", timeoutMillis = 5_000))
            assertTrue(run.screenText().toString(), run.screenText().any { it.contains("incorrect") })
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            // The wait holds once the home screen shows an amount loaded from the server.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("84.32") } })
            // A second tap on the launcher icon while the app's task runs closes the new splash screen and keeps the session.
            val splash = Robolectric.buildActivity(SplashActivity::class.java, run.activity.packageManager.getLaunchIntentForPackage(run.activity.packageName))
            // Marking the new splash as not its task's root stands for the app's task already
            // running.
            shadowOf(splash.get()).setIsTaskRoot(false)
            // setup runs the splash's creation, which must finish the activity.
            assertTrue(splash.setup().get().isFinishing)
            assertTrue(PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login"))
            assertNotNull(SharedAccountHolder.cachedAccount)
        }
    }
}
