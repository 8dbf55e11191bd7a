/*
 * Walks a residential sign-up through RegistrationActivity (name and phone, a texted code, a user
 * name and password, then the terms) and ends by signing in with the new account. The code and
 * user-name forms are each given one bad value first, the wrong code and the taken name jsmith, to
 * check the server's error message. Only then is the right value entered. The correct code is read
 * from the test server's identityCodes state, and shows is the wait condition for screens known
 * only by a view id.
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
class RegistrationTest {

    @Test
    fun `a resident signs up with a texted code and a free user name, then signs in to the new account`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.click("tvSignUpToday")
            assertEquals("RegistrationActivity", run.openByText("Residential")?.javaClass?.simpleName)
            run.type("eltFirstOrCompanyName", "Ana")
            run.type("eltLastName", "Diaz")
            run.type("eltVerifyByInformation", "6195550303")
            run.click("btnVerify")
            // The typed phone 6195550303 is shown masked to its last four digits, as (***)
            // ***-0303.
            assertTrue(run.runUntil { run.screenText().contains("(***) ***-0303") })
            run.click("itemContainerMobile")
            run.click("btnVerify")
            assertTrue(run.runUntil { run.screenText().contains("We sent a verification code to (***) ***-0303.") })
            run.clickText("Ok")
            assertTrue(run.runUntil { shows(run, "passCodeView") })
            // 000000 is typed as a code that must be rejected, bringing up the incorrect-code
            // message before the real code is tried.
            run.type("passCodeView", "000000")
            run.click("btnVerify")
            assertTrue(run.runUntil { run.screenText().contains("The code you entered is incorrect.") })
            run.clickText("Ok")
            // The code issued for this sign-up is read from identityCodes under 5101, so the test
            // does not depend on its value.
            run.type("passCodeView", run.server.state().getAsJsonObject("identityCodes").get("5101").asString)
            run.click("btnVerify")
            assertTrue(run.runUntil { shows(run, "eltEmailOrUsername") })
            run.type("eltEmailOrUsername", "jsmith")
            run.type("eltCreatePassword", "Summer#2027")
            run.type("eltConfirmPassword", "Summer#2027")
            run.click("btnNext")
            // jsmith is the name the other tests sign in with, and the server must refuse it here
            // with its not-available message.
            assertTrue(run.runUntil { run.screenText().contains("The user name jsmith is not available. Please choose another.") })
            run.clickText("Ok")
            run.type("eltEmailOrUsername", "anadiaz")
            run.click("btnNext")
            // After the name is accepted, the next screen shows the verified phone unmasked.
            assertTrue(run.runUntil { run.screenText().contains("(619) 555-0303") })
            run.click("btnNext")
            assertTrue(run.runUntil { shows(run, "chkIAgree") })
            run.click("chkIAgree")
            run.click("btnSubmit")
            // openByText clicks Login and returns the activity reached, which must be
            // LoginActivity.
            assertEquals("LoginActivity", run.openByText("Login")?.javaClass?.simpleName)
            assertEquals("DashboardActivity", run.signIn("anadiaz", "Summer#2027")?.javaClass?.simpleName)
            // The new account's home screen must show 63.18, unlike the 84.32 that the default
            // sign-in shows, so the dashboard belongs to the new account.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("63.18") } })
        }
    }

    /**
     * find throws when no view has that id, so a successful call means the view is on the current
     * screen.
     */
    private fun shows(run: AppRun, idName: String) = runCatching { run.find(idName) }.isSuccess
}
