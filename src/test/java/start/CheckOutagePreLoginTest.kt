/*
 * Opens the outage screen from the login screen's tile without signing in. It waits for the outage
 * fragment's data to hold two planned outages, then checks that the list view and the unplanned
 * tab each show their entry.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class CheckOutagePreLoginTest {

    @Test
    fun `the Check Outage tile shows the outages without signing in`() {
        AppRun().use { run ->
            run.launch()
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            assertEquals("OutageActivity", run.openByText("Check outage")?.javaClass?.simpleName)
            val outages = (run.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
                .findFragmentByTag("OutageFragment") as app.outage.OutageFragment
            // The outages come from the server without a sign-in.
            assertTrue(run.runUntil { outages.outageData?.plannedOutages?.size == 2 })
            run.clickText("Icon Bullet List")
            // The expected entry has a newline between the outage type and the area. contains on
            // the screen text needs one element to match it exactly.
            assertTrue(run.runUntil { run.screenText().contains("Planned Active Outage\nDowntown") })
            run.clickText("Un Planned Outage Type")
            assertTrue(run.runUntil { run.screenText().contains("Unplanned Outage\nKearny Mesa") })
        }
    }
}
