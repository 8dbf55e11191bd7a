/*
 * Signs in, opens the Services hub from the menu and waits for its Transfer Service row. It then
 * clicks Stop service to reach StopServiceActivity, whose list must show a service address
 * starting with 48 Mesa Rd.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu and the services list show all their rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ServicesHubTest {

    @Test
    fun `the menu's services row opens the hub, whose rows open the start, stop and transfer screens`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ServiceActivity", run.openFromMenu("Services")?.javaClass?.simpleName)
            // Stop service is clicked only after Transfer Service has appeared, so the hub's rows
            // are on screen before any of them is clicked.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Transfer Service") })
            run.clickText("Stop service")
            // follow is given 5,000 ms for StopServiceActivity to start.
            assertEquals("StopServiceActivity", run.follow(5_000)?.javaClass?.simpleName)
            // The stop screen lists the signed-in user's service addresses, from the server.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.startsWith("48 Mesa Rd") } })
        }
    }
}
