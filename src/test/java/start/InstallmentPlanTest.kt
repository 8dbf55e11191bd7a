/*
 * Enrolls the account in a six-payment arrangement and reads back the plan that the fake server
 * stored. The module is then launched again from the finishing activity, and its overview must
 * list all six payments and the amounts.
 */
package start

import android.os.Bundle
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class InstallmentPlanTest {

    @Test
    fun `a six-payment plan is enrolled, recorded and then shown by the overview`() {
        AppRun().use { run ->
            run.openModule("BILLING_PAYMENT_ARRANGE_MENT")
            assertTrue(run.runUntil { run.screenText().contains("Eligible payment arrangement") })
            run.click("payment_plan_container")
            assertTrue(run.runUntil { run.screenText().contains("6 Payments") })
            run.clickText("6 Payments")
            run.click("btnNextInstallment")
            assertTrue(run.runUntil { run.screenText().contains("Step 2: Review") })
            run.click("enrollBtn")
            assertTrue(run.runUntil { run.screenText().contains("Done") })

            // 10% down of $84.32, then six payments of the rest.
            val plan = run.server.state().getAsJsonObject("arrangements").getAsJsonObject("3001").getAsJsonObject("Plan")
            assertEquals("06", plan.get("InstallmntType").asString)
            // Ten percent of 84.32 is 8.432, which is stored with two decimals as 8.43.
            assertEquals("8.43", plan.get("Downpaymentamount").asString)
            assertEquals(6, plan.getAsJsonObject("ActiveInstallmntPlan").getAsJsonArray("results").size())

            run.clickText("Done")
            // Done finishes the module's activity; run.activity still points to it, so it serves
            // as the context for relaunching the module.
            assertTrue(run.runUntil { run.activity.isFinishing })
            ModuleRouter.launchModule(run.activity, "BILLING_PAYMENT_ARRANGE_MENT", Bundle())
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Payment 6") })
            // The overview shows the total, the down payment and the amount of a single
            // installment.
            assertTrue(run.screenText().containsAll(listOf("$84.32", "$8.43", "$12.64")))
        }
    }
}
