package start

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util2.ModuleRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class TransferServiceTest {

    @Test
    fun `transferring service records a pending transfer request`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            ModuleRouter.launchModule(run.activity, "SERVICES", Bundle())
            run.follow(5_000)
            assertTrue(run.runUntil { run.screenText().contains("Transfer Service") })
            run.clickText("Transfer Service")
            assertEquals("TransferServiceActivity", run.follow(5_000)?.javaClass?.simpleName)
            assertTrue(run.runUntil { startingWith(run.activity.window.decorView, "12 Harbor Dr") != null })
            startingWith(run.activity.window.decorView, "12 Harbor Dr")!!.performClick()
            run.runUntil(3_000) { false }
            run.clickText("Next")
            // The stop date first, then the address to move to, found by the words typed.
            assertTrue(run.runUntil { run.screenText().contains("Stop Date") })
            run.click("btnNext")
            assertTrue(run.runUntil { runCatching { run.find("eltStreetAddress") }.isSuccess })
            run.type("eltStreetAddress", "palm ave")
            assertTrue(run.runUntil { run.screenText().any { it.startsWith("905 Palm Ave") } })
            run.clickText(run.screenText().first { it.startsWith("905 Palm Ave") })
            assertTrue(run.runUntil { run.screenText().any { it.contains("1 Gas meter") } })
            run.click("btnNext")
            answer(run, "Mailing address same")
            answer(run, "Tenant Renter")
            answer(run, "No")
            assertTrue(run.runUntil { run.screenText().contains("Start Date") })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Space heating") })
            run.click("button")
            assertTrue(run.runUntil { runCatching { run.find("llManually") }.isSuccess })
            run.click("llManually")
            // The review names both addresses; its Next sends the transfer.
            assertTrue(run.runUntil { run.screenText().contains("Stop Service Date") && run.screenText().contains("Start Service Date") })
            run.click("btnNext")
            assertTrue(run.runUntil { run.screenText().contains("Transfer service request success message") })
            val requests = run.server.state().getAsJsonObject("serviceRequests").getAsJsonArray("5001")
            assertEquals(1, requests.size())
            val request = requests[0].asJsonObject
            assertEquals("TRANSFER_SERVICE", request["Type"].asString)
            assertEquals("PR-7101", request["Premise"].asString)
            assertEquals("Pending", request["Status"].asString)
        }
    }

    /** Lets the dialog with the option [text] show, and picks it. */
    private fun answer(run: AppRun, text: String) {
        assertTrue(text, run.runUntil(5_000) { run.screenText().contains(text) })
        run.clickText(text)
    }

    private fun startingWith(view: View, prefix: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString().startsWith(prefix)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) startingWith(view.getChildAt(i), prefix)?.let { return it }
        return null
    }
}
