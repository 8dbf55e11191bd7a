/*
 * Checks the first-login path: the user's FirstTimeLogin flag is set in the server state before
 * signing in, the tutorial dialog appears, and skipping it reaches the home screen with the bill
 * amount shown.
 */
package start

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialTest {

    @Test
    fun `a first login shows the tutorial, whose skip leads on to the home screen`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            // The flag has to be set before the login is pressed, so that the sign-in reply
            // carries it.
            run.server.state().getAsJsonArray("users")[0].asJsonObject.addProperty("FirstTimeLogin", "true")
            run.type("eltUsername", "jsmith")
            run.type("eltPassword", "Winter#2026")
            run.click("btnLogin")
            val login = run.activity as FragmentActivity
            // The dialog is found by its fragment tag, and it counts only once it is resumed, not
            // just added.
            assertTrue(run.runUntil { login.supportFragmentManager.findFragmentByTag("TutorialDialogFragment")?.isResumed == true })
            run.clickInDialog("txtSkip")
            assertEquals("DashboardActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().any { it.contains("84.32") } })
        }
    }
}
