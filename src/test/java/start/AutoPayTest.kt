/*
 * End-to-end AutoPay test against the stub server. It enrols with payment date 3 and the default
 * bank, checks what the server stored under entry 3001, reopens the module to see the enrolment,
 * then unenrols and checks that the entry is gone.
 */
package start

import android.os.Bundle
import android.widget.CheckBox
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class AutoPayTest {

    @Test
    fun `AutoPay enrols with the date and bank chosen on step one, shows it, and unenrols`() {
        AppRun().use { run ->
            run.openModule("BILLING_AUTO_PAY")
            assertTrue(run.runUntil { run.screenText().contains("Autopay description") })
            run.click("btnEnroll")
            assertEquals("BillingActivity", run.follow()?.javaClass?.simpleName)
            // This wait isn't asserted; it only gives the Ok text time to appear before clickText
            // looks for it.
            run.runUntil { run.screenText().contains("Ok") }
            run.clickText("Ok")
            assertTrue(run.runUntil { run.screenText().contains("Harbor Credit Union ****4821 (Default)") })
            // The payment date is chosen in a list dialog and confirmed with btnDone.
            run.click("clPaymentDate")
            run.runUntil { run.screenText().contains("Payment date: 3") }
            run.clickText("Payment date: 3")
            run.clickInDialog("btnDone")
            assertTrue(run.runUntil { run.screenText().contains("Payment date: 3") })
            (run.find("chkAgreeAutoPay") as CheckBox).isChecked = true
            run.click("btnNext")
            run.runUntil { run.screenText().contains("Enroll") }
            (run.find("cbTnC") as CheckBox).isChecked = true
            run.clickText("Enroll")
            // The server's state changes on its own threads, so the stored enrolment is polled
            // inside runUntil.
            assertTrue(run.runUntil { enrolment(run) != null })
            assertEquals("3", enrolment(run)!!.get("AdvDraftDays").asString)
            // The payment profile must be the one of the bank shown as default on step one.
            assertEquals("PP-11", enrolment(run)!!.get("PaymentProfileId").asString)
            assertEquals("SuccessActivity", run.follow()?.javaClass?.simpleName)
            // The module is started again from the success screen the way the home screen starts
            // it, so the page reads the stored enrolment.
            ModuleRouter.launchModule(run.activity, "BILLING_AUTO_PAY", Bundle())
            run.follow()
            assertTrue(run.runUntil { run.screenText().contains("Payment date: 3") })
            run.click("tvUnEnroll")
            // Unenrolling removes the 3001 entry, so getAsJsonObject returns null for it.
            assertTrue(run.runUntil { enrolment(run) == null })
            assertTrue(run.runUntil { run.screenText().contains("Autopay description") })
        }
    }

    private fun enrolment(run: AppRun) = run.server.state().getAsJsonObject("autoPay").getAsJsonObject("3001")
}
