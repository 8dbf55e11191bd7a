/*
 * Asks for a forgotten user name by email, giving an email address and a service ZIP code, and
 * waits for the sent dialog. It then checks that the server's newest recorded message went to that
 * address. It also checks the message text names the user name of the account matching both.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotUserNameTest {

    @Test
    fun `the user name goes by email to the user of that email and service ZIP, and the sent dialog shows`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.click("tvForgotUsername")
            assertEquals("LoginHelpActivity", run.follow()?.javaClass?.simpleName)
            run.click("rbUsernameEmail")
            run.type("eltEmailUsername", "jane.smith@mail.example")
            run.type("eltZipCode", "92111")
            run.click("btnSubmit")
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Email sent", "Return to login")) })
            // last() takes the newest message, the one this request produced.
            val sent = run.server.state().getAsJsonArray("identitySent").last().asJsonObject
            assertEquals("jane.smith@mail.example", sent["To"].asString)
            assertEquals("Your user name is jsmith", sent["Text"].asString)
        }
    }
}
