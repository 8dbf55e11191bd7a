/*
 * Seeds the server state with a pending $20.00 bank payment on account 3001 and a balance of
 * 64.32, then cancels that payment from the payment activity's row menu. The test keeps references
 * to the billing and bill JSON objects and reads them again after the cancel. The payment must
 * then be Cancelled and the $20.00 added back to the balance: 64.32 + 20.00 = 84.32.
 */
package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.LoadingDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class ScheduledPaymentTest {

    @Test
    fun `a scheduled payment cancelled from the payment activity is cancelled on the server and its amount owed again`() {
        AppRun().use { run ->
            // A payment of $20.00 scheduled earlier for a later day, already taken off the balance.
            val billing = run.server.state().getAsJsonObject("billing").getAsJsonObject("3001")
            // The payment is appended last, so the check after the cancel can read it as the
            // array's last entry.
            billing.getAsJsonArray("payments").add(JsonObject().apply {
                addProperty("PaymentDocumentID", "PD-7100"); addProperty("ExecutionDate", "2027-01-04T00:00:00")
                addProperty("Amount", "20.00"); addProperty("BankAccountID", "BA-12"); addProperty("BankName", "Mesa Savings")
                addProperty("PaymentType", "Bank Account"); addProperty("PaymentStatus", "Pending"); addProperty("PaymentSource", "Bank Account")
            })
            // The accounts of every user are flattened to find the one numbered 3001, whose Bill
            // object holds its balance.
            val bill = run.server.state().getAsJsonArray("users").flatMap { it.asJsonObject.getAsJsonArray("Accounts") }
                .first { it.asJsonObject.get("AccountNumber").asString == "3001" }.asJsonObject.getAsJsonObject("Bill")
            // 64.32 is the balance with the seeded $20.00 already taken off.
            bill.addProperty("TotalBalance", "64.32")
            run.openModule("BILLING_HISTORY")
            run.click("rbPaymentActivity")
            // The dollar sign is escaped so that Kotlin does not read it as a string template.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("\$20.00") })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            run.clickText("Sdge Icon More Vert")
            val menuId = run.activity.resources.getIdentifier("rcvMenu", "id", run.activity.packageName)
            var shown: RecyclerView? = null
            // shown is assigned inside the condition on each pass, and the wait ends only once the
            // popup's rcvMenu has rows. When the wait succeeds, shown therefore holds a menu with
            // items.
            assertTrue(run.runUntil { shown = shadowOf(run.activity.application).latestPopupWindow?.contentView?.findViewById(menuId); (shown?.childCount ?: 0) > 0 })
            val menu = shown!!
            (0 until menu.childCount).map { menu.getChildAt(it) }.first { row: View -> run.texts(row).contains("Cancel") }.performClick()
            assertTrue(run.runUntil { run.screenText().contains("Yes") })
            run.clickText("Yes")
            assertTrue(run.runUntil { billing.getAsJsonArray("payments").last().asJsonObject.get("PaymentStatus").asString == "Cancelled" })
            // The same bill object is read after the cancel, and 64.32 + 20.00 must give 84.32.
            assertEquals("84.32", bill.get("TotalBalance").asString)
            // Once cancelled, the $20.00 row must leave the list.
            assertTrue(run.screenText().toString(), run.runUntil { !run.screenText().contains("\$20.00") })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
        }
    }
}
