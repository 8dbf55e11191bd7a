/*
 * Signs in, opens My profile and clicks two links in turn. Robolectric's record of started
 * activities must show that each click launched SCMBrowserActivity with an extra ending in that
 * link's page name.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class ProfileLinksTest {

    @Test
    fun `the profile's update-name and third-party links open their pages in the browser screen`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            assertTrue(run.runUntil { run.screenText().contains("Mobile phone") })
            for ((link, page) in listOf("tvUpdateYourName" to "name-change-account", "tvAddThirdParty" to "request-change-mailing-address")) {
                run.click(link)
                // nextStartedActivity takes the oldest intent recorded and not yet read, so each
                // pass of the loop sees the intent its own click started.
                val intent = shadowOf(run.activity).nextStartedActivity
                assertEquals("SCMBrowserActivity", intent.component?.shortClassName?.substringAfterLast('.'))
                // No extra key is fixed here: any extra whose value ends with the page name
                // passes, and all extras are printed when none does.
                assertTrue(intent.extras.toString(), intent.extras!!.keySet().any { intent.extras!!.get(it).toString().endsWith(page) })
            }
        }
    }
}
