/*
 * Takes a full-balance payment extension through the arrangement screens while an AppRun drives
 * the app and its server. The test first walks the three steps, keeping the extension date that
 * step 2 shows. It then reads the extension from the server state and checks the amount, the type
 * and that date. Last, it reopens the module and checks that the overview lists the extension.
 */
package start

import android.os.Bundle
import android.widget.TextView
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PaymentExtensionTest {

    @Test
    fun `an extension of the total balance is submitted, recorded and then shown by the overview`() {
        AppRun().use { run ->
            run.openModule("BILLING_PAYMENT_ARRANGE_MENT")
            assertTrue(run.runUntil { run.screenText().contains("Eligible payment arrangement") })
            run.click("payment_extension_container")
            assertTrue(run.runUntil { run.screenText().contains("Extend Total Balance") })
            run.clickText("Extend Total Balance")
            run.click("btn_next")
            assertTrue(run.runUntil { run.screenText().contains("Step 2: Select Extension Date") })
            // The date is read before Next, because that shown date is what the review submits;
            // the checks below compare the server's record and the overview against it.
            val date = (run.find("txtExtensionDateValue") as TextView).text.toString()
            run.click("next_btn")
            assertTrue(run.runUntil { run.screenText().contains("Step 3: Review") })
            run.click("btnExtendDate")
            assertTrue(run.runUntil { run.screenText().contains("Done") })

            // After Done shows, the server state holds the extension under arrangements, keyed by
            // account number 3001.
            val extension = run.server.state().getAsJsonObject("arrangements").getAsJsonObject("3001").getAsJsonObject("Extension")
            assertEquals("84.32", extension.get("PlanAmount").asString)
            assertEquals("FullBal", extension.get("ExtnType").asString)
            // The screen shows the date as "MMM dd, yyyy" in the default locale, and the server
            // stores it as yyyyMMdd, so the shown text is parsed and reformatted before the two
            // are compared.
            val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).parse(date)!!)
            assertEquals(day, extension.get("ExtensionDate").asString)

            run.clickText("Done")
            // Done finishes the screen, and the module is launched again from that finishing
            // activity.
            assertTrue(run.runUntil { run.activity.isFinishing })
            ModuleRouter.launchModule(run.activity, "BILLING_PAYMENT_ARRANGE_MENT", Bundle())
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Extended to") })
            // The overview must show the amount with its dollar sign and the same date text as
            // step 2.
            assertTrue(run.screenText().containsAll(listOf("$84.32", date)))
        }
    }
}
