/*
 * Checks that Text to Pay shows the account's existing enrolment, and that unenrolling removes it
 * from the server state and from the screen.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class TextToPayTest {

    @Test
    fun `Text to Pay shows the account's enrolment and unenrols it`() {
        AppRun().use { run ->
            assertEquals("BillingActivity", run.openModule("BILLING_TEXT_TO_PAY")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Enrolled", "(619) 555-0142", "Mesa Savings ****0937")) })
            run.click("unEnrollButton")
            // The wait ends once the server has deleted the account's entry.
            assertTrue(run.runUntil { run.server.state().getAsJsonObject("textToPay").get("3001") == null })
            assertTrue(run.runUntil { run.screenText().contains("You are unenrolled from Text to Pay.") })
            // The old phone number must be gone from the screen, not just have a message added
            // next to it.
            assertTrue(!run.screenText().contains("(619) 555-0142"))
        }
    }
}
