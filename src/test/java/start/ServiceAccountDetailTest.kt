/*
 * Opens the service accounts list and then the detail of the account at 48 Mesa Rd. The account is
 * changed three ways: a nickname through a text dialog, paperless billing through a confirmation,
 * and the default account through a button. Each change is checked in the server's users state,
 * where this account is the first user's second account. The default change is also checked in
 * SessionHolder's active account.
 */
package start

import android.view.View
import app.util2.SessionHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ServiceAccountDetailTest {

    @Test
    fun `an account's detail shows its meters, and its new nickname, paperless billing and default are saved`() {
        AppRun().use { run ->
            run.openModule("SERVICE_ACCOUNTS")
            assertTrue(run.runUntil { run.screenText().any { it.contains("48 Mesa Rd") } })
            // cardOf finds the list row showing the address, and clicking that row opens the
            // account's detail.
            cardOf(run, run.activity.window.decorView, "48 Mesa Rd")!!.performClick()
            // Account 3002's gas meter, from Usage/GetAccountMeters.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.contains("G23-800-1734") } })
            run.clickText("Account Nick Name")
            // Waits for the nickname dialog's Save before typing into it.
            run.runUntil { run.screenText().contains("Save") }
            run.typeInDialog("eltTextField", "Mesa cabin")
            run.clickInDialog("btnSubmit")
            // The new name is looked for only inside rcvDetailList, so other text on screen cannot
            // end the wait.
            assertTrue(run.runUntil { run.texts(run.find("rcvDetailList")).contains("Mesa cabin") })
            val accounts = run.server.state().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("Accounts")
            // accounts[1] is the account being edited, the second in the user's list.
            assertEquals("Mesa cabin", accounts[1].asJsonObject.get("NickName").asString)

            // Paperless billing from the detail: the sign-up row's confirmation enrols the account.
            run.clickText("Sign Up For Paper Less Billing")
            assertTrue(run.runUntil { run.screenText().contains("Enroll") })
            run.clickInDialog("btn_positive")
            // The ?. makes a missing IsPaperless field count as not yet enrolled while the wait
            // runs.
            assertTrue(run.runUntil { accounts[1].asJsonObject.get("IsPaperless")?.asBoolean == true })
            assertTrue(run.runUntil { run.texts(run.find("rcvDetailList")).contains("Paper less billing (Enrolled)") })

            // Made the default: the server moves the default, the session follows, the button goes.
            run.click("btnSetDefault")
            assertTrue(run.runUntil { run.find("btnSetDefault").visibility == View.GONE })
            // Exactly one account must be default afterwards: the first has lost the flag and the
            // second has gained it.
            assertEquals(listOf(false, true), accounts.map { it.asJsonObject.get("IsDefaultAccount").asBoolean })
            assertEquals("3002", SessionHolder.activeAccount.accountNumber)
            assertTrue(SessionHolder.activeAccount.isDefaultAccount)
        }
    }
}
