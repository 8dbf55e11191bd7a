/*
 * Tests starting service: it searches for a street address, enters a new mailing address, answers
 * the owner questions, takes the first date the server offers, and then reads the stub server's
 * state to check the request it recorded. The top-level helpers are internal so that other tests
 * in the package can share them; TransferServiceTest uses moveInto905PalmAve for its move-in half.
 * Each helper waits for the text or view it acts on, so a caller only has to be on the right page.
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
class StartServiceTest {

    @Test
    fun `an owner starting service at a searched address with a new mailing address reviews it and records a pending start request for the chosen date`() {
        AppRun().use { run ->
            run.openModule("SERVICES")
            assertEquals("StartServiceActivity", run.openByText("Start service")?.javaClass?.simpleName)
            // Lets the service screen run for two seconds before the search is typed.
            run.runUntil(2_000) { false }
            find905PalmAve(run)
            // A new mailing address, as the post office writes it, then the owner's rows.
            assertTrue(run.runUntil(5_000) { run.screenText().contains("New mailing address") })
            run.clickText("New mailing address")
            assertTrue(run.runUntil { runCatching { run.find("stdELTAddressLine1") }.isSuccess })
            submit450OceanViewBlvd(run)
            answer(run, "I Am The Owner", "I will live at this address", "No")
            // Eligible: the service charge, then the date page with the first start date the server offers (two days on, a weekday).
            assertTrue(run.runUntil { run.screenText().contains("15.00") })
            run.clickText("Next")
            // The first offered date is two days on, moved past a weekend. For example, on a
            // Thursday two days on is Saturday, and the loop steps to Sunday and then Monday.
            var first = LocalDate.now().plusDays(2)
            while (first.dayOfWeek == DayOfWeek.SATURDAY || first.dayOfWeek == DayOfWeek.SUNDAY) first = first.plusDays(1)
            // The pattern pads the day to two digits and uses the default locale, so this text
            // matches what the date page shows.
            val shown = first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()))
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(shown) })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Space heating") })
            run.click("button")
            // Waiting for a non-empty screen as well as llManually keeps the click from landing
            // before the page has drawn.
            assertTrue(run.runUntil { run.screenText().isNotEmpty() && runCatching { run.find("llManually") }.isSuccess })
            run.click("llManually")
            assertTrue(run.runUntil { run.screenText().contains("Meter E-88101 : TOU-DR1") })
            assertTrue(run.screenText().toString(), run.screenText().contains("450 OCEAN VIEW BLVD, OCEANSIDE, CA, 92054"))
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Success") })
            // Requests are filed under the key "5001". Exactly one entry shows that the flow sent
            // the request only once.
            val requests = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5001")
            assertEquals(1, requests.size())
            val request = requests[0].asJsonObject
            assertEquals("START_SERVICE", request["Type"].asString)
            assertEquals("PR-7101", request["Premise"].asString)
            // The request stores its date in compact yyyyMMdd form, not the form shown on screen.
            assertEquals(first.format(DateTimeFormatter.BASIC_ISO_DATE), request["Date"].asString)
            assertEquals("Pending", request["Status"].asString)
        }
    }
}

/** Finds 905 Palm Ave by the words typed (picking it loads its meters), then: same mailing address, a renter, no co-holder. */
internal fun moveInto905PalmAve(run: AppRun) {
    find905PalmAve(run)
    // These answers give the renter path, whereas the owner test answers "I Am The Owner".
    answer(run, "Mailing address same", "Tenant Renter", "No")
}

/** Presses each answer to the start-service questions in turn, once it shows. */
internal fun answer(run: AppRun, vararg answers: String) {
    for (answer in answers) {
        // The answer itself is the failure message, so a failed wait names the question whose
        // answer never appeared. Five seconds allows for pages that are slow to load.
        assertTrue(answer, run.runUntil(5_000) { run.screenText().contains(answer) })
        run.clickText(answer)
    }
}

/** Finds 905 Palm Ave by the words typed; picking it loads its meters; Next asks for the mailing address. */
internal fun find905PalmAve(run: AppRun) {
    // Lower-case partial words are enough for the search. The matching rows begin with "905 Palm
    // Ave" and carry more text after it.
    run.type("eltStreetAddress", "palm ave")
    assertTrue(run.runUntil { run.screenText().any { it.startsWith("905 Palm Ave") } })
    // The test clicks the exact row text it found, because only its start is known.
    run.clickText(run.screenText().first { it.startsWith("905 Palm Ave") })
    // Waiting for the meter summary makes sure picking the address has loaded its meters before
    // Next is pressed.
    assertTrue(run.runUntil { run.screenText().any { it.contains("1 Gas meter") } })
    run.click("btnNext")
}
