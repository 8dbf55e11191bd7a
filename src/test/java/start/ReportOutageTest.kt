/*
 * Opens the outage module's list and files an outage report whose form starts filled in from the
 * signed-in user. A five-digit phone is rejected before any report is sent, which the still-empty
 * outageReports array proves. A full number and a second service address are then chosen, and the
 * server's stored report and its new outage item are checked against those choices.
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
class ReportOutageTest {

    @Test
    fun `the report form checks its fields, then the server confirms the report and lists the outage`() {
        AppRun().use { run ->
            run.openModule("OUTAGE")
            assertTrue(run.runUntil { run.screenText().contains("Icon Bullet List") })
            run.clickText("Icon Bullet List")
            // The list row joins the outage's title and area with a newline into one text.
            assertTrue(run.runUntil { run.screenText().contains("Planned Active Outage\nDowntown") })
            run.click("btnReportOutage")
            // The signed-in user's name, phone and default account's address are filled in.
            assertTrue(run.runUntil { run.screenText().contains("12 Harbor Dr, San Diego, CA 92101") })
            assertTrue(run.screenText().containsAll(listOf("Jane Smith", "(619) 555-0101")))
            run.type("eltPhone", "61955")
            run.click("btnNext")
            // Waits up to 3,000 ms for the phone validation message.
            assertTrue(run.runUntil(3_000) { run.screenText().contains("Pls Enter Valid 10 Digit Phone") })
            assertEquals(0, run.server.state().getAsJsonArray("outageReports").size())

            run.type("eltPhone", "6195550177")
            // Clicking the pre-filled address opens the Choose Address list, where the second
            // address is picked in its place.
            run.clickText("12 Harbor Dr, San Diego, CA 92101")
            assertTrue(run.runUntil { run.screenText().contains("Choose Address") })
            run.clickText("48 Mesa Rd, San Diego, CA 92111")
            run.click("btnNext")
            // Both checks are needed: the chosen address is also a row of the open list, so the
            // wait also requires the list's title to be gone.
            assertTrue(run.runUntil { run.screenText().contains("48 Mesa Rd, San Diego, CA 92111") && !run.screenText().contains("Choose Address") })
            run.click("btnNext")
            // The second Next sends the report, and the server's confirmation number OR-1001 must
            // show.
            assertTrue(run.runUntil { run.screenText().contains("Confirmation#: OR-1001") })
            val report = run.server.state().getAsJsonArray("outageReports")[0].asJsonObject
            // The report must carry PR-7002 and the corrected phone, matching the address chosen
            // from the list rather than the pre-filled one.
            assertEquals("PR-7002", report["PremiseId"].asString)
            assertEquals("6195550177", report["contactNumber"].asString)
            // The reported outage is listed as a current outage at that address.
            val listed = run.server.state().getAsJsonArray("outageItems").last().asJsonObject
            // The three fields are mapped by name into one list, so a mismatch shows all three
            // values at once.
            assertEquals(listOf("OR-1001", "Clairemont", "OUT"), listOf("jobNumber", "community", "device").map { listed[it].asString })
        }
    }
}
