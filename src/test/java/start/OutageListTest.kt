/*
 * Opens the outage module and switches from the map to the list view with the "Icon Bullet List"
 * control. It checks the planned tab's rows, then switches to the unplanned tab, checks its row
 * and opens that row's detail. Each row text is matched as a title and an area joined by a
 * newline.
 */
package start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class OutageListTest {

    @Test
    fun `the outage list shows each tab's outages and a row opens its detail`() {
        AppRun().use { run ->
            run.openModule("OUTAGE")
            assertTrue(run.runUntil { run.screenText().contains("Icon Bullet List") })
            run.clickText("Icon Bullet List")
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Planned Active Outage\nDowntown", "Planned Future Outage\nLa Jolla")) })
            run.clickText("Un Planned Outage Type")
            assertTrue(run.runUntil { run.screenText().contains("Unplanned Outage\nKearny Mesa") })
            // Clicking the full two-line row text opens that outage's detail; its fields are then
            // matched by their values.
            run.clickText("Unplanned Outage\nKearny Mesa")
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Community Affected", "1204", "Storm damage", "771")) })
        }
    }
}
