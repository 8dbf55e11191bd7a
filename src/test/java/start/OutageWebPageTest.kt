/*
 * Checks the outage screen's two web links, the report-outage button and the question-mark icon.
 * Each must open the in-app browser activity, and the WebView's shadow must record the expected
 * portal page as the last URL loaded. The page's own heading text is checked as well. The run
 * returns to the outage screen between the two links by reopening it from its first intent.
 */
package start

import android.webkit.WebView
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OutageWebPageTest {

    @Test
    fun `the outage map's report button and plan-and-prepare icon open their pages in the in-app browser`() {
        AppRun().use { run ->
            val outages = run.openModule("OUTAGE")!!
            run.click("btnReportOutage")
            // The cast fails the test if the activity that follows is not the in-app browser.
            val landing = run.follow(5_000) as SCMBrowserActivity
            assertEquals(
                "https://utility-dev3.selfservice.example/ssa-portal/Entry/OutageLandingPage?isappFlag=yes",
                shadowOf(landing.findViewById<WebView>(com.pelnelio.sdgeemr.R.id.webView)).lastLoadedUrl
            )
            assertTrue(run.screenText().contains("Outage Icon Report Outage"))
            // Starts the outage screen again from its original intent, so the second link is
            // clicked on the outage screen and not inside the browser.
            run.open(outages.intent)
            run.click("iconQuestionMark")
            val plan = run.follow(5_000) as SCMBrowserActivity
            assertEquals(
                "https://utility-dev3.selfservice.example/ssa-portal/Outage/PlanAndPrepare",
                shadowOf(plan.findViewById<WebView>(com.pelnelio.sdgeemr.R.id.webView)).lastLoadedUrl
            )
            assertTrue(run.screenText().contains("Pp Header Text"))
        }
    }
}
