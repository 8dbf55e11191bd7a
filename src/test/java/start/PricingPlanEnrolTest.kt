/*
 * Drives the pricing-plan module from the survey to an enrolled plan: the two survey answers are
 * submitted, then the compared plan is enrolled through its terms screen. Each click first waits
 * through runUntil for the text it targets. The server's JSON state is read afterwards to check
 * what each submission stored.
 */
package start

import android.widget.CompoundButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class PricingPlanEnrolTest {

    @Test
    fun `the survey answers are saved and the compared plan is enrolled`() {
        AppRun().use { run ->
            run.openModule("BILLING_PRICING_PLAN")
            assertTrue(run.runUntil { run.screenText().contains("Answer questions") })
            run.clickText("Answer questions")
            assertTrue(run.runUntil { run.screenText().contains("Do you charge an electric vehicle at home?") })
            run.clickText("Yes")
            run.clickInDialog("btnSubmit")
            assertTrue(run.runUntil { run.screenText().contains("Can you move use away from 4-9 p.m.?") })
            run.clickText("Most of it")
            run.clickInDialog("btnSubmit")
            assertTrue(run.runUntil { run.screenText().contains("Edit survey") })
            // The answers saved under 7300100 hold one OptionId per answered question, in answer
            // order. The two options clicked above must therefore give exactly "[101, 103]".
            assertEquals("[101, 103]", run.server.state().getAsJsonObject("pricingSurveyAnswers").getAsJsonArray("7300100")
                .map { it.asJsonObject.get("OptionId").asString }.toString())
            run.clickText("Enroll")
            assertTrue(run.runUntil { run.screenText().contains("Proceed") })
            run.clickText("Proceed")
            // find throws while txtTC is absent, so runCatching turns it into a condition that
            // becomes true once the terms screen is built.
            assertTrue(run.runUntil { runCatching { run.find("txtTC") }.isSuccess })
            assertTrue(run.screenText().containsAll(listOf("Time-of-Use Plus", "1100-457-2201")))
            (run.find("txtTC") as CompoundButton).isChecked = true
            run.click("btnNext")
            // The screen's texts are the assertion message, so a failure shows what was on screen
            // instead of Success.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Success") })
            assertTrue(run.screenText().contains("Time-of-Use Plus"))
            // The contract stored for 7300100 must record the rate category TOU-DR2 for the
            // enrolled plan.
            assertEquals("TOU-DR2", run.server.state().getAsJsonObject("pricingContracts").getAsJsonObject("7300100").get("RateCategory").asString)
        }
    }
}
