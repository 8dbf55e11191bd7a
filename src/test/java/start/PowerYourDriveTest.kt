/*
 * From the signed-in services hub, opens the Power Your Drive row and accepts the server's
 * document for the account. On the enrolment screens it enters a site access code, checks the site
 * the server returns and reads the next page's address. It then ticks the schedule box and enrols,
 * which must end on another Power Your Drive screen.
 */
package start

import android.view.View
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu and the services list show all their rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PowerYourDriveTest {

    @Test
    fun `the hub's Power Your Drive row shows its document, then finds a charging site by its access code`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ServiceActivity", run.openFromMenu("Services")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Power your drive") })
            run.clickText("Power your drive")
            // The server's document for the signed-in account, then on to the enrolment screens.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.startsWith("Power Your Drive for Jane Smith") } })
            run.clickText("Ok")
            assertEquals("PowerYourDriveActivity", run.follow(5_000)?.javaClass?.simpleName)
            // The condition is never true, so the call uses up its whole budget of 1_000 before
            // the next click; its result is ignored.
            run.runUntil(1_000) { false }
            run.click("site_access_code_layout")
            // findViewById returns null until the access code field exists, which makes it usable
            // as a poll condition.
            assertTrue(run.runUntil { run.activity.findViewById<View>(run.activity.resources.getIdentifier("eltAccessCode", "id", run.activity.packageName)) != null })
            run.type("eltAccessCode", "SDEV2026")
            // The search is started by the end icon inside the access code field, found by its
            // text_input_end_icon id.
            run.find("eltAccessCode").findViewById<View>(run.activity.resources.getIdentifier("text_input_end_icon", "id", run.activity.packageName)).performClick()
            // The site that the access code names, from the server.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Harbor Plaza Garage", "220 Harbor Dr San Diego")) })
            run.click("nextButton")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("12 Harbor Dr, San Diego, CA 92101") })
            (run.find("schedule_cb") as CheckBox).isChecked = true
            // Enrolling must be possible once the schedule box is ticked.
            assertTrue(run.find("enroll_button").isEnabled)
            run.click("enroll_button")
            assertEquals("PowerYourDriveActivity", run.follow(5_000)?.javaClass?.simpleName)
        }
    }
}
