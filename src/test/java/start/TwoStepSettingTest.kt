/*
 * Checks that the profile's two-step switch turns the setting on and then off on the server. One
 * loop runs both passes: each confirms the switch, waits for the user's IsTFAEnabled value in the
 * server state, dismisses the message, and checks the label has flipped.
 */
package start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class TwoStepSettingTest {

    @Test
    fun `the profile's switch turns two-step verification on and off on the server`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            run.signIn()
            run.openFromMenu("My profile")
            // The same user object is read in both passes, so the waits see each value the server
            // writes to it.
            val user = run.server.state().getAsJsonArray("users")[0].asJsonObject
            // The first pass expects "true" and then offers Disable; the second expects "false"
            // and then offers Enable.
            for ((state, shown) in listOf("true" to "Disable two-step verification", "false" to "Enable two-step verification")) {
                assertTrue(run.runUntil { run.screenText().contains("Mobile phone") })
                run.click("btnEnableTFA")
                assertTrue(run.runUntil { run.screenText().contains("Confirm") })
                run.clickText("Confirm")
                assertTrue(run.runUntil { user.get("IsTFAEnabled").asString == state })
                assertTrue(run.runUntil { run.screenText().contains("Ok") })
                run.clickText("Ok")
                assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains(shown) })
            }
        }
    }
}
