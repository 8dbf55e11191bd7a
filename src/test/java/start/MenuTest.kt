/*
 * Signs in, opens the More menu and clicks each listed row in turn. The class of the activity that
 * each click starts is recorded by reading the shadow's next started intent. The recorded map must
 * equal the expected map from row text to activity class.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall phone, so that the menu shows all its rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Test
    fun `each menu row opens its module`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            run.clickText("More")
            assertTrue(run.runUntil { run.screenText().contains("My profile") })
            // The linked map keeps insertion order, so the rows are clicked in the order they are
            // listed here.
            val rows = linkedMapOf(
                "My profile" to "MyProfileActivity", "Billing Programs" to "BillingProgramActivity",
                "Bank Accounts" to "PaymentMethodActivity", "Inbox" to "MessagingActivity",
                "Notif preff" to "NotificationfPreffActivity", "Services" to "ServiceActivity",
                "Contact and support" to "ContactSupportActivity", "Ways to save" to "JalsaFenActivity",
                "App settings" to "AppSettingsActivity"
            )
            // Started activities are not opened in Robolectric, so the menu stays in front for the
            // next click. nextStartedActivity removes each intent as it reads it, and a row that
            // starts nothing maps to null.
            val opened = rows.keys.associateWith { row ->
                run.clickText(row)
                shadowOf(run.activity).nextStartedActivity?.component?.className?.substringAfterLast('.')
            }
            // Comparing whole maps means a failure shows every row's result at once.
            assertEquals(rows, opened)
        }
    }
}
