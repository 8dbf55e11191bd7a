/*
 * Pays an "other amount" from the billing module and checks what the test server records. The test
 * opens the bill screen showing the balance and dismisses the last-payment notice. It checks that
 * the card-payment link sends an https view intent outside the app, then enters 3000 in the amount
 * dialog, which appears as $30.00. After continuing and confirming, it reads the new balance and
 * the newest payment back from the server. button() searches the window's views by text, and
 * inDialog() finds views by id inside shown dialogs.
 */
package start

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class PayBillTest {

    @Test
    fun `a payment of another amount from the current bill is confirmed, lowers the balance and shows in the history`() {
        AppRun().use { run ->
            run.openModule("BILLING")
            // The dollar sign is escaped because the next character could otherwise be read as a
            // template.
            assertTrue(run.runUntil { run.screenText().contains("\$84.32") })
            run.click("btnPayBill")
            assertTrue(run.runUntil { run.screenText().contains("Continue") })
            // The last payment's message, then the form filled with the amount due and the default bank account.
            assertTrue(run.runUntil { run.screenText().contains("Your last payment of \$79.10 on 2026-11-28 is posted.") })
            run.clickText("Ok")
            // Pay by card: after the confirmation the card payment page opens in the browser, outside the app.
            val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
            // The shadow package manager is given a browser activity with an https VIEW filter, so
            // the app's view intent for the card page has an activity to resolve to.
            shadowOf(run.activity.packageManager).addActivityIfNotPresent(browser)
            shadowOf(run.activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
            })
            run.click("txtWantToPayWithCreditDebitCard")
            assertTrue(run.runUntil { ShadowDialog.getShownDialogs().any { it.isShowing } })
            run.clickText("Ok")
            // The browser intent is only recorded on the shadow, not followed, so the run stays on
            // the payment form.
            val page = shadowOf(run.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://odweb.billvendor.example/UTILITY", page.dataString)
            run.click("clPaymentAmount")
            assertTrue(run.runUntil { ShadowDialog.getShownDialogs().any { it.isShowing } })
            inDialog(run, "clOtherAmount").performClick()
            (inDialog(run, "tvOtherAmount") as EditText).setText("3000")
            inDialog(run, "btnDone").performClick()
            assertTrue(run.runUntil { run.screenText().contains("\$30.00 (Other amount)") })
            // Continue -> review -> confirm: the server records the payment and lowers the balance.
            run.clickText("Continue")
            assertTrue(run.runUntil { run.screenText().contains("Make A Payment") })
            // The review screen also shows this text as its title, so the click goes to the shown
            // Button found by button() and not to a text match.
            button(run.activity.window.decorView, "Make A Payment")!!.performClick()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Thanks for payment") })
            val account = run.server.state().getAsJsonArray("users").flatMap { it.asJsonObject.getAsJsonArray("Accounts") }
                .first { it.asJsonObject.get("AccountNumber").asString == "3001" }.asJsonObject
            // 84.32 − 30.00 = 54.32: the balance shown at the start less this payment.
            assertEquals("54.32", account.getAsJsonObject("Bill").get("TotalBalance").asString)
            val payments = run.server.state().getAsJsonObject("billing").getAsJsonObject("3001").getAsJsonArray("payments")
            // last() takes the newest entry, the payment just made.
            assertEquals("30.00", payments.last().asJsonObject.get("Amount").asString)
        }
    }

    /** The shown button whose text is [text] (the screen's title may carry the same text). */
    private fun button(view: View, text: String): View? = when {
        // A hidden button with the same text is skipped because of isShown.
        view is Button && view.isShown && view.text.toString() == text -> view
        // Depth-first over the tree, returning the first match in child order, or null when no
        // descendant matches.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    /** The view with id [idName] in the shown dialog that holds one. */
    private fun inDialog(run: AppRun, idName: String): View {
        val id = run.activity.resources.getIdentifier(idName, "id", run.activity.packageName)
        // Uses the last showing dialog that holds the id, so a newer dialog wins over an older
        // one; it throws NoSuchElementException when none holds it.
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }.findViewById(id)
    }
}
