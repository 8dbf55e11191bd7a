/*
 * Opens the efficiency module and checks that it lists six programs under the titles
 * ModuleResources gives their module ids. It then follows the auto-pay row into the billing
 * activity's autopay screen. Titles are looked up rather than written out, so a changed title text
 * changes both sides of the check alike.
 */
package start

import app.util2.ModuleResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class EfficiencyHubTest {

    @Test
    fun `the efficiency hub lists its programs and a row opens its program`() {
        AppRun().use { run ->
            assertEquals("EfficiencyActivity", run.openModule("EFFICIENCY")?.javaClass?.simpleName)
            val rows = listOf("BILLING_PAPERLESS", "BILLING_AUTO_PAY", "REBATE_PROGRAMS", "DEMAND_RESPONSE", "SAVING_TIPS", "EDUCATION_TIPS")
                .map { ModuleResources.getModuleTitle(it) }
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(rows) })
            run.clickText(ModuleResources.getModuleTitle("BILLING_AUTO_PAY"))
            // follow is expected to land on BillingActivity, the activity that shows the autopay
            // screen.
            assertEquals("BillingActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Autopay description") })
        }
    }
}
