/*
 * Checks that the pricing-plan module opens PricingPlanActivity and, after "Go to plan", shows its
 * plans for the number 1100-457-2201 with their yearly costs from highest to lowest. The shared
 * LoadingDialog is checked at both waits, so the test fails if the loading dialog is still showing
 * once the text has arrived.
 */
package start

import app.util2.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class PricingPlanTest {

    @Test
    fun `pricing plans compare the electric meter's plans by its yearly cost`() {
        AppRun().use { run ->
            assertEquals("PricingPlanActivity", run.openModule("BILLING_PRICING_PLAN")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Go to plan") })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            run.clickText("Go to plan")
            val ok = run.runUntil { run.screenText().contains("Time-of-Use Plus") }
            assertTrue(ok)
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            assertTrue(run.screenText().any { it.endsWith("1100-457-2201") })
            assertTrue(run.screenText().contains("Enrolled in Time-of-Use Plan"))
            // Each plan's yearly cost is the meter's use at the plan's factor (1.0, 0.94, 0.89).
            val costs = run.screenText().filter { it.startsWith("$") }.map { it.drop(1).replace(",", "").toDouble() }
            // Dropping "$" and the thousands commas turns "$1,234.50" into 1234.5. The list must
            // equal its own descending sort, so equal costs pass but any rise fails.
            assertEquals(costs.sortedDescending(), costs)
        }
    }
}
