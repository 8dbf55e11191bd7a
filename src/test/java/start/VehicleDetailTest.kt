/*
 * Checks that adding a vehicle on the electric-vehicle screen lists it with a usage button, and
 * that the button opens a detail screen showing the vehicle, its rate and a twelve-month
 * consumption chart.
 */
package start

import com.github.mikephil.charting.charts.CombinedChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows its electric-vehicle row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class VehicleDetailTest {

    @Test
    fun `a listed vehicle's usage button opens its detail with the usage chart`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("EVActivity", run.openFromMenu("Manage Electric Vehicles")?.javaClass?.simpleName)
            // The make, model, year and plate given here are the texts the detail screen is
            // checked for.
            addVehicle(run, "Volta", "Spark EV", "2021", "8ABC123")
            assertTrue(run.runUntil { run.screenText().contains("View Usage") })
            run.clickText("View Usage")
            assertTrue(run.runUntil { run.screenText().contains("Average charging duration") })
            // The rate text escapes the dollar sign, so it is matched literally.
            assertTrue(run.screenText().containsAll(listOf("Volta", "Spark EV", "8ABC123", "On-Peak (\$0.27 per kWh)")))
            val bars = (run.find("chartConsumption") as CombinedChart).data.barData
            // One bar group a month, twelve months.
            assertEquals(12, bars.entryCount)
        }
    }
}
