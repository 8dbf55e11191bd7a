/*
 * Checks that the outage map screen loads the server's planned and current outages and that a
 * marker click opens an outage detail. The map fragment is reached through the OutageFragment
 * found by tag. Its plannedOutages and currentOutages lists are compared in order, and the legend
 * is checked without the outdated notice. The click handler is then called with the first current
 * outage, and the detail must open in a new OutageActivity.
 */
package start

import androidx.fragment.app.FragmentActivity
import app.outage.OutageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class OutageMapTest {

    @Test
    fun `the outage map gets the server's planned and current outages, and a marker opens its detail`() {
        AppRun().use { run ->
            assertEquals("OutageActivity", run.openModule("OUTAGE")?.javaClass?.simpleName)
            // The cast fails the test if the tag names some other fragment or none.
            val outages = (run.activity as FragmentActivity).supportFragmentManager.findFragmentByTag("OutageFragment") as OutageFragment
            // Under Robolectric the map never becomes ready, so the markers are checked in the map screen's own lists.
            assertTrue(run.runUntil { outages.mapFragment?.plannedOutages != null })
            val map = outages.mapFragment!!
            // Each outage is reduced to its job number, type and one coordinate, which checks the
            // order and contents of the server's lists without comparing whole objects.
            assertEquals(listOf("P-2201 PLAN 32.7157", "P-2202 SWP 32.8328"), map.plannedOutages!!.map { "${it.jobNumber} ${it.type} ${it.latLng.latitude}" })
            assertEquals(listOf("U-9107 OUT -117.155"), map.currentOutages!!.map { "${it.jobNumber} ${it.type} ${it.latLng.longitude}" })
            // The legend of the planned tab; the data is current, so no "outdated" notice.
            assertTrue(run.screenText().containsAll(listOf("Current Maintenance Upgrade", "Upcoming Maintenance Upgrade")))
            assertTrue(!run.screenText().contains("Outage outdated"))
            // onClusterItemClick is called directly with the first current outage, since no marker
            // can be tapped on a map that is never ready.
            map.onClusterItemClick(map.currentOutages!![0])
            assertEquals("OutageActivity", run.follow(5_000)?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Unplanned Outage", "Kearny Mesa", "1204", "Storm damage", "771")) })
        }
    }
}
