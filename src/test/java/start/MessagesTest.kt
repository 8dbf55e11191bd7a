/*
 * Opens the inbox and works through one message (id 5101) from start to finish. Opening it must
 * set its read flag on the server, starring it must set its saved flag and change the star label,
 * and confirming the delete must set its trashed flag. After the trash notice is dismissed, the
 * inbox returns, and the trash tab must list only that message. Each server flag is read through
 * message, which searches the account's message array in the fake server state every time it is
 * called.
 */
package start

import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Test
    fun `a message opens, is starred and deleted on the server`() {
        AppRun().use { run ->
            run.openModule("INBOX")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Your bill is ready") })
            // Opening an unread message marks it read and shows its detail.
            run.clickText("Your bill is ready")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("billing@utility.example") })
            // The server stores the flag as the string 1, not as a boolean.
            assertTrue(run.runUntil { message(run)["IsRead"].asString == "1" })
            // Star: the server's flag flips and the saved folder lists it.
            run.clickText("Scm Unstarred")
            assertTrue(run.runUntil { message(run)["IsSaved"].asString == "1" })
            // The star's confirmation, once the loading dialog has given way to it.
            assertTrue(run.runUntil { ShadowDialog.getLatestDialog().let { it is android.app.AlertDialog && it.isShowing } })
            run.clickInDialog("btn_positive")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Scm Starred") })
            // Delete, confirmed: the message moves to the trash and the detail closes.
            run.clickText("Scm Outage Start")
            // If the delete confirmation never appears, the test fails with the screen text as the
            // message.
            run.runUntil { run.screenText().contains("Confirm") } || error(run.screenText().toString())
            run.clickText("Confirm")
            assertTrue(run.runUntil { message(run)["IsTrashed"].asString == "1" })
            // The trashed message stays in the array with only its flag set, so message still
            // finds it and the count stays at two.
            assertEquals(2, run.server.state().getAsJsonObject("messages").getAsJsonArray("3001").size())
            // Its confirmation closes the detail; back in the inbox, the trash tab lists it alone.
            assertTrue(run.runUntil { run.screenText().contains("The message has been moved to the trash.") })
            run.clickInDialog("btn_positive")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Planned outage on Elm St") })
            (run.find("tlMessageType") as TabLayout).getTabAt(2)!!.select()
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("Your bill is ready") && !run.screenText().contains("Planned outage on Elm St") })
        }
    }

    /**
     * first throws if message 5101 is missing from the account's array, so a removed entry fails
     * the wait instead of reading as unchanged.
     */
    private fun message(run: AppRun): JsonObject =
        run.server.state().getAsJsonObject("messages").getAsJsonArray("3001").map { it.asJsonObject }.first { it["MessageId"].asString == "5101" }
}
