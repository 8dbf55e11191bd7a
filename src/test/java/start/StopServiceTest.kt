/*
 * Tests stopping service: it picks a listed address, takes the first stop date the server offers,
 * sends the final bill to the same address, and checks the pending request the stub server
 * recorded. The expected date is computed here the same way the date page shows it.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class StopServiceTest {

    @Test
    fun `stopping service at a chosen address records a pending stop request and confirms it`() {
        AppRun().use { run ->
            run.openModule("SERVICES")
            assertEquals("StopServiceActivity", run.openByText("Stop service")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().any { it.startsWith("12 Harbor Dr") } })
            // The click uses the full row text found by its prefix, because the rest of the row is
            // not known ahead of time.
            run.clickText(run.screenText().first { it.startsWith("12 Harbor Dr") })
            // Lets the app run three seconds after the pick, before Next is pressed.
            run.runUntil(3_000) { false }
            run.clickText("Next")
            // The date page shows the first stop date the server offers (the first weekday after today);
            // its Next asks where the last bill goes.
            var first = LocalDate.now().plusDays(1)
            // For example, on a Friday one day on is Saturday, and the loop steps to Sunday and
            // then Monday.
            while (first.dayOfWeek == DayOfWeek.SATURDAY || first.dayOfWeek == DayOfWeek.SUNDAY) first = first.plusDays(1)
            val shown = first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()))
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(shown) })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Use same service address to stop") })
            run.clickText("Use same service address to stop")
            // Both parts must hold: no line reads exactly "0000300100", and some line reads
            // exactly "3001".
            assertTrue(run.runUntil { run.screenText().contains("0000300100").not() && run.screenText().contains("3001") })
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.startsWith("Stop service request created") } })
            // Unlike the start test, the date is not checked here, only the type, premise and
            // status.
            val requests = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5001")
            assertEquals(1, requests.size())
            val request = requests[0].asJsonObject
            assertEquals("STOP_SERVICE", request["Type"].asString)
            assertEquals("PR-7001", request["Premise"].asString)
            assertEquals("Pending", request["Status"].asString)
        }
    }
}
