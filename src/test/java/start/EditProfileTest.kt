/*
 * Signs in, opens the profile and edits four contact rows one after another. After each edit it
 * checks that the server's user record holds the raw value and that the screen shows it again.
 * Phone numbers come back formatted, so 6195550199 is shown as (619) 555-0199. The edit helper
 * runs the same dialog sequence each time and waits for its Save screen to go, so each edit starts
 * from the profile.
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
class EditProfileTest {

    @Test
    fun `profile edits are saved on the server and shown again`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            // The formatted number on screen shows that the profile data arrived before any edit.
            assertTrue(run.runUntil { run.screenText().contains("(619) 555-0101") })

            // The record is fetched once and read after each edit. The checks run without waiting,
            // because edit has already waited through the confirmation and the success message.
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            edit(run, "Mobile phone", "6195550199")
            assertEquals("6195550199", user.get("PrimeryContactNumber").asString)
            assertTrue(run.runUntil { run.screenText().contains("(619) 555-0199") })
            edit(run, "Home phone", "8585550123")
            assertEquals("8585550123", user.get("HomePhone").asString)
            assertTrue(run.runUntil { run.screenText().contains("(858) 555-0123") })
            edit(run, "Email", "jane@new.example")
            assertEquals("jane@new.example", user.get("EmailID").asString)
            assertTrue(run.runUntil { run.screenText().contains("jane@new.example") })
            edit(run, "Secondary email", "js@other.example")
            assertEquals("js@other.example", user.get("AlternateEmailID").asString)
            assertTrue(run.runUntil { run.screenText().contains("js@other.example") })
        }
    }

    /** Opens the profile row [row], saves [value], confirms it and closes the success message. */
    private fun edit(run: AppRun, row: String, value: String) {
        run.clickText(row)
        assertTrue(run.runUntil { run.screenText().contains("Save") })
        // The dialog's text field takes the raw digits, without formatting.
        run.typeInDialog("eltTextField", value)
        run.clickInDialog("btnSubmit")
        assertTrue(run.runUntil { run.screenText().contains("Update") })
        // Submitting leads to a second confirmation, Update, and then a success message closed
        // with Ok.
        run.clickText("Update")
        assertTrue(run.runUntil { run.screenText().contains("Ok") })
        run.clickText("Ok")
        // Waiting for Save to disappear keeps the next edit from starting on a leftover dialog.
        assertTrue(run.runUntil { !run.screenText().contains("Save") })
    }
}
