/*
 * Checks that switching on text alerts for the outage notification type is saved on the test
 * server and shown again after a reload. The test opens the preferences module and the outage
 * row's editor dialog, ticks the text checkbox that textBox() finds, and saves. It then agrees to
 * the consent prompt and waits for account 3001's notification list to hold a phone entry. After
 * the confirmation dialog's button brings the list back, reopening the row must show the box
 * ticked. clickInPopupOrDialog waits for a label before clicking it, and fails with the screen's
 * text when the label never appears.
 */
package start

import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class NotificationPreferencesTest {

    @Test
    fun `outage text alerts switched on are saved and shown again`() {
        AppRun().use { run ->
            run.openModule("NOTIFICATION_PREFF")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Outage gasleak") })
            run.clickText("Outage gasleak")
            assertTrue(run.runUntil { textBox()?.isShown == true })
            // The box must start unticked, so that saving turns text alerts newly on, which is the
            // case that brings the consent prompt.
            assertTrue(!textBox()!!.isChecked)
            textBox()!!.performClick()
            run.clickInDialog("btnSave")
            // Text alerts newly on: the consent dialog, then the save.
            run.clickInPopupOrDialog("I agree")
            // Entries are told apart by AccountNotificationTypeID: in this data type 1 carries the
            // phone number and type 2 the e-mail address.
            val outage = run.server.state().getAsJsonObject("notificationPreferences").getAsJsonObject("3001").getAsJsonArray("Notifications")
            run.awaitServer(outage) { outage.any { it.asJsonObject["AccountNotificationTypeID"].asString == "1" && it.asJsonObject["EmailORPhone"].asString == "6195550101" } }
            // The e-mail channel that stayed on is still on.
            assertEquals("jane.smith@mail.example", outage.first { it.asJsonObject["AccountNotificationTypeID"].asString == "2" }.asJsonObject["EmailORPhone"].asString)
            // The save's confirmation; its button closes the editor and reloads the list.
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog })
            run.clickInDialog("btn_positive")
            // Waits both for the dialog to close and for the row to be back, so the next click
            // lands on the reloaded list and not on a screen still covered by the dialog.
            assertTrue(run.screenText().toString(), run.runUntil { ShadowDialog.getLatestDialog()?.isShowing != true && run.screenText().contains("Outage gasleak") })
            run.clickText("Outage gasleak")
            assertTrue(run.runUntil { textBox()?.isShown == true && textBox()!!.isChecked })
        }
    }

    /**
     * Returns null while no dialog is showing, so callers can poll it inside runUntil; the
     * checkbox id is looked up by its name at run time.
     */
    private fun textBox(): CheckBox? {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        return dialog.findViewById(dialog.context.resources.getIdentifier("chkTextMessage", "id", dialog.context.packageName))
    }

    private fun AppRun.clickInPopupOrDialog(text: String) {
        // `||` evaluates error only when runUntil returns false, so a missing label fails the test
        // here with the screen's text instead of passing silently into clickText.
        runUntil { screenText().contains(text) } || error("no \"$text\" in ${screenText()}")
        clickText(text)
    }
}
