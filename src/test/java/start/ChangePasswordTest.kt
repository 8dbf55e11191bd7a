/*
 * Changes the signed-in user's password through the profile's dialog, waits for the server record
 * to hold the new one, then signs out. It checks that the old credentials are refused while the
 * new password reaches the dashboard. The user record is fetched from the server state once and
 * read again while waiting, so the test relies on that object showing later server changes.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Test
    fun `a changed password is the one that signs in next`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            assertTrue(run.runUntil { run.screenText().contains("Password") })
            run.clickText("Password")
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            run.typeInDialog("eltCurrentPassword", "Winter#2026")
            run.typeInDialog("eltNewPassword", "Spring#2027")
            run.typeInDialog("eltConfirmPassword", "Spring#2027")
            run.clickInDialog("btnSubmit")
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            // Waits for the new password to reach the record, then for the dialog to close. The
            // screen text is the failure message, so a failed wait prints what was shown.
            assertTrue(run.runUntil { user.get("Password").asString == "Spring#2027" })
            assertTrue(run.screenText().toString(), run.runUntil { ShadowDialog.getLatestDialog()?.isShowing != true })

            run.click("tvSignOut")
            assertEquals("LoginActivity", run.openByText("Yes")?.javaClass?.simpleName)
            // A null result within 5,000 ms is taken as a refused sign-in. Only the password is
            // typed again next, relying on the user name still being in its field.
            assertEquals(null, run.signIn(timeoutMillis = 5_000))
            run.type("eltPassword", "Spring#2027")
            run.click("btnLogin")
            // peekNextStartedActivity leaves the intent queued, so repeated polls see the same
            // start.
            assertTrue(run.runUntil { shadowOf(run.activity).peekNextStartedActivity()?.component?.className?.endsWith("DashboardActivity") == true })
        }
    }
}
