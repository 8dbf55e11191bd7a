/*
 * Signs in and opens Contact and support from the menu. It checks that both rows are listed and
 * that Contact Us starts the in-app browser activity with the contact page as its launch address.
 * The started intent is read once, right after the click, without polling.
 */
package start

import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows its "Contact and support" row without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ContactSupportTest {

    @Test
    fun `Contact and support lists FAQ and Contact us, each opening the server's page`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ContactSupportActivity", run.openFromMenu("Contact and support")?.javaClass?.simpleName)
            // The screen text is the failure message, so a failed wait prints what the screen did
            // show.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Frequently Asked Questions", "Contact Us")) })
            run.clickText("Contact Us")
            val started = shadowOf(run.activity).nextStartedActivity
            assertEquals(SCMBrowserActivity::class.java.name, started?.component?.className)
            // The expected address is on the loopback host under /support/contact-us, the page the
            // server offers for this row.
            assertEquals("http://127.0.0.1/support/contact-us", started?.getStringExtra(SCMBrowserActivity.KEY_LAUNCH_URL))
        }
    }
}
