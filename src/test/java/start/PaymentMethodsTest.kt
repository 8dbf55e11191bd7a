/*
 * Checks the payment methods module's bank accounts list: one account is made the default and
 * another is removed, each through its row's overflow menu. After each action the test confirms
 * the message and reads account 3001's bankAccounts from the server through banks(). The loading
 * dialog must be closed once the list shows and again after the removal.
 */
package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    @Test
    fun `the bank accounts list makes one the default and removes another`() {
        AppRun().use { run ->
            assertEquals("PaymentMethodActivity", run.openModule("PAYMENT_METHODS")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Mesa Savings ****0937") })
            // loadingDialog may be null; `== true` counts null as not showing.
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)

            menu(run, "Mesa Savings ****0937", "Set As Default")
            assertTrue(run.runUntil { run.screenText().contains("Mesa Savings ****0937 is now your default bank account.") })
            run.clickText("Ok")
            // Exactly one profile must carry IsDefault 1, and it must be the one just chosen.
            assertEquals(listOf("PP-12"), banks(run).filter { it.get("IsDefault").asInt == 1 }.map { it.get("PaymentProfileId").asString })

            menu(run, "Harbor Credit Union ****4821", "Remove")
            // The wait for the confirmation's Cancel label is not asserted; the Remove click
            // follows either way.
            run.runUntil { run.screenText().contains("Cancel") }
            run.clickText("Remove")
            assertTrue(run.runUntil { run.screenText().contains("Harbor Credit Union ****4821 was removed.") })
            run.clickText("Ok")
            assertTrue(run.runUntil { !run.screenText().contains("Harbor Credit Union ****4821") })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            // After the removal only PP-12 remains in the server's list.
            assertEquals(listOf("PP-12"), banks(run).map { it.get("PaymentProfileId").asString })
        }
    }

    private fun banks(run: AppRun) =
        run.server.state().getAsJsonObject("billing").getAsJsonObject("3001").getAsJsonArray("bankAccounts").map { it.asJsonObject }

    /** Opens the overflow menu of the row named [row] and picks [item] in the popup. */
    private fun menu(run: AppRun, row: String, item: String) {
        // Only the RecyclerView's current children are searched, so the row must be laid out;
        // first() throws when no child shows the row's text.
        val list = run.find("rcvPaymentMethod") as RecyclerView
        val cell = (0 until list.childCount).map { list.getChildAt(it) }.first { run.texts(it).contains(row) }
        // The menu icon is looked up inside that row, so the click opens this row's menu and not
        // another row's.
        cell.findViewById<View>(run.activity.resources.getIdentifier("icMenuIcon", "id", run.activity.packageName)).performClick()
        run.clickInPopup(item)
    }
}
