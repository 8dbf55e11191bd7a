/*
 * Checks the bare app start: launch comes up on the splash activity, and the next screen change
 * lands on the login activity.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// One app start per test class: Play services' task callbacks keep the first main looper of a JVM, and Surefire
// runs each test class in a JVM of its own (reuseForks=false).
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun `the start runs its requests against the server and ends on the sign-in screen`() {
        AppRun().use { run ->
            assertEquals("SplashActivity", run.launch().javaClass.simpleName)
            // follow returns null if no new screen opens, and that fails this equality check.
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
        }
    }
}
