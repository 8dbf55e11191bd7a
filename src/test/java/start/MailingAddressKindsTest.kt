/*
 * Switches the mailing address form to the foreign kind and fills in a street and city. The
 * country and the province are picked from lists that the server loads, and the province list
 * depends on the country picked. The address is then submitted. The account object returned by
 * openMailingAddress is polled until its MailingAddress changes, and the saved fields are then
 * compared with the codes the app sent.
 */
package start

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MailingAddressKindsTest {

    @Test
    fun `a foreign address with a country and province picked from the server's lists is saved on the account`() {
        AppRun().use { run ->
            val account = openMailingAddress(run)
            val seeded = account.get("MailingAddress")
            // The foreign kind: its fields show, and the countries load.
            run.click("rbForeign")
            assertTrue(run.runUntil { run.find("llForeignAddressLayout").isShown && !run.find("llStandardAddressLayout").isShown })
            // The predicate is never true, so this is a fixed two-second pause that lets the
            // country list load.
            run.runUntil(2_000) { false }
            run.type("frELTAddressLine1", "200")
            run.type("frELTAddressLine2", "Bay Street")
            run.type("frELTCity", "Toronto")
            run.type("frELTZipCode", "M5J 2J2")
            run.pick(run.find("frELTCountry"), "Canada")
            // The provinces of the country picked.
            assertTrue(run.runUntil { run.firstOf(run.find("frELTCountry"), EditText::class.java)!!.text.toString() == "Canada" })
            run.runUntil(2_000) { false }
            // The provinces only exist after the country is picked, which is why the earlier wait
            // and pause come first.
            run.pick(run.find("frELTState"), "Ontario")
            run.runUntil(1_000) { false }
            run.click("btnSubmit")
            // Gson compares JSON elements by content, so the wait ends as soon as the server
            // stores any different address.
            assertTrue(run.runUntil { account.get("MailingAddress") != seeded })
            val saved = account.getAsJsonObject("MailingAddress")
            assertEquals("4", saved.get("Type").asString)
            // Country and region are stored in the code form that the server's lists supply, not
            // as the names picked on screen.
            assertEquals("2|CA", saved.get("Country").asString)
            assertEquals("35|ON", saved.get("Region").asString)
            assertEquals("Toronto", saved.get("City1").asString)
            assertEquals("M5J 2J2", saved.get("PostCode1").asString)
        }
    }
}
