/*
 * Clicks each legal link on the login screen in turn. The shadow's started intents must show that
 * each link targets the in-app browser. Only the last link's intent is then actually opened, and
 * the browser's web view must load the URL passed in that intent's extra.
 */
package start

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalLinksTest {

    @Test
    fun `the terms, privacy and logo links open the in-app browser on the site`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            val login = run.activity
            var last: Intent? = null
            for (link in listOf("tvTC", "tvPrivacyPolicy", "imgAppLogo")) {
                run.click(link)
                // nextStartedActivity removes the intent it returns, so each pass of the loop sees
                // only the start caused by its own click.
                last = shadowOf(login).nextStartedActivity
                assertEquals(link, "SCMBrowserActivity", last?.component?.className?.substringAfterLast('.'))
            }
            val url = last!!.getStringExtra("com.pelnelio.scm.KEY_LAUNCH_URL")
            // Robolectric does not start activities by itself, so the captured intent is opened by
            // hand to run the browser.
            run.open(last)
            assertEquals(url, shadowOf(run.find("webView") as WebView).lastLoadedUrl)
        }
    }
}
