/*
 * Checks the sign-in screen. The test first waits for the server's banner title and text. It then
 * sets IsActive to false on the Forgot Username entry of the state's preloginLinks before clicking
 * that link, which must answer with the unavailable notice. Forgot Password, left on, must open
 * the login help screen.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PreLoginTest {

    @Test
    fun `the sign-in screen shows the server's banner and opens only the links that the server has switched on`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Winter savings", "Set your thermostat lower to save.")) })

            for (link in run.server.state().getAsJsonArray("preloginLinks"))
                if (link.asJsonObject.get("Name").asString == "Forgot Username") link.asJsonObject.addProperty("IsActive", false)
            run.click("tvForgotUsername")
            assertTrue(run.runUntil { run.screenText().contains("This feature is not available") })
            // The notice is dismissed directly so the next link can be clicked.
            ShadowDialog.getLatestDialog().dismiss()

            run.click("tvForgotPassword")
            assertEquals("LoginHelpActivity", run.follow(5_000)?.javaClass?.simpleName)
        }
    }
}
