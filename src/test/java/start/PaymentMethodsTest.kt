package start

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    @Test
    fun `the bank accounts list makes one the default and removes another`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            ModuleRouter.launchModule(run.activity, "PAYMENT_METHODS", Bundle())
            assertEquals("PaymentMethodActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Mesa Savings ****0937") })

            menu(run, "Mesa Savings ****0937", "Set As Default")
            assertTrue(run.runUntil { run.screenText().contains("Mesa Savings ****0937 is now your default bank account.") })
            run.clickText("Ok")
            assertEquals(listOf("PP-12"), banks(run).filter { it.get("IsDefault").asInt == 1 }.map { it.get("PaymentProfileId").asString })

            menu(run, "Harbor Credit Union ****4821", "Remove")
            run.runUntil { run.screenText().contains("Cancel") }
            run.clickText("Remove")
            assertTrue(run.runUntil { run.screenText().contains("Harbor Credit Union ****4821 was removed.") })
            run.clickText("Ok")
            assertTrue(run.runUntil { !run.screenText().contains("Harbor Credit Union ****4821") })
            assertEquals(listOf("PP-12"), banks(run).map { it.get("PaymentProfileId").asString })
        }
    }

    private fun banks(run: AppRun) =
        run.server.state().getAsJsonObject("billing").getAsJsonObject("3001").getAsJsonArray("bankAccounts").map { it.asJsonObject }

    /** Opens the overflow menu of the row named [row] and picks [item] in the popup. */
    private fun menu(run: AppRun, row: String, item: String) {
        val list = run.find("rcvPaymentMethod") as RecyclerView
        val cell = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(row) }
        cell.findViewById<View>(run.activity.resources.getIdentifier("icMenuIcon", "id", run.activity.packageName)).performClick()
        val popup = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        run.runUntil { true }
        val menuList = popup.contentView
        run.runUntil { withText(menuList, item) != null }
        var target = withText(menuList, item)!!
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun withText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
