package start

import android.os.Bundle
import app.util2.ModuleRouter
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
class StartServiceTest {

    @Test
    fun `starting service at a searched address records a pending start request for the chosen date`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            ModuleRouter.launchModule(run.activity, "SERVICES", Bundle())
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Start service") })
            run.clickText("Start service")
            assertEquals("StartServiceActivity", run.follow(5_000)?.javaClass?.simpleName)
            run.runUntil(2_000) { false }
            // The server finds the premise by the words typed; picking it loads its meters.
            run.type("eltStreetAddress", "palm ave")
            assertTrue(run.runUntil { run.screenText().any { it.startsWith("905 Palm Ave") } })
            run.clickText(run.screenText().first { it.startsWith("905 Palm Ave") })
            assertTrue(run.runUntil { run.screenText().any { it.contains("1 Gas meter") } })
            run.click("btnNext")
            answer(run, "Mailing address same")
            answer(run, "Tenant Renter")
            answer(run, "No")
            // Eligible: the date page shows the first start date the server offers (two days on, a weekday).
            var first = LocalDate.now().plusDays(2)
            while (first.dayOfWeek == DayOfWeek.SATURDAY || first.dayOfWeek == DayOfWeek.SUNDAY) first = first.plusDays(1)
            val shown = first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()))
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(shown) })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Space heating") })
            run.click("button")
            assertTrue(run.runUntil { run.screenText().isNotEmpty() && runCatching { run.find("llManually") }.isSuccess })
            run.click("llManually")
            assertTrue(run.runUntil { run.screenText().contains("Meter E-88101 : TOU-DR1") })
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Success") })
            val requests = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5001")
            assertEquals(1, requests.size())
            val request = requests[0].asJsonObject
            assertEquals("START_SERVICE", request["Type"].asString)
            assertEquals("PR-7101", request["Premise"].asString)
            assertEquals(first.format(DateTimeFormatter.BASIC_ISO_DATE), request["Date"].asString)
            assertEquals("Pending", request["Status"].asString)
        }
    }

    /** Lets the dialog with the option [text] show, and picks it. */
    private fun answer(run: AppRun, text: String) {
        assertTrue(text, run.runUntil(5_000) { run.screenText().contains(text) })
        run.clickText(text)
    }
}
