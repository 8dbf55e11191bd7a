/*
 * Opens Green Button Connect from the Ways to save menu, enrols in the first listed tool in two
 * steps, and checks the server's record of the enrolment. The tool must move from the available
 * list to the user's tools. The test then unenrols and checks that the record and the row are
 * gone. enrolled is a lambda, so each check reads the current array from the server state.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows its "Ways to save" row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class GreenButtonConnectTest {

    @Test
    fun `Green Button Connect lists the server's tools, enrols in one in two steps and unenrols from it`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("JalsaFenActivity", run.openFromMenu("Ways to save")?.javaClass?.simpleName)
            run.clickText("Green button connect my")
            assertEquals("GreenButtonActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("WattWise Home", "SolarSizer")) })

            // The first row's Enroll (WattWise Home), step 1 shows the tool, step 2 sends the enrolment.
            run.click("btnEnroll")
            assertTrue(run.runUntil { run.screenText().contains("WattWise Inc.") })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Submit") })
            run.click("btnSubmit")
            val enrolled = { run.server.state().getAsJsonObject("greenButtonEnrollments").getAsJsonArray("3001") }
            // After submitting, the enrolled tool leaves the available list and only the other
            // tool stays there.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Your tools", "SolarSizer")) && "WattWise Home" !in run.screenText() })
            // single() fails unless exactly one enrolment is recorded for this account.
            assertEquals("TP-1", enrolled().single().asJsonObject["ThirdPartyId"].asString)
            run.clickText("Your tools")
            // Under Your tools, the enrolled tool is shown with the electric meter it covers.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("WattWise Home", "Electric 1100-457-2201")) })

            run.click("btnUnEnroll")
            // Remove confirms the unenrolment.
            run.clickText("Remove")
            // size() counts the entries of the Gson array, and zero means the record was deleted.
            // The tool must also leave the screen.
            assertTrue(run.runUntil { enrolled().size() == 0 && "WattWise Home" !in run.screenText() })
        }
    }
}
