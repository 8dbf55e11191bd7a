/*
 * Checks the sign-in form twice in one run. With both fields empty it shows its two errors and no
 * session reaches the server. With the save-user-name box ticked, a successful sign-in leaves
 * jsmith filled in after a second launch.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RememberUserNameTest {

    @Test
    fun `empty fields are caught by the form, and a remembered user name is filled in at the next start`() {
        AppRun().use { run ->
            run.launch()
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            run.click("btnLogin")
            assertTrue(run.screenText().toString(), run.screenText().containsAll(listOf("Enter a valid user name", "Enter a valid password")))
            // The form stopped it: the server was never asked, so it handed out no session.
            assertFalse(run.server.state().getAsJsonArray("users")[0].asJsonObject.has("SessionToken"))

            // The box is ticked before signIn, so its state is in place when the sign-in succeeds.
            run.click("chkSaveUsername")
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)

            // The app is launched a second time within the same AppRun. Only what the first
            // sign-in saved can then put jsmith on the sign-in screen.
            run.launch()
            assertEquals("LoginActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.screenText().contains("jsmith"))
        }
    }
}
