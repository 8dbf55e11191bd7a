/*
 * Signs in, opens My profile from the menu and waits for the user's email. It then signs out
 * through the confirmation, whose Yes must lead back to LoginActivity.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the profile list shows its sign-out row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun `the menu leads to the profile, whose sign-out asks first and returns to the sign-in screen`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("MyProfileActivity", run.openFromMenu("My profile")?.javaClass?.simpleName)
            // The email shows once the profile's data has arrived, so the sign-out row is clicked
            // on a loaded screen.
            assertTrue(run.runUntil { run.screenText().contains("jane.smith@mail.example") })
            run.click("tvSignOut")
            // tvSignOut only asks for confirmation; clicking Yes is what must return to
            // LoginActivity.
            assertEquals("LoginActivity", run.openByText("Yes")?.javaClass?.simpleName)
        }
    }
}
