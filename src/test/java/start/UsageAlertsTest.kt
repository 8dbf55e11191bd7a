/*
 * Tests usage alerts: it opens the "No surprise" editor, picks Midway with e-mail, chooses an
 * address from a picker dialog and saves. It then checks what the server stored: the e-mail
 * notification row, the budget flags, and quiet hours left as they were. The editor dialog is
 * captured early, so that later clicks can target it while a picker dialog is also showing.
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
class UsageAlertsTest {

    @Test
    fun `midway usage alerts by e-mail are saved without touching the quiet hours`() {
        AppRun().use { run ->
            run.openModule("NOTIFICATION_PREFF")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("No surprise") })
            run.clickText("No surprise")
            assertTrue(run.runUntil { run.screenText().contains("Midway") })
            // This is captured before the picker opens, so it stays the editor even after another
            // dialog becomes the latest.
            val editor = ShadowDialog.getLatestDialog()
            run.clickText("Midway")
            run.clickText("Email")
            // The e-mail row's picker lists the account's addresses.
            run.clickInDialog("rlEmail", editor)
            assertTrue(run.runUntil { run.screenText().contains("jane.smith@mail.example") })
            run.clickText("jane.smith@mail.example")
            // With no dialog given, this clicks in the latest dialog, which is the address picker.
            run.clickInDialog("btnDone")
            // Lets the picker close before Save is pressed in the editor.
            run.runUntil(1_000) { false }
            run.clickInDialog("savebtn", editor)
            val prefs = run.server.state().getAsJsonObject("notificationPreferences").getAsJsonObject("3001")
            // This waits on the server's preferences object until a type "30" notification row is
            // there.
            run.awaitServer(prefs) { prefs.getAsJsonArray("Notifications").any { it.asJsonObject["AccountNotificationTypeID"].asString == "30" } }
            val email = prefs.getAsJsonArray("Notifications").first { it.asJsonObject["AccountNotificationTypeID"].asString == "30" }.asJsonObject
            assertEquals("jane.smith@mail.example", email["EmailORPhone"].asString)
            val settings = prefs.getAsJsonObject("Settings")
            // Midway stores the seventy-five flag as on and the fifty flag as off.
            assertEquals(listOf(false, true), listOf(settings["BudgetFiftyNotify"].asBoolean, settings["BudgetSeventyFiveNotify"].asBoolean))
            // Quiet hours keep the values they had before, because the save did not touch them.
            assertEquals(listOf("10:00 PM", "07:00 AM"), listOf(settings["HoursFrom"].asString, settings["HoursTo"].asString))
            // Saved: the editor closes and the list is shown again.
            assertTrue(run.runUntil { !editor.isShowing && run.screenText().contains("No surprise") })
        }
    }
}
