/*
 * Tests enrolling in Text to Pay: it removes the account's enrolment from the server state, enrols
 * through the billing flow, checks what the server stored, then reopens the module to see the
 * pending state and resend the confirmation text. The enrolment helper reads the server's entry
 * for account 3001 and is polled while the app's requests complete.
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
class TextToPayEnrolTest {

    @Test
    fun `Text to Pay enrols the account with its bank, shows it pending and resends the confirmation text`() {
        AppRun().use { run ->
            // Account 3001 starts without a Text to Pay enrolment.
            run.server.state().getAsJsonObject("textToPay").remove("3001")
            run.openModule("BILLING_TEXT_TO_PAY")
            assertTrue(run.runUntil { run.screenText().contains("Enroll text to pay desc") })
            run.click("btnEnroll")
            assertEquals("BillingActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("(619) 555-0101", "Harbor Credit Union ****4821 (Default)")) })
            run.click("btnNext")
            run.runUntil { run.screenText().contains("Enroll") }
            (run.find("cbTnC") as CheckBox).isChecked = true
            run.clickText("Enroll")
            assertTrue(run.runUntil { enrolment(run) != null })
            // The phone number is stored as bare digits, without the formatting shown on screen.
            assertEquals("6195550101", enrolment(run)!!.get("TextPhone").asString)
            assertEquals("BA-11", enrolment(run)!!.get("BankId").asString)
            assertEquals("SuccessActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("A confirmation text was sent to 6195550101.") })
            // Reopening the module from the success screen shows the stored enrolment; follow then
            // moves the run onto the screen that opened.
            ModuleRouter.launchModule(run.activity, "BILLING_TEXT_TO_PAY", Bundle())
            run.follow()
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Pending", "(619) 555-0101")) })
            assertTrue(run.screenText().any { it.startsWith("Harbor Credit Union ****4821") })
            run.clickText("Resend confirmation text")
            // A count of two means the enrolment sent the first text and the resend sent the
            // second.
            assertTrue(run.runUntil { enrolment(run)?.get("ConfirmationsSent")?.asInt == 2 })
            assertTrue(run.runUntil { run.screenText().contains("A confirmation text was sent again to 6195550101 (text 2).") })
        }
    }

    /**
     * Gson returns null for an absent key, so this is null until the enrolment is stored, and the
     * wait on the earlier line relies on that.
     */
    private fun enrolment(run: AppRun) = run.server.state().getAsJsonObject("textToPay").getAsJsonObject("3001")
}
