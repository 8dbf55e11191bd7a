/*
 * Signs in twice in one run. A wrong password must leave signIn returning null with the server's
 * "incorrect" message on screen. The default credentials must then open DashboardActivity showing
 * 84.32.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun `a wrong password keeps the sign-in screen with the server's message, the right one opens the home screen`() {
        AppRun().use { run ->
            run.launch()
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            // A null from signIn means no new activity opened within the 5,000 ms allowed, so the
            // sign-in screen stayed.
            assertEquals(null, run.signIn(password = "wrong", timeoutMillis = 5_000))
            assertTrue(run.screenText().toString(), run.screenText().any { it.contains("incorrect") })
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            // The balance arrives after the dashboard opens, so it is waited for rather than read
            // at once.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("84.32") } })
        }
    }
}
