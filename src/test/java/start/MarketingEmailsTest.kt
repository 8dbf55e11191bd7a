/*
 * Turns on the News marketing e-mails in the notification preferences and saves them. The server's
 * channel list for the account is polled until channel 50 carries the primary e-mail address.
 * Channels 34 and 46 must keep an empty address. The confirmation's positive button must then
 * close the editor and bring back the list.
 */
package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MarketingEmailsTest {

    @Test
    fun `news e-mails switched on go to the primary address, the others stay off`() {
        AppRun().use { run ->
            run.openModule("NOTIFICATION_PREFF")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Marketing programs") })
            run.clickText("Marketing programs")
            assertTrue(run.runUntil { run.screenText().contains("News") })
            run.clickText("News")
            run.clickText("Save")
            val channels = run.server.state().getAsJsonObject("notificationPreferences").getAsJsonObject("3001").getAsJsonArray("Notifications")
            // first throws if no channel has the given type id, so a missing channel fails loudly
            // instead of reading as empty.
            fun sentTo(id: String) = channels.first { it.asJsonObject["AccountNotificationTypeID"].asString == id }.asJsonObject["EmailORPhone"].asString
            // The predicate is evaluated against the live array that the server updates, until it
            // holds or the wait gives up.
            run.awaitServer(channels) { sentTo("50") == "jane.smith@mail.example" }
            assertEquals(listOf("", ""), listOf(sentTo("34"), sentTo("46")))
            // The confirmation's button closes the editor and the list is shown again.
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog })
            run.clickInDialog("btn_positive")
            // Both conditions are required, so the wait only ends once the dialog is gone and the
            // list is back on screen.
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog()?.isShowing != true && run.screenText().contains("Marketing programs") })
        }
    }
}
