/*
 * Checks the quiet-hours editor of the notification preferences module. The test switches quiet
 * hours on, changes the start time through a time picker and saves. It then waits for the server's
 * state to hold the new times and checks that the list shows them once the confirmation is closed.
 * It ends by recreating the screen while a time picker shows, and only checks that the screen
 * comes back.
 */
package start

import android.app.TimePickerDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class QuietHoursTest {

    @Test
    fun `quiet hours switched on with a new start time are saved and shown in the list`() {
        AppRun().use { run ->
            run.openModule("NOTIFICATION_PREFF")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Quiet Hours") })
            run.clickText("Quiet Hours")
            // The row's own text also reads "Quiet Hours", so the wait also needs a dialog showing
            // before it counts as the editor.
            assertTrue(run.runUntil { run.screenText().contains("Quiet Hours") && ShadowDialog.getLatestDialog()?.isShowing == true })
            // The editor is kept because the time picker becomes the latest dialog, and
            // clickInDialog would otherwise target the picker.
            val editor = ShadowDialog.getLatestDialog()
            run.clickInDialog("enableCheckBox")
            assertTrue(run.runUntil { run.screenText().contains("Save") })
            // The start time's picker opens on the stored 10:00 PM; 9:30 PM is chosen.
            run.clickText("10:00 PM")
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog() is TimePickerDialog })
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            // 21:30 in 24-hour form is 9:30 PM. onClick with the positive button hands the time to
            // the listener, and dismiss then closes the picker.
            picker.updateTime(21, 30)
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
            picker.dismiss()
            // A fixed one-second run lets the picked time reach the editor before saving.
            run.runUntil(1_000) { false }
            run.clickInDialog("saveButton", editor)
            // This is the live object in the server's state, so awaitServer sees later changes; it
            // reads them under the state's lock and prints settings if IsQuietHours never turns
            // true.
            val settings = run.server.state().getAsJsonObject("notificationPreferences").getAsJsonObject("3001").getAsJsonObject("Settings")
            run.awaitServer(settings) { settings["IsQuietHours"].asBoolean }
            // Times are stored as 12-hour text with a leading zero; 21:30 becomes 09:30 PM while
            // the end time keeps its 07:00 AM.
            assertEquals("09:30 PM", settings["HoursFrom"].asString)
            assertEquals("07:00 AM", settings["HoursTo"].asString)
            // The confirmation's button closes the editor; the reloaded list shows the saved times.
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog })
            assertTrue(run.screenText().toString(), run.screenText().contains("Your notification preferences have been saved."))
            // The confirmation's button is found in the latest dialog, which is now the
            // confirmation, not the editor.
            run.clickInDialog("btn_positive")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("09:30 PM - 07:00 AM") })
            // A rotation while a time picker shows restores the screen.
            run.clickText("Quiet Hours")
            assertTrue(run.runUntil { run.screenText().contains("09:30 PM") })
            run.clickText("09:30 PM")
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog() is TimePickerDialog })
            // recreate runs on the last controller, the module's screen, as a rotation would.
            run.recreate()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Quiet Hours") })
        }
    }
}
