/*
 * UI test of two link lists: the menu's Legal page, whose rows must each start the in-app browser
 * with a distinct http URL, and the billing programs page, whose Level pay row must start
 * SelvaNiaActivity.
 */
package start

import android.os.Bundle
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
class BillingProgramsTest {

    @Test
    fun `the menu's legal list opens each link in the in-app browser and billing programs open their modules`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.clickText("More")
            run.runUntil { run.screenText().contains("My profile") }
            // The legal entry is reached by its id, not by its text.
            run.click("txtLegal")
            assertEquals("BillingProgramActivity", run.follow()?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Legal", "Terms Condition", "Privacy notice", "Privacy policy")) })
            val urls = listOf("Terms Condition", "Privacy notice", "Privacy policy").map { row ->
                run.clickText(row)
                // nextStartedActivity takes the intent off Robolectric's queue, so each row's
                // intent is read right after its click and the browser is never opened.
                val browser = shadowOf(run.activity).nextStartedActivity
                assertEquals(row, "SCMBrowserActivity", browser?.component?.className?.substringAfterLast('.'))
                browser!!.getStringExtra("com.pelnelio.scm.KEY_LAUNCH_URL")
            }
            // A row reusing another's link would shrink the set below three.
            assertTrue(urls.toString(), urls.all { it!!.startsWith("http") } && urls.toSet().size == 3)
            // Started directly from the Legal screen, not through the menu.
            ModuleRouter.launchModule(run.activity, "BILLING_PROGRAM", Bundle())
            run.follow()
            assertTrue(run.runUntil { run.screenText().containsAll(listOf("Auto pay", "Text to pay", "Paper less billing", "Level pay", "Payment Arrangements", "Pricing plans")) })
            run.clickText("Level pay")
            // Only the started intent is checked; the Level pay screen is never opened.
            assertEquals("SelvaNiaActivity", shadowOf(run.activity).nextStartedActivity?.component?.className?.substringAfterLast('.'))
        }
    }
}
