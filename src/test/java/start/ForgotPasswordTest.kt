/*
 * From the login screen's forgot-password link, asks for a password reset by text message for a
 * user name and waits for the reset dialog. It then checks the server's last recorded message: it
 * went to the user's mobile number and is of kind PasswordReset.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    @Test
    fun `a reset link goes by text to the user's mobile number, and the reset dialog shows`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.click("tvForgotPassword")
            assertEquals("LoginHelpActivity", run.follow()?.javaClass?.simpleName)
            run.click("rbText")
            run.type("eltEmailUsername", "jsmith")
            run.click("btnSubmit")
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Reset password", "Return to login")) })
            // last() picks the newest record, so messages recorded earlier do not affect the
            // check.
            val sent = run.server.state().getAsJsonArray("identitySent").last().asJsonObject
            assertEquals("6195550101", sent["To"].asString)
            assertEquals("PasswordReset", sent["Kind"].asString)
        }
    }
}
