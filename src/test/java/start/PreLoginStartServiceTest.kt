/*
 * Walks the start-service flow from the launcher without signing in. It searches the address,
 * fills the personal details and gets past the server's SSN refusal, then creates the online
 * account and submits the request. Along the way it checks the server's state: the customer made
 * from the typed details, the pending start request, and the new user that holds the new business
 * partner. firstDay gives the date text that the date page is expected to show, so the test can
 * tell when the server's dates have loaded.
 */
package start

import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The first start date the server offers (two days on, a weekday), as the date page shows it. */
private fun firstDay(): String {
    // Two days on, then pushed past a weekend: on a Friday, two days on is Sunday and one more day
    // gives Monday.
    var first = LocalDate.now().plusDays(2)
    while (first.dayOfWeek == DayOfWeek.SATURDAY || first.dayOfWeek == DayOfWeek.SUNDAY) first = first.plusDays(1)
    // The short month name, a two-digit day and a four-digit year, in the default locale, so the
    // text equals what the page shows.
    return first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()))
}

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PreLoginStartServiceTest {

    @Test
    fun `starting service before sign-in creates the customer, the online account and a pending start request`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            // openByText waits for the row, clicks it and opens the screen that it starts; the
            // class name proves the start-service screen opened.
            assertEquals("StartServiceActivity", run.openByText("Start service")?.javaClass?.simpleName)
            // The condition is never true, so this always runs the app for the full two seconds
            // before the address search begins.
            run.runUntil(2_000) { false }
            find905PalmAve(run)
            answer(run, "Mailing address same", "Tenant Renter")
            // find throws until the view exists; runCatching turns that into a condition that
            // holds once the personal-details page shows.
            assertTrue(run.runUntil { runCatching { run.find("eltFirstName") }.isSuccess })
            run.type("eltFirstName", "Ana")
            run.type("eltLastName", "Ortiz")
            // pick opens the suffix field's option list, waits for the option, clicks it and
            // presses the dialog's Done.
            run.pick(run.find("eltSuffix"), "Jr.")
            run.type("eltSSN", "12345678")
            run.type("eltRetypeSSN", "12345678")
            run.type("eltPrimaryEmail", "ana@example.com")
            run.type("eltMobilePhone", "6195550142")
            run.click("btnNext")
            // The server refuses an SSN one digit short, and the page says why.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Please enter a 9-digit SSN.") })
            // The message shows in a dialog, which screenText reads too; dismissing it lets the
            // later checks and typing act on the page.
            ShadowDialog.getLatestDialog().dismiss()
            run.type("eltSSN", "123456789")
            run.type("eltRetypeSSN", "123456789")
            run.click("btnNext")
            // A new customer: the server makes its business partner; it is eligible, so the date page shows.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(firstDay()) })
            // The customer is looked up under key 5101 in serviceCustomers, and its stored fields
            // must equal the typed ones, suffix included.
            val customer = run.server.state().getAsJsonObject("serviceCustomers").getAsJsonObject("5101")
            assertEquals("Ana Ortiz Jr. 123456789", listOf("FirstName", "LastName", "Suffix", "IDNumber").joinToString(" ") { customer[it].asString })
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Space heating") })
            run.click("button")
            assertTrue(run.runUntil { runCatching { run.find("llManually") }.isSuccess })
            // The manual option leads on; the existing comment below explains the page it must
            // reach.
            run.click("llManually")
            // No online account holds business partner 5101 yet: the create-account page.
            assertTrue(run.screenText().toString(), run.runUntil { runCatching { run.find("eltUsernameOrEmail") }.isSuccess })
            run.type("eltUsernameOrEmail", "aortiz")
            run.type("eltPassword", "Summer#2027")
            run.type("eltConfirmPassword", "Summer#2027")
            run.type("eltMobileNumber", "6195550142")
            (run.find("chkAgreeToTC") as CheckBox).isChecked = true
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Meter E-88101 : TOU-DR1") })
            run.click("btnNext")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Success") })
            // The first request recorded under partner 5101 must be a pending start request at
            // premise PR-7101.
            val request = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5101")[0].asJsonObject
            assertEquals("START_SERVICE PR-7101 Pending", request["Type"].asString + " " + request["Premise"].asString + " " + request["Status"].asString)
            // The new user is found by its typed name; its password and the partner number on its
            // first account show that the start request also created the sign-in.
            val user = run.server.state().getAsJsonArray("users").map { it.asJsonObject }.first { it["UserName"].asString == "aortiz" }
            assertEquals("Summer#2027 5101", user["Password"].asString + " " + user.getAsJsonArray("Accounts")[0].asJsonObject["BPNumber"].asString)
        }
    }
}
