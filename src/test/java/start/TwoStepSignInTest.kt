/*
 * Checks two-step sign-in: the user's masked phone is shown, the texted code is typed in from the
 * server state, and "remember device" is ticked. The verification screen's result is then passed
 * back to the login screen by hand, which leads to the home screen, and the server's RememberTFA
 * flag is checked.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TwoStepSignInTest {

    @Test
    fun `a user with two-step verification gets a texted code, enters it, keeps the device and reaches the home screen`() {
        AppRun().use { run ->
            run.launch()
            val login = run.follow()!!
            // For this user, signIn returns the verification screen, not the home screen.
            val verification = run.signIn("mlee", "Spring#2027")!!
            assertEquals("RegistrationActivity", verification.javaClass.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("(***) ***-0202") })
            run.click("btnVerify")
            assertTrue(run.runUntil { runCatching { run.find("passCodeView") }.isSuccess })
            // The code is read from the server's identityCodes entry for "1002", in place of a
            // real text message.
            run.type("passCodeView", run.server.state().getAsJsonObject("identityCodes").get("1002").asString)
            run.click("chkRememberDevice")
            run.click("btnVerify")
            // The verification screen finishes once the code is accepted, and that is the point
            // where its result is set.
            assertTrue(run.runUntil { verification.isFinishing })
            // The sign-in screen started verification for a result; hand it the result the verification screen set.
            shadowOf(login).receiveResult(verification.intent, shadowOf(verification).resultCode, null)
            assertEquals("DashboardActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().any { it.contains("27.45") } })
            val user = run.server.state().getAsJsonArray("users").map { it.asJsonObject }.first { it["UserName"].asString == "mlee" }
            // Ticking chkRememberDevice has to reach the server as RememberTFA "true".
            assertEquals("true", user["RememberTFA"].asString)
        }
    }
}
