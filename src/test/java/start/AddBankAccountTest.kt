/*
 * End-to-end test of adding a bank account against the stub server. It opens payment methods as
 * jsmith and submits once with account numbers that differ and once with matching ones, reading
 * the server's stored accounts after each submit.
 */
package start

import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class AddBankAccountTest {

    @Test
    fun `a bank account is added once its routing number is found and the account numbers match`() {
        AppRun().use { run ->
            run.openModule("PAYMENT_METHODS")
            assertTrue(run.runUntil { run.screenText().contains("Mesa Savings ****0937") })
            run.clickText("Add Bank Account")
            assertEquals("NewPaymentMethodActivity", run.follow()?.javaClass?.simpleName)
            // The condition never holds, so this only lets the new screen run for two seconds
            // before typing.
            run.runUntil(2_000) { false }
            run.type("eltRoutingNumber", "121000358")
            run.type("eltBankAccountNumber", "55512345678")
            // The confirmation differs from the account number only in its last digit.
            run.type("eltConfirmBankAccountNumber", "55512345679")
            (run.find("chkStoreBankAccountInformation") as CheckBox).isChecked = true
            run.click("view")
            // The routing number is looked up (the bank's name fills in), but the account numbers differ: nothing is sent.
            assertTrue(run.runUntil { run.screenText().contains("Pacific Coast Bank") })
            run.runUntil(2_000) { false }
            // The server still holds its two seeded accounts, so the mismatched submit added none.
            assertEquals(2, banks(run).size)

            run.type("eltConfirmBankAccountNumber", "55512345678")
            run.click("view")
            assertTrue(run.runUntil { run.screenText().contains("Pacific Coast Bank ****5678 was added.") })
            run.clickText("Ok")
            // The new account is last in the list under billing entry 3001 and carries the typed
            // routing number.
            assertEquals("121000358", banks(run).last().get("BankRTE").asString)
            // After Ok the add screen finishes on its own.
            assertTrue(run.runUntil { run.activity.isFinishing })
        }
    }

    private fun banks(run: AppRun) =
        run.server.state().getAsJsonObject("billing").getAsJsonObject("3001").getAsJsonArray("bankAccounts").map { it.asJsonObject }
}
