/*
 * Switches on the maintenance flag in the fake server state and launches the app. The notice must
 * show the message that the state holds. The flag is then switched off before Retry is pressed, so
 * the second check passes and the app goes on to the login screen.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    @Test
    fun `the maintenance notice shows the server's message and Retry asks again`() {
        AppRun().use { run ->
            val maintenance = run.server.state().getAsJsonObject("maintenance")
            maintenance.addProperty("IsEnable", true)
            run.launch()
            // The message is read from the seeded state, so the test does not depend on its
            // wording.
            val message = maintenance.get("MDetail").asString
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(message) })
            // Clearing the flag before Retry makes the next check come back without maintenance.
            maintenance.addProperty("IsEnable", false)
            run.clickInDialog("btnRetry")
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
        }
    }
}
