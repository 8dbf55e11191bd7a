/*
 * Drives the signed-in home screen through its bill tile and each bottom-navigation tab, telling
 * apart the tabs that swap a fragment inside the dashboard from those that start another activity.
 * The helper started polls the activity's shadow for the next started intent. Each click that
 * starts an activity must be followed by exactly one started call before the next such click, or a
 * later check would read an earlier intent.
 */
package start

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomNavigationTest {

    private fun started(run: AppRun): Intent? {
        var next: Intent? = null
        // Polls for up to 5,000 ms and stops as soon as an intent is found. nextStartedActivity
        // removes the intent it returns, so a later call sees only later starts.
        run.runUntil(5_000) { next = shadowOf(run.activity).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun `the home bill tile and the bottom navigation open their modules`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            // The bill amount is awaited before any tile is clicked, so the clicks act on a filled
            // dashboard.
            assertTrue(run.runUntil { run.screenText().any { it.contains("84.32") } })
            val host = run.activity as FragmentActivity

            run.click("btnPayBill")
            val pay = started(run)
            // The class name and the module extra are joined into one string. A missing intent
            // then fails the comparison as "null null" instead of throwing.
            assertEquals("BillingActivity PAY_BILL", pay?.component?.className?.substringAfterLast('.') + " " + pay?.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID"))

            run.clickText("Usage")
            // Usage stays inside the same host, so it is checked by fragment tag rather than by a
            // started intent.
            assertTrue(run.runUntil { host.supportFragmentManager.findFragmentByTag("USAGE")?.isResumed == true })
            run.clickText("More")
            assertTrue(run.runUntil { run.screenText().contains("My profile") })
            run.clickText("Home")
            assertTrue(run.runUntil { run.screenText().any { it.contains("84.32") } })
            run.clickText("Outages")
            assertEquals("OutageActivity", started(run)?.component?.className?.substringAfterLast('.'))
            run.clickText("Billing")
            assertEquals("BillingActivity", started(run)?.component?.className?.substringAfterLast('.'))
        }
    }
}
